/*
 * Serializable holder for a captcha check response with a single integer result.
 */
package com.bravarex.glass.module_login.mvvm.model.data.response;

import java.io.Serializable;

public class CheckCaptchaBean implements Serializable {

    private int result;

    public int getResult() {
        return result;
    }

}
