/*
 * Loads Umeng, WeChat and QQ keys from the umeng.properties-backed config once, on first access;
 * !! makes any absent key fail that initialization with a NullPointerException.
 */
package com.bravarex.glass.lib_umeng.config

object UmengLibConfig {
    @JvmField
    val appKey: String = UmengLibConfigProperty.config.getProperty("APPKEY")!!
    @JvmField
    val channel: String = UmengLibConfigProperty.config.getProperty("CHANNEL")!!
    @JvmField
    val messageSecret: String = UmengLibConfigProperty.config.getProperty("MESSAGESECRET")!!
    @JvmField
    val wxAppKey: String  = UmengLibConfigProperty.config.getProperty("WX_APPKEY")!!
    @JvmField
    val wxAppSecret: String = UmengLibConfigProperty.config.getProperty("WX_APPSECRET")!!
    @JvmField
    val qqAppId: String = UmengLibConfigProperty.config.getProperty("QQ_APPID")!!
    @JvmField
    val qqAppKey: String = UmengLibConfigProperty.config.getProperty("QQ_APPKEY")!!
}
