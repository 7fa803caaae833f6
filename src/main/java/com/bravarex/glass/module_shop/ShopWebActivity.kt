/*
 * Injects h5 through ARouter, loads it in the FixDWebView held by the shop view group, and applies
 * the keyboard resize workaround. Login and logout events on the RxBus both clear the history and
 * reload the page. Back walks the page's history first, and activity results are passed on to the
 * view group.
 */
package com.bravarex.glass.module_shop

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_rxbus.rxbus.RxBus

/**
 * The shop's web page: the link given as extra `h5` in a [ShopWebViewGroup] with the shop's bridge;
 * it reloads when the user logs in or out.
 */
@Route(path = "/glass_module_shop/activity_shop")
class ShopWebActivity : BaseActivity() {
    @Autowired
    @JvmField
    var h5: String = ""

    /**
     * Looked up again on every use instead of being stored. It sits inside the ShopWebViewGroup
     * with the id shopWebView.
     */
    private val webView get() = findViewById<ShopWebViewGroup>(R.id.shopWebView).findViewById<FixDWebView>(R.id.webView)

    override fun getLayoutId(): Int {
        return R.layout.glass_shop_activity_shop
    }

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        // Injection has to come before this line; otherwise the default empty string would be
        // loaded.
        webView.loadUrl(h5)
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun onRetryUI() {
    }

    override fun subscribeUI() {
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_success", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                // Clearing the history before reloading makes Back leave the shop instead of
                // returning to pages opened before the login change.
                webView.clearHistory()
                webView.reload()
            }
        })
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_out", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                webView.clearHistory()
                webView.reload()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passed on so the view group receives the results of activities started from this screen.
        findViewById<ShopWebViewGroup>(R.id.shopWebView).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
