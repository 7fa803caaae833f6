/*
 * Declares the suspending request that sends a verification code, taking no arguments.
 */
package com.bravarex.glass.module_shop.mvvm.model.source

import com.bravarex.glass.lib_network.response.CommonResponse

/**
 * Describe:发送验证码数据
 */
interface SendCodeSource {

    suspend fun sendCode(): CommonResponse<Any>

}
