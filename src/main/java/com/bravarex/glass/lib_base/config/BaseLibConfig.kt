/*
 * Holds the base library's settings, read from the properties source of BaseLibConfigProperty when
 * this object is first used and exposed to Java as static fields through @JvmField. Every lookup
 * ends in !!, so a missing key makes initialization throw.
 */
package com.bravarex.glass.lib_base.config

object BaseLibConfig {

    /**
     * 是否开DEVELOP模式
     */
    @JvmField
    val develop = BaseLibConfigProperty.config.getProperty("DEVELOP")!!.toBoolean()

    /**
     * baseUrl
     */
    @JvmField
    val baseUrl = BaseLibConfigProperty.config.getProperty("BASE_URL")!!

    /**
     * html地址
     */
    @JvmField
    val articleH5Url = BaseLibConfigProperty.config.getProperty("BASE_URL_ARTICLE_H5")!!

    /**
     * html地址
     */
    @JvmField
    val agreementH5Url = BaseLibConfigProperty.config.getProperty("BASE_URL_AGREEMENT_H5")!!

    @JvmField
    val makerSpaceAgreementH5Url =
        BaseLibConfigProperty.config.getProperty("BASE_URL_MAKER_SPACE_AGREEMENT_H5")!!

    @JvmField
    val zhaobiUrl = BaseLibConfigProperty.config.getProperty("BASE_URL_ZHAOBI")!!

    @JvmField
    val shopUrl = BaseLibConfigProperty.config.getProperty("BASE_URL_SHOP")!!


    @JvmField
    val expertUrl = BaseLibConfigProperty.config.getProperty("BASE_URL_EXPERT")!!

}
