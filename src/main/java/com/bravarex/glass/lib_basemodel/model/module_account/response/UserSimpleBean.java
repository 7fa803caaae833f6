/*
 * Serializable user record whose fields Gson fills from JSON. Integer codes are turned into
 * booleans by hasLover and isAuth.
 */
package com.bravarex.glass.lib_basemodel.model.module_account.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class UserSimpleBean implements Serializable {
    /**
     * Gson reads this from either "uid" or "loveUid" and always writes it back as "uid".
     */
    @SerializedName(alternate = "loveUid", value = "uid")
    String uid;
    String nickName;
    String chatId;
    String headUrl;
    private String glsAddress;
    int isAuth;          //是否实名  1是   2否
    int authStatus;      //实名认证状态
    String name;
    int isLove;        //是否是情侣关系 1是情侣  2不是情侣
    private String phone;
    String sex;

    /**
     * The getter is named isHasPayPassword, so bean tools see the property as hasPayPassword.
     */
    boolean hasPayPassword;

    public boolean isHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(boolean hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setGlsAddress(String glsAddress) {
        this.glsAddress = glsAddress;
    }

    public String getNickName() {
        return nickName;
    }

    public String getChatId() {
        return chatId;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getName() {
        return name;
    }

    public int getIsLove() {
        return isLove;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getGlsAddress() {
        return glsAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Only isLove == 1 counts; 2 or an unset 0 returns false.
     */
    public boolean hasLover() {
        return isLove == 1;
    }

    /**
     * Either flag is enough: isAuth 2 with authStatus 2 returns true, while isAuth 0 with
     * authStatus 1 returns false.
     */
    public boolean isAuth() {
        return isAuth == 1 || authStatus == 2;
    }
}
