/*
 * Stateless click handler that, on any click, asks ARouter to open the popular reward route and
 * ignores which view was clicked.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object PopularRewardClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouter.getInstance().build("/glass_module_account/popular_reward").navigation()
    }
}
