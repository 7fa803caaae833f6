/*
 * Keeps the glass wallet module's ARouter route strings as constants.
 */
package com.bravarex.glass.lib_router.module_glasswallet

/**
 * @说明: 玻璃钱包模块 - 路由地址
 */
object GlassWalletModuleRouterPath {

    /**
     * Shared prefix, e.g. applicationPath becomes "/glass_module_pwallet/application".
     */
    private const val basePath = "/glass_module_pwallet"

    /**
     * 路由提供者路由地址
     */
    const val routerPath = "$basePath/router"

    /**
     * Application路由地址
     */
    const val applicationPath = "$basePath/application"

}
