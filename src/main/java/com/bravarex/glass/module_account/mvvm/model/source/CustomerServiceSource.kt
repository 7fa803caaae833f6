/*
 * Contract for fetching customer-service details as a MyResponse, given a params object; must be
 * called from a coroutine.
 */
package com.bravarex.glass.module_account.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.data.request.GetCustomerServiceParams
import com.bravarex.glass.module_account.mvvm.model.data.response.CustomerSerViceBean

interface CustomerServiceSource {

    //获取客服
    suspend fun getCustomerService(params: GetCustomerServiceParams): MyResponse<CustomerSerViceBean>
}
