/*
 * Serializable holder for two user-info objects, a love status code and a friend flag, all read
 * through getters; it has no setters, so its package-private fields are filled elsewhere.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.userinfo;

import com.bravarex.glass.lib_basemodel.model.module_account.response.MySimpleBean;
import com.bravarex.glass.lib_basemodel.model.module_account.response.UserSimpleBean;

import java.io.Serializable;

public class PersonalInfoBean implements Serializable {

    UserSimpleBean loveInfo;

    int loveStatus;

    int isFriend;

    MySimpleBean userInfo;


    public int getIsFriend() {
        return isFriend;
    }

    public UserSimpleBean getLoveInfo() {
        return loveInfo;
    }

    public int getLoveStatus() {
        return loveStatus;
    }

    public MySimpleBean getUserInfo() {
        return userInfo;
    }

    /**
     * Only the value 1 counts as a friend; 0 or any other value gives false.
     */
    public boolean isFriend() {
       return isFriend==1;
    }
}
