/*
 * Request body for sending an SMS code while logged in, holding a type plus a captchaKey and
 * captcha answer; it carries no account or area.
 */
package com.bravarex.glass.module_login.mvvm.model.data.request;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 发送短信验证码（登录之后）
 */

public class SendSmsCodeAfterLoginParams implements Serializable {


    /**
     * 短信类型
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @IntDef({OPTION_MODIFY_PASSWORD})
    @interface OPTION {
    }

    /**
     * 修改登录密码
     */
    public static final int OPTION_MODIFY_PASSWORD = 20;


    /**
     * 类型  必填
     */
    @OPTION
    public int type;

    /**
     * 验证码captchaKey   必填
     */
    public String captchaKey;

    /**
     * 图形验证码     必填
     */
    public String captcha;

    public SendSmsCodeAfterLoginParams(final @OPTION int type,
                                       final String captchaKey,
                                       final  String captcha) {
        this.type = type;
        this.captchaKey = captchaKey;
        this.captcha = captcha;
    }
}
