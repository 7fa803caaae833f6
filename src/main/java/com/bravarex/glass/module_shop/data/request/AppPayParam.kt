/*
 * Carries the fields of an app payment request, all as Strings and Serializable. Gson reads and
 * writes the JSON key "package" into packageValue, since package is a Kotlin keyword.
 */
package com.bravarex.glass.module_shop.data.request

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppPayParam(
    val miniuser: String,
    @SerializedName("package") val packageValue: String,
    val minipath: String,
    val appid: String,
    val sign: String,
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val timestamp: String
) : Serializable
