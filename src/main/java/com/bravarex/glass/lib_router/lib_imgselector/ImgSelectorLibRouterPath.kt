/*
 * Application route path constant under the /glass_lib_imgselector root.
 */
package com.bravarex.glass.lib_router.lib_imgselector

object ImgSelectorLibRouterPath {

    private const val rootPath = "/glass_lib_imgselector"
    const val applicationPath = "$rootPath/application"
}
