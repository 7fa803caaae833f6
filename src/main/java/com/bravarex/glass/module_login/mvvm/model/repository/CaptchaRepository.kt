/*
 * Implements CaptchaSource by delegating both captcha calls to CaptchaRemoteSource, with no
 * caching, retries or changes to the response. Exceptions thrown by the network call reach the
 * caller unchanged.
 */
package com.bravarex.glass.module_login.mvvm.model.repository

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckCaptchaParams
import com.bravarex.glass.module_login.mvvm.model.data.response.CaptchaBean
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckCaptchaBean
import com.bravarex.glass.module_login.mvvm.model.remote.CaptchaRemoteSource
import com.bravarex.glass.module_login.mvvm.model.source.CaptchaSource

object CaptchaRepository : CaptchaSource {
    /**
     * The single data source that both methods read from.
     */
    private val remoteSource = CaptchaRemoteSource

    override suspend fun checkCaptcha(params: CheckCaptchaParams): MyResponse<CheckCaptchaBean> =
        remoteSource.checkCaptcha(params)

    override suspend fun getCaptcha(): MyResponse<CaptchaBean> =
        remoteSource.getCaptcha()
}
