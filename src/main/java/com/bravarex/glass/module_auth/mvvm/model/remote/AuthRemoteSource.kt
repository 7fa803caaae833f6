/*
 * Sends the three auth calls through the primary Retrofit instance, and each posts a PostBody
 * whose header names the action: account_getauth, account_setauth or account_checkauth.
 * AuthRepository forwards every call here unchanged.
 */
package com.bravarex.glass.module_auth.mvvm.model.remote

import com.bravarex.glass.lib_base.utils.encrypt.SHA256Utils
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.HeadBean
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_auth.mvvm.model.data.request.AuthSetParams
import com.bravarex.glass.module_auth.mvvm.model.data.request.CheckAuthIdCardParams
import com.bravarex.glass.module_auth.mvvm.model.data.response.AuthStatusBean
import com.bravarex.glass.module_auth.mvvm.model.data.response.CheckAuthIdCardBean
import com.bravarex.glass.module_auth.mvvm.model.source.AuthSource
import retrofit2.http.Body
import retrofit2.http.POST

object AuthRemoteSource : AuthSource {
    private val api =
        RetrofitManager.getInstance().primaryRetrofit.create(Api::class.java)

    override suspend fun getAuthStatus() =
        api.getAuthStatus(PostBody("account_getauth"))

    /**
     * The same timeStamp is written into the header and used in the hashed string.
     */
    override suspend fun setAuth(
        phone: String,
        timeStamp: Long,
        param: AuthSetParams
    ) = HeadBean.build("account_setauth").apply {
        timestamp = timeStamp
    }.run {
        // This mutates the caller's param, so the object keeps the token afterwards. The hash
        // input is phone, name, authImage and timeStamp, concatenated in that order.
        param.authToken = SHA256Utils.getSHA256(phone + param.name + param.authImage + timeStamp)
        PostBody(this, param)
    }.let {
        api.setAuth(it)
    }

    override suspend fun checkAuthIdCard(param: CheckAuthIdCardParams) =
        api.checkAuthIdCard(PostBody("account_checkauth", param))

    interface Api {
        // "." posts to the base URL itself, so the three calls differ only by the body they send.
        @POST(".")
        suspend fun getAuthStatus(@Body postBody: PostBody<Any>): MyResponse<AuthStatusBean>

        @POST(".")
        suspend fun setAuth(@Body postBody: PostBody<AuthSetParams>): MyResponse<Any>

        @POST(".")
        suspend fun checkAuthIdCard(@Body postBody: PostBody<CheckAuthIdCardParams>): MyResponse<CheckAuthIdCardBean>
    }
}
