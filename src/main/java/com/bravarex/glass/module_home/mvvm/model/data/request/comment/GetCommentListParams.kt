package com.bravarex.glass.module_home.mvvm.model.data.request.comment

import java.io.Serializable

/**
 * 获取评论列表
 * @property declareId 类型 该文章/视频的id
 * @property type 类型 0平馆,1文章
 * @property timeStamp 类型 查询时间戳（第一次传当前时间）
 * @property size 类型 每一页的个数
 */
data class GetCommentListParams(
    val declareId: String,
    val timeStamp: String,
    val type: Int,
    val size: String = 10.toString()
) : Serializable
