package com.bravarex.glass.module_home.mvvm.model.data.request.article

import java.io.Serializable

/**
 * 获取阅读文章的奖励
 * @property id String 类型 文章id
 * @property key String 类型 文章key
 */
data class RewardForReadArticleParams(
    val id: String,
    val key: String,
) : Serializable
