/*
 * Application route path constant under the /glass_lib_amap root.
 */
package com.bravarex.glass.lib_router.lib_amap

object AMapLibRouterPath {

    private const val rootPath = "/glass_lib_amap"
    const val applicationPath = "$rootPath/application"
}
