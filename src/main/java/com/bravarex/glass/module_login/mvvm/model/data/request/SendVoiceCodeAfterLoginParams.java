/*
 * Request body for a voice code while logged in, holding an area normalized with a leading plus,
 * the phone number and a type.
 */
package com.bravarex.glass.module_login.mvvm.model.data.request;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 发送语音验证码（登录后）参数
 */

public class SendVoiceCodeAfterLoginParams implements Serializable {
    public SendVoiceCodeAfterLoginParams(String area, String account) {

        if (!TextUtils.isEmpty(area) && !area.startsWith("+")) {
            this.area = "+" + area;
        } else {
            this.area = area;
        }
        this.account = account;
        // type is fixed to the string "2"; callers cannot set it through the constructor.
        this.type = "2";
    }

    /***
     * 区域码
     */
    public String area;

    /**手机号码 必填 */
    public String account;

    /**类型 必填*/
    public String type;
}
