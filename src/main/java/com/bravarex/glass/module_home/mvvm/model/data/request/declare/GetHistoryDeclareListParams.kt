/*
 * Serializable paging request keyed by uid, where only size has a default, the string "10".
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.declare

import java.io.Serializable

data class GetHistoryDeclareListParams(
    val uid: String,
    //上一页/下一页
    val timeStamp: String,
    //页大小
    val size: String = "10"
): Serializable
