package com.bravarex.glass.module_account.mvvm.model.data.request

import java.io.Serializable

/**
 *@desc:获取邀请列表的参数
 */
data class GetInviteListParams(
    val timeStamp: String,
    val size: String = 10.toString()
) : Serializable
