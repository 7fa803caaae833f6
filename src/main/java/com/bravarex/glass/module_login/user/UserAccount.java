/*
 * Serializable record of one saved login: uid, gmid, token, area, mobile, email and an encrypted
 * password string. LocalUser stores it through writeJSON and rebuilds it through the JSONObject
 * constructor, and the two use the same seven key names, so renaming a key on only one side loses
 * that field on the next load. The no-argument constructor starts with every field as an empty
 * string.
 */
package com.bravarex.glass.module_login.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount implements Serializable {
    public final static String TAG = UserAccount.class.getSimpleName();

    private String uid;//用户id

    private String gmid;//gmid
    private String token;//当前token
    private String area;//区号
    private String mobile;//手机号码
    private String email;//邮箱地址
    private String password_rsa_encrypt;//加密后的密码（存储时如不需要记住密码为空）


    public UserAccount() {
        reset();

    }

    public String getArea() {
        return area;
    }

    public String getEmail() {
        return email;
    }


    public String getGmid() {
        return gmid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword_rsa_encrypt() {
        return password_rsa_encrypt;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }




    /**
     * Every field becomes the empty string rather than null, so the getters of a reset account
     * return empty text.
     */
    public void reset() {
        uid = "";
        gmid = "";
        token = "";
        area = "";
        mobile = "";
        email = "";
        password_rsa_encrypt = "";
    }


    public void setArea(String area) {
        this.area = area;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword_rsa_encrypt(String password_rsa_encrypt) {
        this.password_rsa_encrypt = password_rsa_encrypt;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        // Returns the same JSON text that writeJSON builds for storage.
        return writeJSON().toString();
    }

    /**
     * On a JSONException the fields put so far are kept and the partly filled object is returned.
     * A null field makes org.json put remove that key, so on reload optString yields an empty
     * string for it.
     */
    public JSONObject writeJSON() {
        JSONObject objTmp = new JSONObject();
        try {
            objTmp.put("uid", uid);
            objTmp.put("gmid", gmid);
            objTmp.put("token", token);
            objTmp.put("area", area);
            objTmp.put("mobile", mobile);
            objTmp.put("email", email);
            objTmp.put("password_rsa_encrypt", password_rsa_encrypt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objTmp;
    }

    /**
     * optString returns an empty string for a missing key, so an entry lacking some keys loads
     * with empty fields instead of failing.
     */
    public UserAccount(JSONObject objTmp) {
        uid = objTmp.optString("uid");
        gmid = objTmp.optString("gmid");
        token = objTmp.optString("token");
        area = objTmp.optString("area");
        mobile = objTmp.optString("mobile");
        email = objTmp.optString("email");
        password_rsa_encrypt = objTmp.optString("password_rsa_encrypt");

    }

    /**
     * Unlike the other two constructors, this one keeps any null argument as null.
     */
    public UserAccount(String uid, String gmid, String token, String area, String mobile, String email, String password_rsa_encrypt) {
        this.uid = uid;
        this.gmid = gmid;
        this.token = token;
        this.area = area;
        this.mobile = mobile;
        this.email = email;
        this.password_rsa_encrypt = password_rsa_encrypt;
    }
}
