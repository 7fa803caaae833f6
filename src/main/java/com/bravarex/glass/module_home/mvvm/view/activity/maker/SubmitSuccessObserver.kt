/*
 * Shared observer that shows a fixed submit-success toast on every change, ignoring the value.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import androidx.lifecycle.Observer
import com.bravarex.glass.lib_base.utils.XToast

object SubmitSuccessObserver: Observer<Any> {
    override fun onChanged(t: Any) {
        XToast.showMessage("提交审核成功")
    }

}
