/*
 * Provides the RegisterAndLoginSource operations, account check and login, by forwarding each call
 * one-to-one to RegisterAndLoginRemoteSource. Nothing is cached or stored, so every call makes a
 * fresh network request.
 */
package com.bravarex.glass.module_login.mvvm.model.repository

import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckAccountLoginInfoParams
import com.bravarex.glass.module_login.mvvm.model.data.request.LoginBaseOnAutoRegisterParams
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckAccountLoginInfoBean
import com.bravarex.glass.module_login.mvvm.model.remote.RegisterAndLoginRemoteSource
import com.bravarex.glass.module_login.mvvm.model.source.RegisterAndLoginSource

object RegisterAndLoginRepository : RegisterAndLoginSource {
    private val remoteSource = RegisterAndLoginRemoteSource

    /**
     * Parameters and response pass through without validation.
     */
    override suspend fun checkAccountLoginInfo(params: CheckAccountLoginInfoParams): MyResponse<CheckAccountLoginInfoBean> =
        remoteSource.checkAccountLoginInfo(params)

    /**
     * Works the same way as the account check, and any exception from the remote call propagates
     * to the caller.
     */
    override suspend fun loginBaseOnAutoRegister(params: LoginBaseOnAutoRegisterParams): MyResponse<LoginBaseOnAutoRegisterBean> =
        remoteSource.loginBaseOnAutoRegister(params)
}
