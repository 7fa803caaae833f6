package com.bravarex.glass.module_auth.mvvm.model.data.request;

import java.io.Serializable;

/**
 * Request body of account_setauth: the verified name, ID number and sex, the uploaded ID photo's
 * link and the authToken hashed from them.
 */
public class AuthSetParams implements Serializable {

    private String name;

    private String idCard;

    private int sex;

    private String authImage;

    private String authToken;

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

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAuthImage() {
        return authImage;
    }

    public void setAuthImage(String authImage) {
        this.authImage = authImage;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
