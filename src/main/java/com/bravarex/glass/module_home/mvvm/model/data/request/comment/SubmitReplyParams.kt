package com.bravarex.glass.module_home.mvvm.model.data.request.comment

import java.io.Serializable

/**
 * 回复评论
 * @property content 类型 内容
 * @property replyId 类型 回复id，如果是回复评论则该字段和commentId相同
 * @property commentId 类型 评论id
 * @property toUid 类型 被回复人的uid
 */
data class SubmitReplyParams(
    val commentId: String,
    val content: String,
    val toUid: String,
    val replyId: String
) : Serializable
