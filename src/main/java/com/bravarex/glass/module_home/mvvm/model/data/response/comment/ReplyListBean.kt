/*
 * Holds one page of reply records plus its paging counters, all kept as strings; records may be
 * null, so readers must handle a page with no list.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.comment

import java.io.Serializable

data class ReplyListBean (
    val current: String,
    val pages: String,
    val records: List<RecordBean>?,
    val searchCount: String?,
    val size: String,
    val total: String
) : Serializable {

    /**
     * Must stay Serializable, or serializing a ReplyListBean whose records are present fails.
     */
    data class RecordBean (
        val comId: String,
        val content: String?,
        val createTime: String,
        val fromUid: String?,
        val fromUidHeadUrl: String?,
        val fromUidNickName: String?,
        val id: String,
        val toUid: String?,
        val toUidHeadUrl: String?,
        val toUidNickName: String?,
        val type: String,
        val updateTime: String
    ) : Serializable
}
