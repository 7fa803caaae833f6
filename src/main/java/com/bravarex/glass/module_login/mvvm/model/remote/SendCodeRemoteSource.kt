/*
 * Asks the server to send a verification code by SMS or by voice, each in a before-login and an
 * after-login variant. All four methods post a PostBody to the primary Retrofit base URL. The two
 * SMS methods share one action name and the two voice methods share another, so the before- and
 * after-login variants differ only in their parameter types.
 */
package com.bravarex.glass.module_login.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.source.SendCodeSource
import retrofit2.http.POST

object SendCodeRemoteSource : SendCodeSource {
    /**
     * Built on first access and used by all four methods.
     */
    private val api = RetrofitManager.getInstance().primaryRetrofit
        .create(Api::class.java)

    /**
     * Uses account_sendcode, the same action as sendSmsCodeAfterLogin, so only the parameter class
     * distinguishes the two requests.
     */
    override suspend fun sendSmsCodeBeforeLogin(params: SendSmsCodeBeforeLoginParams): MyResponse<Any> =
        api.sendSmsCodeBeforeLogin(PostBody("account_sendcode", params))

    /**
     * Uses account_sendvoicecode, the same action as sendVoiceCodeBeforeLogin.
     */
    override suspend fun sendVoiceCodeAfterLogin(params: SendVoiceCodeAfterLoginParams): MyResponse<Any> =
        api.sendVoiceCodeAfterLogin(PostBody("account_sendvoicecode", params))

    override suspend fun sendSmsCodeAfterLogin(params: SendSmsCodeAfterLoginParams): MyResponse<Any> =
        api.sendSmsCodeAfterLogin(PostBody("account_sendcode", params))

    override suspend fun sendVoiceCodeBeforeLogin(params: SendVoiceCodeBeforeLoginParams): MyResponse<Any> =
        api.sendVoiceCodeBeforeLogin(PostBody("account_sendvoicecode", params))

    interface Api {
        // Four separate endpoint methods keep each PostBody typed to its own parameter class, even
        // though all of them post to the same URL.
        @POST(".")
        suspend fun sendSmsCodeBeforeLogin(@retrofit2.http.Body postBody: PostBody<SendSmsCodeBeforeLoginParams>): MyResponse<Any>

        @POST(".")
        suspend fun sendVoiceCodeAfterLogin(@retrofit2.http.Body postBody: PostBody<SendVoiceCodeAfterLoginParams>): MyResponse<Any>

        @POST(".")
        suspend fun sendSmsCodeAfterLogin(@retrofit2.http.Body postBody: PostBody<SendSmsCodeAfterLoginParams>): MyResponse<Any>

        @POST(".")
        suspend fun sendVoiceCodeBeforeLogin(@retrofit2.http.Body postBody: PostBody<SendVoiceCodeBeforeLoginParams>): MyResponse<Any>
    }
}
