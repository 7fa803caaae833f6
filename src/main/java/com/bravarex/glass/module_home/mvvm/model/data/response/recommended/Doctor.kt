package com.bravarex.glass.module_home.mvvm.model.data.response.recommended

import java.io.Serializable

/**
 * 医生服务
 * @param headUrl 头像
 * @param number 接诊人数
 * @param message 图文问诊
 * @param positiveRate 好评率
 * @param createTime 创建时间
 */
data class Doctor(
    val doctorId: String,
    val doctorUid: String,
    val name: String,
    val headUrl: String,
    val goodAt: List<String>,
    val hospital: String,
    val number: Int,
    val message: Float,
    val online: Float,
    val positiveRate: Float,
    val createTime: String?
) : Searchable, Serializable {
    /**
     * The search key is the creation time, not the name; it may be null because createTime is
     * nullable.
     */
    override fun searchIndex(): String? {
        return createTime
    }
}
