package com.bravarex.glass.module_account.mvvm.model.data.request.asset

import java.io.Serializable

/**
 *@desc:添加提现地址的接口参数
 */
data class AddAddressForPickOutParams(
    val label: String,
    val address: String,
    val verificationCode: String
) : Serializable
