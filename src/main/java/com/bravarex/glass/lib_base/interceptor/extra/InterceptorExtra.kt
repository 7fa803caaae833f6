/*
 * Two compile-time integer constants, 101 and 102, used as interceptor extra markers.
 */
package com.bravarex.glass.lib_base.interceptor.extra

object InterceptorExtra {

    /**
     * 需要登录
     */
    const val loginExtra = 101

    /**
     * 引导页
     */
    const val guideExtra = 102

}
