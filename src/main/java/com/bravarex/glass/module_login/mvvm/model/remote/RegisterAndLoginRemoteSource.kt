/*
 * Posts two account actions, an account check and a login, to the primary Retrofit base URL. Each
 * call wraps its parameter object and an action name in a PostBody and hands back the server's
 * typed response.
 */
package com.bravarex.glass.module_login.mvvm.model.remote

import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckAccountLoginInfoParams
import com.bravarex.glass.module_login.mvvm.model.data.request.LoginBaseOnAutoRegisterParams
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckAccountLoginInfoBean
import com.bravarex.glass.module_login.mvvm.model.source.RegisterAndLoginSource
import retrofit2.http.POST

object RegisterAndLoginRemoteSource : RegisterAndLoginSource {
    /**
     * Created with the object on first access and shared by both calls.
     */
    private val api = RetrofitManager.getInstance().primaryRetrofit
        .create(Api::class.java)

    /**
     * Maps to the account_checkaccount action, and the reply is decoded into
     * CheckAccountLoginInfoBean.
     */
    override suspend fun checkAccountLoginInfo(params: CheckAccountLoginInfoParams): MyResponse<CheckAccountLoginInfoBean> =
        api.checkAccountLoginInfo(PostBody("account_checkaccount", params))

    /**
     * Maps to account_login, and its result type comes from the lib_basemodel package rather than
     * from this module.
     */
    override suspend fun loginBaseOnAutoRegister(params: LoginBaseOnAutoRegisterParams): MyResponse<LoginBaseOnAutoRegisterBean> =
        api.loginBaseOnAutoRegister(PostBody("account_login", params))

    interface Api {
        // Same base URL for both endpoints; the action string in the body is what differs.
        @POST(".")
        suspend fun checkAccountLoginInfo(@retrofit2.http.Body postBody: PostBody<CheckAccountLoginInfoParams>): MyResponse<CheckAccountLoginInfoBean>

        @POST(".")
        suspend fun loginBaseOnAutoRegister(@retrofit2.http.Body postBody: PostBody<LoginBaseOnAutoRegisterParams>): MyResponse<LoginBaseOnAutoRegisterBean>
    }
}
