/*
 * Wraps a list of message summaries that may be null. Each summary type is nested inside the
 * wrapper, and both classes implement Serializable.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.message

import java.io.Serializable

data class MessageListBean(
    val messageArray: List<MessageItemBean>?
) : Serializable{
    /**
     * Unlike MessageDetailBean, type here is an Int, as is status. The only non-null strings are
     * messageId, originator and timeStamp.
     */
    data class MessageItemBean(
        val content: String?,
        val headUrl: String?,
        val image: String?,
        val messageId: String,
        val nickName: String?,
        val originator: String,
        val status: Int,
        val timeStamp: String,
        val title: String?,
        val type: Int,
        val vedio: String?
    ) : Serializable
}
