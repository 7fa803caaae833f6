package com.bravarex.glass.lib_basemodel.model.module_account.response

import java.io.Serializable

/**
 * 用户权限信息
 */
data class AccountPowerInfoBean(
    val redPower: Int,
    val isChat: Int,
    val isAddFriend: Int,
    val isDeclare: Int,
    val isComment: Int
): Serializable
