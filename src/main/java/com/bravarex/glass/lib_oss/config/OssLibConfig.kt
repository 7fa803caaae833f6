/*
 * Holds OSS settings read once from oss.properties when the object first loads; each !! makes a
 * missing key fail that initialization.
 */
package com.bravarex.glass.lib_oss.config

object OssLibConfig {

    /**
     * OSS的endpoint（含协议）
     */
    @JvmField
    val endpoint = OssLibConfigProperty.config.getProperty("OSS_ENDPOINT")!!

    /**
     * 公共bucket绑定的文件域名（含协议）
     */
    @JvmField
    val fileBaseUrl = OssLibConfigProperty.config.getProperty("OSS_FILE_BASE_URL")!!

    /**
     * OSS公共的bucket
     */
    @JvmField
    val bucket = OssLibConfigProperty.config.getProperty("OSS_BUCKET")!!

    /**
     * OSS认证的bucket
     */
    @JvmField
    val authBucket = OssLibConfigProperty.config.getProperty("OSS_BUCKET_AUTH")!!

    /**
     * OSS的accessKey
     */
    @JvmField
    val accessKey = OssLibConfigProperty.config.getProperty("OSS_ACCESS_KEY")!!

    /**
     * OSS的secretKey
     */
    @JvmField
    val secretKey = OssLibConfigProperty.config.getProperty("OSS_SECRET_KEY")!!
}
