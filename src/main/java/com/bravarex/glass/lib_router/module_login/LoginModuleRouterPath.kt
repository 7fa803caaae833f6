/*
 * Holds the login module's ARouter route strings, each the private base path plus a page suffix.
 */
package com.bravarex.glass.lib_router.module_login

/**
 * @说明: 登录模块 - 路由地址
 */
object LoginModuleRouterPath {

    /**
     * Shared prefix and ARouter group, e.g. setPasswordPath resolves to
     * "/glass_module_login/set_password".
     */
    private const val basePath = "/glass_module_login"

    /**
     * 路由提供者路由地址
     */
    const val routerPath = "$basePath/router"

    /**
     * 注册登录界面路由地址
     */
    const val loginAndRegisterPath = "$basePath/login_and_register"

    /**
     * 设置密码路由地址
     */
    const val setPasswordPath = "$basePath/set_password"

    /**
     * 找回密码路由地址
     */
    const val retrievePasswordPath = "$basePath/retrieve_password"

    /**
     * 修改密码路由地址
     */
    const val modifyPasswordPath = "$basePath/modify_password"

    /**
     * Undocumented, but built the same way.
     */
    const val bindAddressPath = "$basePath/bind_address"


}
