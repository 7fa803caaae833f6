package com.bravarex.glass.lib_router.module_login

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * @说明: 登录模块 - 路由接口
 */
interface LoginModuleRouter : IProvider {

    /**
     * 打开登录界面
     *
     * @param context [Context]
     */
    fun openLogin(context: Context)

}
