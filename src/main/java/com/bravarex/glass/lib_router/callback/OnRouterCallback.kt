/*
 * Callback base: onSuccess is required, and onError defaults to no-op.
 */
package com.bravarex.glass.lib_router.callback

abstract class OnRouterCallback<T> {
    open fun onError(throwable: Throwable?) {
        // 提供一个默认的实现 避免各模块都要复写此方法
    }

    abstract fun onSuccess(data: T)
}
