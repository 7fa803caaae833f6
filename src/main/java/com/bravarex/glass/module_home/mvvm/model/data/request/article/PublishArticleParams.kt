package com.bravarex.glass.module_home.mvvm.model.data.request.article

import java.io.Serializable

/**
 * 发布文章
 * @property title String 类型 文章标题
 * @property introduction String 类型 文章摘要
 * @property content String 类型 文章内容
 * @property image String 类型 文章封面图
 * @property video String 类型 文章视频链接
 */
data class PublishArticleParams(
    val content: String,
    val image: String,
    val introduction: String,
    val title: String,
    val video: String
) : Serializable
