/*
 * Builds a web view container for the shop module. Each constructor inflates the same layout into
 * this view, passes its web view and progress bar to the base class's init, then sets a
 * page-finished callback and web settings. After every page load, the callback runs a script that
 * calls setNationGXL with 'cn'. Callers then configure an instance through setup.
 */
package com.bravarex.glass.module_shop.expert

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.webview.BaseWebViewGroup
import com.bravarex.glass.module_shop.FixDWebView
import com.bravarex.glass.module_shop.R

class ExpertWebViewGroup : BaseWebViewGroup {

    // 存放 Activity,
    private val activity: Activity by lazy { ActivityUtils.getTopActivity() }

    /**
     * The three constructors differ only in their super call and have matching bodies, so a change
     * made to one must be copied to the other two.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(activity).inflate(R.layout.glass_shop_view_webview, this, true)
        val webView = findViewById<FixDWebView>(R.id.webView)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        init(webView,progressBar)
        // Assigned after init, so it replaces any WebViewClient set on this view before this
        // point.
        webView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs once for each finished load, so every page the view navigates to gets this
                // call, not only the first one.
                findViewById<FixDWebView>(R.id.webView).evaluateJavascript("javascript:setNationGXL('cn')")
            }
        }
        // A textZoom of 100 keeps page text at its own size whatever the system font scale is.
        webView.settings.textZoom = 100
        webView.isScrollbarFadingEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(activity).inflate(R.layout.glass_shop_view_webview, this, true)
        val webView = findViewById<FixDWebView>(R.id.webView)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        init(webView,progressBar)
        webView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<FixDWebView>(R.id.webView).evaluateJavascript("javascript:setNationGXL('cn')")
            }
        }
        webView.settings.textZoom = 100
        webView.isScrollbarFadingEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true

    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(activity).inflate(R.layout.glass_shop_view_webview, this, true)
        val webView = findViewById<FixDWebView>(R.id.webView)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        init(webView,progressBar)
        webView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<FixDWebView>(R.id.webView).evaluateJavascript("javascript:setNationGXL('cn')")
            }
        }
        webView.settings.textZoom = 100
        webView.isScrollbarFadingEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
    }

    /**
     * Runs the block with this view as its receiver, so callers can write setup { ... } and use
     * members directly. It returns nothing.
     */
    fun setup(block: ExpertWebViewGroup.() -> Unit) {
        block.invoke(this)
    }
}
