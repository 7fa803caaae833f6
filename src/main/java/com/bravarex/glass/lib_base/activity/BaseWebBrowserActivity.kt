/*
 * Everything is set up in initUIData. The title bar's left button finishes the activity,
 * JavaScript is turned on, a plain WebViewClient is installed, and a chrome client copies load
 * progress to the bar. The URL is loaded last, after the clients are in place.
 */
package com.bravarex.glass.lib_base.activity

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.R
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar

/**
 * A web page with a title bar: the extras "extra_title" and "extra_url" (route /glass_lib_base/web).
 */
class BaseWebBrowserActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.glass_base_activity_web_browser

    override fun initUIData() {
        val titleBar = findViewById<CustomTopTitleBar>(R.id.title_bar)
        titleBar.setTitle(intent.getStringExtra("extra_title"))
        titleBar.onLeftClickListener = android.view.View.OnClickListener { finish() }
        val progress = findViewById<ProgressBar>(R.id.progress)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links that are followed load inside this WebView instead of
        // being handed to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress.progress = newProgress
                // The bar is hidden at 100 and shown for any lower value, so each new page load
                // brings it back.
                progress.visibility = if (newProgress == 100) ProgressBar.GONE else ProgressBar.VISIBLE
            }
        }
        webView.loadUrl(intent.getStringExtra("extra_url").orEmpty())
    }

    override fun subscribeUI() {
    }

    override fun onRetryUI() {
    }
}
