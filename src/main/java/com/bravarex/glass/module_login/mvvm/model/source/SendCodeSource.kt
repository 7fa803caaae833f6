/*
 * Declares suspend calls that send a verification code by SMS or by voice, with a before-login and
 * an after-login variant of each. Every call takes its own params type and returns an untyped
 * MyResponse.
 */
package com.bravarex.glass.module_login.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeAfterLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeBeforeLoginParams

interface SendCodeSource {
    suspend fun sendSmsCodeBeforeLogin(params: SendSmsCodeBeforeLoginParams): MyResponse<Any>
    suspend fun sendVoiceCodeBeforeLogin(params: SendVoiceCodeBeforeLoginParams): MyResponse<Any>
    suspend fun sendSmsCodeAfterLogin(params: SendSmsCodeAfterLoginParams): MyResponse<Any>
    suspend fun sendVoiceCodeAfterLogin(params: SendVoiceCodeAfterLoginParams): MyResponse<Any>
}
