/*
 * Contract for pay-password and token-auth queries, both returning CommonResponse rather than
 * MyResponse.
 */
package com.bravarex.glass.module_account.mvvm.model.source

import com.bravarex.glass.lib_network.response.CommonResponse
import com.bravarex.glass.module_account.mvvm.model.data.response.PayPasswordBean
import com.bravarex.glass.module_account.mvvm.model.data.response.TokenAuthBean

interface OtcSource {

    suspend fun getPayPasswordInfo(): CommonResponse<PayPasswordBean>

    suspend fun getTokenAuth(): CommonResponse<TokenAuthBean>

}
