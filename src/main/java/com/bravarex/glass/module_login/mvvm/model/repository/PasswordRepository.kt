/*
 * Passes login-password updates directly to PasswordRemoteSource and adds no logic of its own to
 * the call.
 */
package com.bravarex.glass.module_login.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.SetLoginPwdParams
import com.bravarex.glass.module_login.mvvm.model.remote.PasswordRemoteSource
import com.bravarex.glass.module_login.mvvm.model.source.PasswordSource

object PasswordRepository : PasswordSource {
    private val remoteSource = PasswordRemoteSource

    /**
     * Returns the remote response as is, and errors propagate to the caller.
     */
    override suspend fun setLoginPassword(params: SetLoginPwdParams): MyResponse<Any> =
        remoteSource.setLoginPassword(params)
}
