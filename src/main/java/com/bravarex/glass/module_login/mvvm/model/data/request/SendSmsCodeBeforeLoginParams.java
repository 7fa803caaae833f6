/*
 * Request body for sending a code before login, either to log in or register or to set or recover
 * the password. One constructor fills every field: options and type, an area normalized with a
 * leading plus, the account, the slider ticket and randstr, and the captchaKey and captcha pair.
 */
package com.bravarex.glass.module_login.mvvm.model.data.request;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 发送短信验证码（登录或注册 、 设置或找回登录密码未登录状态 ）      参数
 */

public class SendSmsCodeBeforeLoginParams implements Serializable {

    /**
     * 短信类型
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
     * 发送短信验证码选项
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @IntDef({OPTIONS_LOGIN_OR_REGISTER, OPTIONS_SET_OR_RETRIEVE_PASSWORD})
    @interface OPTIONS {
    }

    /**
     * 登录或注册
     */
    public static final int OPTIONS_LOGIN_OR_REGISTER = 0;


    /**
     * 设置或找回登录密码
     */
    public static final int OPTIONS_SET_OR_RETRIEVE_PASSWORD = 20;

    /**
     * @OPTIONS 类型
     */
    public int options;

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
     * 滑块验证码票据
     */
    public String ticket;

    /**
     * 滑块验证码随机字符串
     */
    @SerializedName("Randstr")
    public String randstr;

    /**
     * 验证码captchaKey
     */
    public String captchaKey;

    /**
     * 图形验证码
     */
    public String captcha;

    public SendSmsCodeBeforeLoginParams(final @OPTIONS int options,
                                        final @TYPE int type,
                                        final String area,
                                        final String account,
                                        final String ticket,
                                        final String randstr,
                                        final String captchaKey,
                                        final String captcha) {
        // options picks the purpose (0 login or register, 20 set or retrieve password), and type
        // picks mobile (1) or email (2).
        this.options = options;
        this.type = type;
        // For example "852" is stored as "+852"; an area already starting with a plus, an empty
        // string or null is stored as given.
        if (!TextUtils.isEmpty(area) && !area.startsWith("+")) {
            this.area = "+" + area;
        } else {
            this.area = area;
        }
        this.account = account;
        this.ticket = ticket;
        this.randstr = randstr;
        this.captchaKey = captchaKey;
        this.captcha = captcha;
    }
}
