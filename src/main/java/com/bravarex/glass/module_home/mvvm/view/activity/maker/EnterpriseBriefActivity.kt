/*
 * Shows a plain-text enterprise introduction passed in the "content" extra, with a back button
 * that closes the screen.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.view.View
import android.widget.TextView
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R

/**
 * @Description 企业简介
 */
class EnterpriseBriefActivity : BaseActivity() {

    private var content: String = ""

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_enterprise_brief
    }

    override fun initUIData() {
        // A missing extra shows an empty text view instead of failing.
        content = intent.getStringExtra("content") ?: ""
        findViewById<TextView>(R.id.ep_brief).text = content
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onRetryUI() {
    }
}
