/*
 * Singleton OtcSource that forwards both calls to OtcRemoteSource. Unlike the other repositories,
 * it returns CommonResponse rather than MyResponse, so callers need the matching response
 * handling.
 */
package com.bravarex.glass.module_account.mvvm.model.repository

import com.bravarex.glass.lib_network.response.CommonResponse
import com.bravarex.glass.module_account.mvvm.model.data.response.PayPasswordBean
import com.bravarex.glass.module_account.mvvm.model.data.response.TokenAuthBean
import com.bravarex.glass.module_account.mvvm.model.remote.OtcRemoteSource
import com.bravarex.glass.module_account.mvvm.model.source.OtcSource

object OtcRemoteRespository : OtcSource {
    private val remoteSource = OtcRemoteSource
    /**
     * Takes no arguments and passes the CommonResponse through untouched.
     */
    override suspend fun getPayPasswordInfo(): CommonResponse<PayPasswordBean> {
        return remoteSource.getPayPasswordInfo()
    }

    override suspend fun getTokenAuth(): CommonResponse<TokenAuthBean> {
        return remoteSource.getTokenAuth()
    }
}
