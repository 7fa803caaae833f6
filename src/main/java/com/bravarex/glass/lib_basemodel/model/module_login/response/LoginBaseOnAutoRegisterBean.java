/*
 * A Serializable holder with no constructor parameters. Only username has a setter, so the other
 * five fields keep the values the object was created with.
 */
package com.bravarex.glass.lib_basemodel.model.module_login.response;

import java.io.Serializable;

/**
 * The signed-in account as account_login answers it; kept in Hawk under this class's name.
 */
public class LoginBaseOnAutoRegisterBean implements Serializable {
    private String uid;
    private String gmid;
    private String token;
    private String area;
    private String phone;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getGmid() {
        return gmid;
    }

    public String getToken() {
        return token;
    }

    public String getArea() {
        return area;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The only field that can be changed after the object is created.
     */
    public void setUsername(String username) {
        this.username = username;
    }
}
