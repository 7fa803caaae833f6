/*
 * Shared observer for a set-password result. It ignores the value, shows a success toast and posts
 * the password-set tag on RxBus.
 */
package com.bravarex.glass.module_login.mvvm.view.fragment

import androidx.lifecycle.Observer
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_login.R

object SetPasswordFragmentSubscribeUIObserver : Observer<Any?> {
    override fun onChanged(data: Any?) {
        XToast.showById(R.string.glass_login_set_pw_succeed)
        RxBus.getDefault().postTagOnly("rxbus_tag_password_set_success")
    }
}
