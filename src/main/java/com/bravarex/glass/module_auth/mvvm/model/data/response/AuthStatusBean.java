package com.bravarex.glass.module_auth.mvvm.model.data.response;

import java.io.Serializable;

/**
 * The real-name status of account_getauth: ifAuth 1 when verified, with the verified name and ID
 * number.
 */
public class AuthStatusBean implements Serializable {

    private int ifAuth;

    private String name;

    private String idCard;

    public int getIfAuth() {
        return ifAuth;
    }

    public void setIfAuth(int ifAuth) {
        this.ifAuth = ifAuth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
