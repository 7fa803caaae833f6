/*
 * Declares two suspend captcha calls wrapped in MyResponse. One fetches a CaptchaBean, and the
 * other submits CheckCaptchaParams and returns a CheckCaptchaBean.
 */
package com.bravarex.glass.module_login.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckCaptchaParams
import com.bravarex.glass.module_login.mvvm.model.data.response.CaptchaBean
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckCaptchaBean

/**
 * 验证码数据源
 */
interface CaptchaSource {
    suspend fun getCaptcha(): MyResponse<CaptchaBean>
    suspend fun checkCaptcha(params: CheckCaptchaParams): MyResponse<CheckCaptchaBean>
}
