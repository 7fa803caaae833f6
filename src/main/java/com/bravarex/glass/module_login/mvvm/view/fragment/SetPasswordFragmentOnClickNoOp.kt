package com.bravarex.glass.module_login.mvvm.view.fragment

/**
 * Singleton () -> Unit callback whose invoke does nothing.
 */
object SetPasswordFragmentOnClickNoOp : Function0<Unit> {
    fun doNothing() {
    }

    override fun invoke() {
        doNothing()
    }
}
