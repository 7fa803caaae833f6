/*
 * Exposes the expert page URLs read from expert-base.properties through ExpertBaseConfigProperty.
 * All five fields load together the first time the object is used. Because of !!, a single missing
 * key throws, and the object cannot be used at all.
 */
package com.bravarex.glass.module_shop.expert.config

import kotlin.jvm.JvmField

object ExpertBaseConfig {

    /**
     * 专家申请
     */
    @JvmField
    val expertApplyUrl: String =
        ExpertBaseConfigProperty.config.getProperty("URL_EXPERT_APPLY")!!

    /**
     * 专家列表
     */
    @JvmField
    val expertListUrl: String =
        ExpertBaseConfigProperty.config.getProperty("URL_EXPERT_LIST")!!

    /**
     * 我的收藏
     */
    @JvmField
    val myCollectionUrl: String =
        ExpertBaseConfigProperty.config.getProperty("URL_MY_COLLECTION")!!

    /**
     * 我的咨询
     */
    @JvmField
    val myConsultingListUrl: String =
        ExpertBaseConfigProperty.config.getProperty("URL_MY_CONSULTING_LIST")!!

    /**
     * 专家详情
     */
    @JvmField
    val expertDetailUrl: String =
        ExpertBaseConfigProperty.config.getProperty("URL_EXPERT_DETAIL")!!


}
