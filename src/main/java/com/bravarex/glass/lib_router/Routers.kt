/*
 * Resolves an ARouter path lazily on first access; any exception yields null.
 */
package com.bravarex.glass.lib_router

import com.alibaba.android.arouter.launcher.ARouter

fun <T> route(path: String?): Lazy<T> = lazy {
    try {
        ARouter.getInstance().build(path).navigation() as T
    } catch (e: Exception) {
        null as T
    }
}
