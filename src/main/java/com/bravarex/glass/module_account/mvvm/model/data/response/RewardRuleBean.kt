/*
 * Serializable response model of three reward values, each kept as a non-null String.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response

import java.io.Serializable

data class RewardRuleBean(
    val readReward: String, // 阅读奖励
    val registerReward: String, // 注册奖励
    val supportReward: String // 点赞奖励
) : Serializable
