/*
 * Application and web route paths under the /glass_lib_base root.
 */
package com.bravarex.glass.lib_router.lib_base

object BaseLibRouterPath {

    private const val rootPath = "/glass_lib_base"
    const val applicationPath = "$rootPath/application"
    const val webPath = "$rootPath/web"
}
