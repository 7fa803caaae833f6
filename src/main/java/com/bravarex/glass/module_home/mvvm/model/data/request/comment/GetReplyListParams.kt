package com.bravarex.glass.module_home.mvvm.model.data.request.comment

import java.io.Serializable

/**
 * 获取评论的回复
 * @property commentId String 类型 评论id
 * @property timeStamp String 类型 查询时间戳（第一次传当前时间old）
 * @property size String 类型 每一页的个数
 */
data class GetReplyListParams(
    val commentId: String,
    val timeStamp: String,
    val size: String = 10.toString()
) : Serializable
