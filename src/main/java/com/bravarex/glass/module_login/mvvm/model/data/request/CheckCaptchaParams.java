/*
 * Request body carrying a captcha answer and its captchaKey.
 */
package com.bravarex.glass.module_login.mvvm.model.data.request;

import java.io.Serializable;

/***
 *  CheckCaptchaParams
 */

public class CheckCaptchaParams implements  Serializable {
    /**
     * 验证码captchaKey
     */
    public String captchaKey;

    /**
     * 图形验证码
     */
    public String captcha;

    /**
     * Arguments come captcha first, then key, the reverse of the field order.
     */
    public CheckCaptchaParams(final String captcha, final String captchaKey) {
        this.captcha = captcha;
        this.captchaKey = captchaKey;
    }
}
