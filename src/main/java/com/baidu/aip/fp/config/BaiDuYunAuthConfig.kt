/*
 * Exposes four required credential values from the auth properties file; each is read once when
 * the object loads, and a missing key throws.
 */
package com.baidu.aip.fp.config

import kotlin.jvm.JvmField

object BaiDuYunAuthConfig {

    @JvmField val API_KEY = BaiDuYunAuthConfigProperty.config.getProperty("API_KEY")!!

    @JvmField val SECRET_KEY = BaiDuYunAuthConfigProperty.config.getProperty("SECRET_KEY")!!

    @JvmField val LICENSE_ID = BaiDuYunAuthConfigProperty.config.getProperty("LICENSE_ID")!!

    @JvmField val LICENSE_FILE_NAME = BaiDuYunAuthConfigProperty.config.getProperty("LICENSE_FILE_NAME")!!
}
