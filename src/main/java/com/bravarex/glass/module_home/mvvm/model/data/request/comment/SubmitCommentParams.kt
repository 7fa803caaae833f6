package com.bravarex.glass.module_home.mvvm.model.data.request.comment

import java.io.Serializable

/**
 * 发表评论
 * @property declareId 类型 该文章/视频/广告的id
 * @property type 类型 0平馆,1文章
 * @property content 类型 内容
 */
data class SubmitCommentParams(
    val content: String,
    val declareId: String,
    val type: Int,
) : Serializable
