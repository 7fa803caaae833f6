/*
 * Declares the three suspending payment calls that a repository must provide. askContent and
 * mixture return MyResponse wrappers, while createPayOrder returns a CommonResponse carrying a
 * string-keyed map.
 */
package com.bravarex.glass.module_shop.mvvm.model.source

import com.bravarex.glass.lib_network.response.CommonResponse
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_shop.data.request.AskContentParam
import com.bravarex.glass.module_shop.data.request.MixtureParam
import com.bravarex.glass.module_shop.data.request.PayOrderParam

import java.util.HashMap

/**
 * Describe:创建支付订单数据
 */
interface PayOrderSource {


    suspend fun askContent(param: AskContentParam): MyResponse<Any>

    suspend fun mixture(param: MixtureParam): MyResponse<HashMap<String, Any>>

    suspend fun createPayOrder(orderParam: PayOrderParam): CommonResponse<HashMap<String, Any>>

}
