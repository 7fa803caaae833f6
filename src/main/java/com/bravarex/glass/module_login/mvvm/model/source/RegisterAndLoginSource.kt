/*
 * Declares two suspend login calls wrapped in MyResponse. One checks submitted account login info
 * and returns a CheckAccountLoginInfoBean. The other logs in with automatic registration and
 * returns the LoginBaseOnAutoRegisterBean from the base model library.
 */
package com.bravarex.glass.module_login.mvvm.model.source

import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_network.response.MyResponse
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckAccountLoginInfoParams
import com.bravarex.glass.module_login.mvvm.model.data.request.LoginBaseOnAutoRegisterParams
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckAccountLoginInfoBean

interface RegisterAndLoginSource {
    /**
     * 校验用户登录信息
     */
    suspend fun checkAccountLoginInfo(params: CheckAccountLoginInfoParams): MyResponse<CheckAccountLoginInfoBean>

    /**
     * 新用户登录（未注册的直接注册登录，已经注册过的直接登录）
     */
    suspend fun loginBaseOnAutoRegister(params: LoginBaseOnAutoRegisterParams): MyResponse<LoginBaseOnAutoRegisterBean>
}
