package com.bravarex.glass.module_account.mvvm.model.data.request

import java.io.Serializable

/**
 *@Desc:获取客服的参数
 */
data class GetCustomerServiceParams(
    val timeStamp: String = "",
    val size: Int = 10
) : Serializable
