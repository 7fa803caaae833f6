package com.bravarex.glass.lib_basemodel.model.module_login.response

import java.io.Serializable

/**
 * 登录(未注册时自动注册)的结果: the signed-in account, kept in Hawk under this class's name.
 */
data class LoginBaseOnAutoRegisterBean(
    val uid: String?,
    val token: String?,
    val gmid: String?,
    val area: String?,
    val phone: String?,
    var username: String?
) : Serializable
