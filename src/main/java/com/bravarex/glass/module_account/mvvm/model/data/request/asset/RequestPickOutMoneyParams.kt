package com.bravarex.glass.module_account.mvvm.model.data.request.asset

import java.io.Serializable

/**
 *@desc:提交申请提现接口的参数
 */
data class RequestPickOutMoneyParams(val toAddress:String,
                                     val amount:String, val verificationCode:String) :
    Serializable
