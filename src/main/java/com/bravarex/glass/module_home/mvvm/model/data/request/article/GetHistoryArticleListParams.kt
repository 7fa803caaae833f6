package com.bravarex.glass.module_home.mvvm.model.data.request.article

import java.io.Serializable

/**
 * 获取历史文章列表
 * @property uid String 类型 uid号
 * @property timeStamp String 类型 查询时间戳（第一次传当前时间old）
 * @property size String 类型 每一页的个数
 */
data class GetHistoryArticleListParams(
    val uid: String,
    val timeStamp: String,
    val size: String = 10.toString()
) : Serializable
