package com.bravarex.glass.module_account.mvvm.model.data.request.asset

import java.io.Serializable

/**
 *@desc:获取提现手续费的接口参数
 */
data class GetPickOutFeeParams(val number:String) : Serializable
