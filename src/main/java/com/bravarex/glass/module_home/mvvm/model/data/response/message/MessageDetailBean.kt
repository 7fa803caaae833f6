/*
 * Holds one message detail as an immutable value; the data class generates equals, hashCode, copy
 * and toString, and Serializable allows Java object serialization.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.message

import java.io.Serializable

/**
 * Only commentId, originator, timeStamp and type are non-null, and timeStamp and type are stored
 * as strings, so callers parse them themselves.
 */
data class MessageDetailBean(
    val commentId: String,
    val content: String?,
    val declareId: String?,
    val fromName: String?,
    val fromUid: String?,
    val headUrl: String?,
    val name: String?,
    val nickName: String?,
    val originator: String,
    val replyId: String?,
    val timeStamp: String,
    val title: String?,
    val toName: String?,
    val toUid: String?,
    val type: String,
    val uid: String?
): Serializable
