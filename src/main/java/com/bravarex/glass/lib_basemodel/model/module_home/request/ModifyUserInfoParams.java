/*
 * Serializable request parameters for changing a user's head image URL and nickname; either field
 * may be left null.
 */
package com.bravarex.glass.lib_basemodel.model.module_home.request;

import java.io.Serializable;

public class ModifyUserInfoParams implements Serializable {
    private String headUrl;
    private String nickName;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
