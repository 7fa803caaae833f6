/*
 * Serializable paging query; callers must pass timeStamp, while searchKey and size have defaults,
 * with size kept as a string.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.common

import java.io.Serializable

data class GetContentListParams(
    //上一页/下一页
    val timeStamp: String,
    //搜索字符串
    val searchKey: String = "",
    //页大小
    val size: String = "10"
): Serializable
