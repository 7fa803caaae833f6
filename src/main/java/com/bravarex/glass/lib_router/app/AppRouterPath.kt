/*
 * Route path constants for the app module: the home route and the tab routes.
 */
package com.bravarex.glass.lib_router.app

object AppRouterPath {

    private const val appRootPath = "/glass_app"
    const val homePath = "$appRootPath/home"

    /**
     * An array cannot be const, so this is a plain val.
     */
    val tabPaths =  arrayOf(
        "/glass_module_home/tab_home",
        "/glass_module_shop/tab_community",
        "/glass_module_shop/tab_shop",
        "/glass_module_shop/tab_group",
        "/glass_module_account/tab_account",
        "/glass_module_shop/tab_nft",
        "/glass_module_chat/tab_chat",
    )

}
