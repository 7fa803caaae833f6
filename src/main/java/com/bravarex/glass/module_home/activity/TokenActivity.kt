/*
 * Shows the token text passed through the router and pulls its first web link out with Android's
 * Patterns.WEB_URL. The open button appears only when a link is found. It passes that link to the
 * shop page as the "h5" extra and then closes this page.
 */
package com.bravarex.glass.module_home.activity

import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R

/**
 * 光学链口令: the shared text found on the clipboard; "open" takes its link to the shop page.
 */
@Route(path = "/glass_module_home/token")
class TokenActivity : BaseActivity() {

    @Autowired
    @JvmField
    var glassToken: String? = null

    override fun getLayoutId(): Int = R.layout.glass_home_activity_token

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_token).text = glassToken
        // group() returns only the first matched span, not the whole token text. A null token or a
        // text with no match leaves link null.
        val link = glassToken?.let { Patterns.WEB_URL.matcher(it) }?.takeIf { it.find() }?.group()
        findViewById<TextView>(R.id.tv_open).apply {
            visibility = if (link == null) View.GONE else View.VISIBLE
            setOnClickListener {
                // A gone view cannot be clicked, so this runs only when a link was found.
                ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", link).navigation()
                finish()
            }
        }
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener { finish() }
    }

    override fun onRetryUI() {
    }
}
