/*
 * Serializable response wrapper that holds the user's MySimpleBean under the userInfo field.
 */
package com.bravarex.glass.lib_basemodel.model.module_account.response;

import java.io.Serializable;

public class MyInfoBean implements Serializable {
    private MySimpleBean userInfo;

    public MySimpleBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MySimpleBean userInfo) {
        this.userInfo = userInfo;
    }
}
