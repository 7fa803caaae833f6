/*
 * Holds the one ARouter path for the auth module's screen.
 */
package com.bravarex.glass.lib_router.module_auth

object AuthModuleRouterPath {
    private const val rootPath = "/glass_module_auth"

    const val authPath = "${rootPath}/auth"
}
