/*
 * Serializable request payload for fetching messages: a category that lint restricts to three
 * constants, a timestamp, and a page size sent as a string that defaults to "10".
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.message

import androidx.annotation.IntDef
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 获取消息列表实体
 *
 * @param type 消息类型
 * @param timeStamp 时间戳
 * @param size 请求个数
 */
data class GetMessageListParams(
    @TYPE
    val type : Int,
    val timeStamp : String = "",
    val size : String = 10.toString(),
) : Serializable {
    companion object{
        const val TYPE_COMMENT = 1
        const val TYPE_PRAISE = 2
        const val TYPE_SYSTEM = 3

        @IntDef(
            TYPE_COMMENT,
            TYPE_PRAISE,
            TYPE_SYSTEM
        )
        /**
         * Source retention makes this a lint-time check only, so any Int still compiles and is
         * carried at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class TYPE
    }
}
