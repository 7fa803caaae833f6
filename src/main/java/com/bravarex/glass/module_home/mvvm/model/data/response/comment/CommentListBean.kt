/*
 * Holds one page of comments: the page wraps a nullable record list, and each record may carry its
 * latest reply. Every nested class is Serializable, so the whole page serializes together.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.comment

import java.io.Serializable

/**
 * Paging values such as current, pages and total are strings, so callers must parse them before
 * arithmetic.
 */
data class CommentListBean(
    val current: String,
    val pages: String,
    val records: List<RecordBean>?,
    val searchCount: String?,
    val size: String,
    val total: String
): Serializable {
    /**
     * Only latestReply and replyNum are var, so these can change after construction.
     */
    data class RecordBean(
        val commentator: String?,
        val commentatorHeaderUrl: String?,
        val commentatorNickName: String?,
        val content: String?,
        val createTime: String,
        val declareId: String,
        val id: String,
        var latestReply: LatestReplyBean?,
        var replyNum: Int
    ) :Serializable{
        data class LatestReplyBean(
            val comId: String?,
            val content: String?,
            val createTime: String,
            val fromUid: String?,
            val fromUidNickName: String?,
            val id: String,
            val toUid: String?,
            val toUidNickName: String?
        ):Serializable
    }
}
