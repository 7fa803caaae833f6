package com.bravarex.glass.module_account.mvvm.model.data.request.asset

import java.io.Serializable

/**
 *@desc:删除提现地址接口的参数
 */
data class DeletePickOutAddressParams(
    val id: String
) : Serializable
