/*
 * Forwards the four verification-code requests, SMS or voice and before or after login, to
 * SendCodeRemoteSource without changing parameters or responses. Callers see only the
 * SendCodeSource interface, while the remote object holds the Retrofit details.
 */
package com.bravarex.glass.module_login.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.remote.SendCodeRemoteSource
import com.bravarex.glass.module_login.mvvm.model.source.SendCodeSource

object SendCodeRepository : SendCodeSource {
    /**
     * Fixed to the remote singleton, with no local or cached source to choose between.
     */
    private val remoteSource = SendCodeRemoteSource

    /**
     * Each method is a one-line delegate, and no resend timing or throttling happens at this
     * layer.
     */
    override suspend fun sendSmsCodeBeforeLogin(params: SendSmsCodeBeforeLoginParams): MyResponse<Any> =
        remoteSource.sendSmsCodeBeforeLogin(params)

    override suspend fun sendVoiceCodeAfterLogin(params: SendVoiceCodeAfterLoginParams): MyResponse<Any> =
        remoteSource.sendVoiceCodeAfterLogin(params)

    /**
     * The after-login SMS request reaches the same server action as the before-login one, and only
     * its parameter type differs.
     */
    override suspend fun sendSmsCodeAfterLogin(params: SendSmsCodeAfterLoginParams): MyResponse<Any> =
        remoteSource.sendSmsCodeAfterLogin(params)

    override suspend fun sendVoiceCodeBeforeLogin(params: SendVoiceCodeBeforeLoginParams): MyResponse<Any> =
        remoteSource.sendVoiceCodeBeforeLogin(params)
}
