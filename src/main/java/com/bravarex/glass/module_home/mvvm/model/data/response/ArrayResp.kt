/*
 * Generic wrapper for a JSON object holding one list, which Gson may read from several keys.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ArrayResp<T>(
    @SerializedName(
        value = "array",
        alternate = ["doctors", "good", "businesses", "countMonth", "countYear"]
    )
    val array: List<T>

):Serializable
