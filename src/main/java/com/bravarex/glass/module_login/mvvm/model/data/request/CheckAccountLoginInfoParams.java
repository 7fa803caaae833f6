/*
 * Request body pairing an area code with a phone or email account for checking how the account
 * logs in.
 */
package com.bravarex.glass.module_login.mvvm.model.data.request;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 检查账户登录方式 参数
 */

public class CheckAccountLoginInfoParams implements Serializable {

    /**区域码*/
    public String area;

    /** 账号
     * 手机号码或邮箱
     */
    public String account;

    public CheckAccountLoginInfoParams(final String area, final String account) {
        // Adds a missing plus: "86" becomes "+86", while "+86", empty and null are stored
        // unchanged.
        if (!TextUtils.isEmpty(area) && !area.startsWith("+")) {
            this.area = "+" + area;
        } else {
            this.area = area;
        }
        this.account = account;
    }

}
