/*
 * Gives callers a single object for the auth calls and forwards each call unchanged to
 * AuthRemoteSource. It has no caching and no local source, so its results and failures are exactly
 * those of the remote calls.
 */
package com.bravarex.glass.module_auth.mvvm.model.repository

import com.bravarex.glass.module_auth.mvvm.model.data.request.AuthSetParams
import com.bravarex.glass.module_auth.mvvm.model.data.request.CheckAuthIdCardParams
import com.bravarex.glass.module_auth.mvvm.model.remote.AuthRemoteSource
import com.bravarex.glass.module_auth.mvvm.model.source.AuthSource

object AuthRepository : AuthSource {
    private val remoteSource = AuthRemoteSource

    override suspend fun getAuthStatus() = remoteSource.getAuthStatus()

    override suspend fun setAuth(
        phone: String,
        timeStamp: Long,
        param: AuthSetParams
    ) = remoteSource.setAuth(phone, timeStamp, param)

    override suspend fun checkAuthIdCard(param: CheckAuthIdCardParams) =
        remoteSource.checkAuthIdCard(param)
}
