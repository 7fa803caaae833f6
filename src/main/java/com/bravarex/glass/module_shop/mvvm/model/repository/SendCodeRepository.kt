/*
 * Serves verification code requests by passing sendCode through to the remote send-code source and
 * returning its response unchanged.
 */
package com.bravarex.glass.module_shop.mvvm.model.repository

import com.bravarex.glass.module_shop.mvvm.model.remote.SendCodeRmoteSource
import com.bravarex.glass.module_shop.mvvm.model.source.SendCodeSource

/**
 * Describe:发送验证码仓库
 */
object SendCodeRepository : SendCodeSource {

    private val remoteSource = SendCodeRmoteSource

    override suspend fun sendCode() = remoteSource.sendCode()
}
