/*
 * Declares the three suspending auth operations, each returning a MyResponse: read the auth
 * status, submit auth details with a phone number and timestamp, and check an ID card.
 * AuthRemoteSource and AuthRepository both implement it.
 */
package com.bravarex.glass.module_auth.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_auth.mvvm.model.data.request.AuthSetParams
import com.bravarex.glass.module_auth.mvvm.model.data.request.CheckAuthIdCardParams
import com.bravarex.glass.module_auth.mvvm.model.data.response.AuthStatusBean
import com.bravarex.glass.module_auth.mvvm.model.data.response.CheckAuthIdCardBean

interface AuthSource {
    suspend fun getAuthStatus(): MyResponse<AuthStatusBean>

    suspend fun setAuth(phone: String, timeStamp: Long, param: AuthSetParams): MyResponse<Any>

    suspend fun checkAuthIdCard(param: CheckAuthIdCardParams): MyResponse<CheckAuthIdCardBean>
}
