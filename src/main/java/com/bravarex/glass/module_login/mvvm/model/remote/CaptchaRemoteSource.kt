/*
 * Requests a new captcha and verifies an answer, posting PostBody-wrapped action names to the
 * primary Retrofit base URL. Neither method keeps state between calls, so any link between a
 * generated captcha and its check lives in the parameters and on the server.
 */
package com.bravarex.glass.module_login.mvvm.model.remote

import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.lib_network.request.PostBody
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckCaptchaParams
import com.bravarex.glass.module_login.mvvm.model.data.response.CaptchaBean
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckCaptchaBean
import com.bravarex.glass.module_login.mvvm.model.source.CaptchaSource
import retrofit2.http.POST

object CaptchaRemoteSource : CaptchaSource {
    private val api = RetrofitManager.getInstance().primaryRetrofit
        .create(Api::class.java)

    /**
     * Posts the caller's parameters under the kaptcha_verify action, and the reply is decoded into
     * CheckCaptchaBean.
     */
    override suspend fun checkCaptcha(params: CheckCaptchaParams): MyResponse<CheckCaptchaBean> =
        api.checkCaptcha(PostBody("kaptcha_verify", params))

    /**
     * Sends only the kaptcha_generate action name, with no data.
     */
    override suspend fun getCaptcha(): MyResponse<CaptchaBean> =
        api.generateCaptcha(PostBody("kaptcha_generate"))

    interface Api {
        // Both endpoints share the base URL, and the action string in the body selects the
        // operation.
        @POST(".")
        suspend fun generateCaptcha(@retrofit2.http.Body postBody: PostBody<Any>): MyResponse<CaptchaBean>

        @POST(".")
        suspend fun checkCaptcha(@retrofit2.http.Body postBody: PostBody<CheckCaptchaParams>): MyResponse<CheckCaptchaBean>
    }
}
