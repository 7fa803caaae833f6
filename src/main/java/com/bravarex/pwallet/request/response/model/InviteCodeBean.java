/*
 * Holds a user's invite details: the number of invites, the invite code and two links, inviteUrl
 * and minviteUrl. Every value, the count included, is a String, so inviteNum must be parsed before
 * counts are compared.
 */
package com.bravarex.pwallet.request.response.model;

import com.bravarex.pwallet.db.entity.BaseBean;

public class InviteCodeBean extends BaseBean {


    /**
     * inviteNum : 邀请数量
     * inviteUrl : 网站邀请地址
     * code : 邀请码
     */

    private String inviteNum;
    private String inviteUrl;
    private String code;

    //m邀请地址
    private String minviteUrl;

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMinviteUrl() {
        return minviteUrl;
    }

    public void setMinviteUrl(String minviteUrl) {
        this.minviteUrl = minviteUrl;
    }

}
