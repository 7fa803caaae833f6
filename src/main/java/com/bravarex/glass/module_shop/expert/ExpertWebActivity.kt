/*
 * Shows an expert web page in a DWebView. ARouter injects the URL, bar flag and title, and
 * initUIData then sets up the title bar, the page-finished title, the JavaScript bridge and the
 * load. Login and logout events reload the page, back presses step through web history before the
 * activity closes, and activity results pass on to the view group.
 */
package com.bravarex.glass.module_shop.expert

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.config.BaseLibConfig
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_shop.AndroidBug5497Workaround
import com.bravarex.glass.module_shop.FixDWebView
import com.bravarex.glass.module_shop.R
import com.bravarex.glass.module_shop.ShopWebViewGroup
import wendu.dsbridge.DWebView

@Route(path = "/glass_module_shop/activity_expert", extras = 101)
class ExpertWebActivity : BaseActivity() {
    @Autowired
    @JvmField
    var h5: String = ""

    @Autowired
    @JvmField
    var showBar = false

    /**
     * A null or empty value makes the title fall back to the loaded page's own title.
     */
    @Autowired
    @JvmField
    var title: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.glass_shop_activity_webview
    }

    override fun initUIData() {
        // This must run before setup reads h5, showBar and title; otherwise all three keep their
        // defaults.
        ARouter.getInstance().inject(this)
        findViewById<ExpertWebViewGroup>(R.id.web_view).setup {
            // The back listener is attached only when the bar is shown. The last expression of the
            // branch supplies the visibility.
            findViewById<CustomTopTitleBar>(R.id.title_bar).visibility = if (showBar) {
                findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(View.OnClickListener {
                    onBackPressed()
                })
                View.VISIBLE
            } else {
                View.GONE
            }
            // Setting this replaces the view's client, so the title is updated after every
            // finished load, including later in-page navigations.
            findViewById<FixDWebView>(R.id.webView).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The value is copied into a local so the null check can smart-cast, which a
                    // mutable property does not allow.
                    val finalTitle = title
                    // Fall back to the page's own title when none was passed in
                    if (finalTitle.isNullOrEmpty()) {
                        findViewById<CustomTopTitleBar>(R.id.title_bar).setTitle(view?.title)
                    } else {
                        findViewById<CustomTopTitleBar>(R.id.title_bar).setTitle(finalTitle)
                    }
                }
            }
            // The bridge is registered with a null namespace.
            findViewById<FixDWebView>(R.id.webView).addJavascriptObject(ExpertWebBridge(findViewById<FixDWebView>(R.id.webView)), null)
            // This switch is static and applies to every WebView in the process, but it is turned
            // on only in develop builds.
            if (BaseLibConfig.develop) {
                DWebView.setWebContentsDebuggingEnabled(true)
            }
            findViewById<FixDWebView>(R.id.webView).loadUrl(h5)

        }
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun onRetryUI() {
    }

    override fun subscribeUI() {
        // Login and logout are handled the same way. Back history is cleared so earlier pages
        // can't be reached, and then the current page is reloaded.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_success", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                findViewById<ShopWebViewGroup>(R.id.shopWebView).findViewById<FixDWebView>(R.id.webView).clearHistory()
                findViewById<ExpertWebViewGroup>(R.id.web_view).findViewById<FixDWebView>(R.id.webView).reload()
            }

        })
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_out", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                findViewById<ShopWebViewGroup>(R.id.shopWebView).findViewById<FixDWebView>(R.id.webView).clearHistory()
                findViewById<ExpertWebViewGroup>(R.id.web_view).findViewById<FixDWebView>(R.id.webView).reload()

            }

        })
    }

    /**
     * Results are forwarded after super so the view group can react to activities it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<ExpertWebViewGroup>(R.id.web_view).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * The title bar's back button also comes here. The activity finishes only when the WebView has
     * no earlier page.
     */
    override fun onBackPressed() {
        if (findViewById<ExpertWebViewGroup>(R.id.web_view).findViewById<FixDWebView>(R.id.webView).canGoBack()) {
            findViewById<ExpertWebViewGroup>(R.id.web_view).findViewById<FixDWebView>(R.id.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }

}
