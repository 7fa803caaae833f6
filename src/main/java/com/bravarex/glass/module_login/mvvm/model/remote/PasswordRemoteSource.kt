/*
 * Sets the account's login password by posting the given parameters under the account_setPassword
 * action to the primary Retrofit base URL and returning the server's untyped response.
 */
package com.bravarex.glass.module_login.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.SetLoginPwdParams
import com.bravarex.glass.module_login.mvvm.model.source.PasswordSource
import retrofit2.http.POST

object PasswordRemoteSource : PasswordSource {
    private val api = RetrofitManager.getInstance().primaryRetrofit
        .create(Api::class.java)

    /**
     * The parameters are not checked here, so the server's reply alone decides whether the change
     * succeeded.
     */
    override suspend fun setLoginPassword(params: SetLoginPwdParams): MyResponse<Any> =
        api.setLoginPassword(PostBody("account_setPassword", params))

    interface Api {
        @POST(".")
        suspend fun setLoginPassword(@retrofit2.http.Body postBody: PostBody<SetLoginPwdParams>): MyResponse<Any>
    }
}
