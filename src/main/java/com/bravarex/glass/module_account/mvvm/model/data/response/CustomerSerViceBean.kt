/*
 * Serializable response model pairing an image string with a list of contact entries, where both
 * may be null.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response

import java.io.Serializable

data class CustomerSerViceBean(
    val array: List<Array>?,
    val image: String?
) : Serializable {
    /**
     * Every entry field is a nullable String, including the start time, end time and timestamp.
     */
    data class Array(
        val email: String?,
        val endTime: String?,
        val nickName: String?,
        val phone: String?,
        val qq: String?,
        val startTime: String?,
        val timeStamp: String?,
        val weChat: String?
    ) : Serializable
}
