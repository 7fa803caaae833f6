/*
 * Loads the captcha app id from the login config properties on first access; a missing key throws.
 */
package com.bravarex.glass.module_login.config

object LoginBaseConfig {

    /**
     * 验证码 AppId，取自配置文件
     */
    @JvmField
    val tcaptchaAppId: String =
        LoginBaseConfigProperty.instance.config.getProperty("TCAPTCHA_APP_ID")!!

}
