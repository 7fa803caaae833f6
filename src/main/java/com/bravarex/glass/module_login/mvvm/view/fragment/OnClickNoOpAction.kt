/*
 * A no-op function object; invoking it calls doNothing, which has no effect.
 */
package com.bravarex.glass.module_login.mvvm.view.fragment

// RegisterAndLoginFragment 点击处理中使用的空操作
internal object OnClickNoOpAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
        // empty implementation
    }

}
