/*
 * A click listener that only dismisses the dialog it was constructed with, whichever view was
 * clicked.
 */
package com.bravarex.glass.module_login.mvvm.view.fragment

import android.app.Dialog
import android.view.View

// 点击时关闭设置登录密码对话框
internal class ShowSetLoginPasswordDialogClickListener(
        private val dialog: Dialog
) : View.OnClickListener {


    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
