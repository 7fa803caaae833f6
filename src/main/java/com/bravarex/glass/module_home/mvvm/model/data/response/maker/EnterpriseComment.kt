/*
 * Comment entry: text, author nickname and avatar URL, and a Long creation time.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.maker

import java.io.Serializable

/***
 * 评论
 */
data class EnterpriseComment(
    val content: String,
    val headUrl: String,
    val createTime: Long,
    val nickName: String,
) :Serializable {
    /**
     * Bundles a comment list as one Serializable value.
     */
    data class Wrapper(
        val array: List<EnterpriseComment>
    ): Serializable
}
