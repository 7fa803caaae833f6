/*
 * Holds the one ARouter path string for the Umeng library, built under its own root segment.
 */
package com.bravarex.glass.lib_router.lib_umeng

object UmengLibRouterPath {
    private const val libRootPath = "/glass_lib_umeng"

    const val applicationPath = "${libRootPath}/application"
}
