package com.bravarex.glass.module_home.mvvm.model.data.response.maker

import java.io.Serializable

/***
 * enterpriseId      string 企业id
 * enterpriseName    string 企业名称
 * enterpriseLogo    string 企业Logo
 * enterpriseOutline string 企业简介
 * enterprisePoster  array 企业宣传海报
 * status            int 状态
 * createTime        string 创建时间
 */
data class EnterpriseCard(
    val enterpriseId: String,
    val enterpriseName: String,
    val enterpriseLogo: String,
    val enterpriseOutline: String,
    val enterprisePoster: List<String>,
    val status: Int,
    val createTime: String,
) :Serializable {
    /**
     * Holds the list under array; EnterpriseCard must stay Serializable, or Java serialization of
     * this wrapper throws NotSerializableException.
     */
    data class Wrapper(
        val array: List<EnterpriseCard>
    ): Serializable
}
