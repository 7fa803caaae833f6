/*
 * Login request body with two forms: a verification-code login built by the five-argument
 * constructor and a password login with slider ticket and randstr built by the seven-argument one.
 * Fields the chosen constructor does not take stay null. Both constructors normalize area the same
 * way, adding a leading plus when it is missing.
 */
package com.bravarex.glass.module_login.mvvm.model.data.request;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录（根据需求可自动注册） 参数
 */

public class LoginBaseOnAutoRegisterParams implements Serializable {
    /**
     * Fixed so Java serialization of this class keeps the same stream identity when its fields
     * change.
     */
    private static final long serialVersionUID = -7049861939162813863L;

    /**
     * 手机号码登录\邮箱登录
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_MOBILE, TYPE_EMAIL})
    @interface TYPE {
    }

    /**
     * 手机号码登录
     */
    public static final int TYPE_MOBILE = 1;

    /**
     * 邮箱登录
     */
    public static final int TYPE_EMAIL = 2;


    /**
     * 登录方式
     */
    public int type;

    /**
     * 区域码
     */
    public String area;

    /**
     * 手机号码或邮箱
     */
    public String account;

    /**
     * 验证码
     */
    public String verificationCode;


    /**
     * 注册渠道
     */
    public String registerCode;

    /**
     * 用户密码
     */
    public String password;

    /**
     * 滑块验证码票据
     */
    public String ticket;

    /**
     * 滑块验证码随机字符串
     */
    @SerializedName("Randstr")
    public String randstr;

    public LoginBaseOnAutoRegisterParams(final int type,
                                         final String area,
                                         final String account,
                                         final String verificationCode,
                                         final String registerCode) {
        this.type = type;
        // "86" becomes "+86"; "+86", empty or null pass through unchanged.
        if (!TextUtils.isEmpty(area) && !area.startsWith("+")) {
            this.area = "+" + area;
        } else {
            this.area = area;
        }
        this.account = account;
        this.verificationCode = verificationCode;
        this.registerCode = registerCode;
    }


    public LoginBaseOnAutoRegisterParams(final int type,
                                         final String area,
                                         final String account,
                                         final String password,
                                         final String registerCode,
                                         final String ticket,
                                         final String randstr) {
        this.type = type;
        if (!TextUtils.isEmpty(area) && !area.startsWith("+")) {
            this.area = "+" + area;
        } else {
            this.area = area;
        }
        this.account = account;
        this.password = password;
        this.registerCode = registerCode;
        this.ticket = ticket;
        this.randstr = randstr;
    }

}
