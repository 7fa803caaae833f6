/*
 * Forwards address bind and unbind requests unchanged to BindAddressRemoteSource, so callers use
 * the BindAddressSource contract without handling Retrofit.
 */
package com.bravarex.glass.module_login.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.remote.BindAddressRemoteSource
import com.bravarex.glass.module_login.mvvm.model.source.BindAddressSource

object BindAddressRepository : BindAddressSource {
    private val remoteSource = BindAddressRemoteSource

    override suspend fun unbindAddress(): MyResponse<Any> =
        remoteSource.unbindAddress()

    /**
     * The address string passes through unchanged.
     */
    override suspend fun bindAddress(glsAddress: String): MyResponse<Any> =
        remoteSource.bindAddress(glsAddress)
}
