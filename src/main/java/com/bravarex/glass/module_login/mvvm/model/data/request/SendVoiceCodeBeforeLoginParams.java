/*
 * Request body for a voice code before login, carrying the normalized area, phone number, slider
 * ticket and randstr, and a string type.
 */
package com.bravarex.glass.module_login.mvvm.model.data.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发送语音验证码（登录\注册、重置密码)  参数
 */

public class SendVoiceCodeBeforeLoginParams implements Serializable {

    /**
     * 登录或注册
     */
    public static final String TYPE_LOGIN_AND_REGISTER = "1";

    /**
     * 重置密码
     */
    public static final String TYPE_SET_OR_RETRIEVE_PASSWORD = "2";


    /**
     * type is a string, expected to be TYPE_LOGIN_AND_REGISTER ("1") or
     * TYPE_SET_OR_RETRIEVE_PASSWORD ("2"); it is not checked.
     */
    public SendVoiceCodeBeforeLoginParams(final String area,
                                          final String account,
                                          final String ticket,
                                          final String randstr,
                                          final String type) {
        if (!TextUtils.isEmpty(area) && !area.startsWith("+")) {
            this.area = "+" + area;
        } else {
            this.area = area;
        }
        this.account = account;
        this.ticket = ticket;
        this.randstr = randstr;
        // type is private with no getter, but if the object is written with Gson, private fields
        // are included, so it still appears in the JSON.
        this.type = type;
    }

    /***
     * 区域码
     */
    public String area;

    /**
     * 手机号码 必填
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
     * 1表示登录或注册，2表示重置密码
     **/
    private String type;
}
