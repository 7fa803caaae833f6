/*
 * Read-only serializable holder for a captcha response: a key and the image data as a string.
 */
package com.bravarex.glass.module_login.mvvm.model.data.response;

import java.io.Serializable;

public class CaptchaBean implements Serializable {
    private String captchaKey;
    private String imageBytes;

    /**
     * Exposes the imageBytes field under a different name.
     */
    public String getCaptchaData() {
        return imageBytes;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }
}
