/*
 * Declares one suspend call that sets the login password from SetLoginPwdParams and returns an
 * untyped MyResponse.
 */
package com.bravarex.glass.module_login.mvvm.model.source

import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.SetLoginPwdParams

/**
 * 密码数据源
 */
interface PasswordSource {
    suspend fun setLoginPassword(params: SetLoginPwdParams): MyResponse<Any>
}
