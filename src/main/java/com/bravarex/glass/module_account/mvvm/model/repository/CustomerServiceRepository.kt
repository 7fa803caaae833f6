/*
 * Singleton CustomerServiceSource that hands the params straight to CustomerServiceRemoteSource
 * and returns its MyResponse unchanged.
 */
package com.bravarex.glass.module_account.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_account.mvvm.model.data.request.GetCustomerServiceParams
import com.bravarex.glass.module_account.mvvm.model.data.response.CustomerSerViceBean
import com.bravarex.glass.module_account.mvvm.model.remote.CustomerServiceRemoteSource
import com.bravarex.glass.module_account.mvvm.model.source.CustomerServiceSource

object CustomerServiceRepository : CustomerServiceSource {
    private val remoteSource = CustomerServiceRemoteSource
    /**
     * No defaulting or validation of params happens here, and any exception propagates to the
     * caller.
     */
    override suspend fun getCustomerService(params: GetCustomerServiceParams): MyResponse<CustomerSerViceBean> {
        return remoteSource.getCustomerService(params)
    }
}
