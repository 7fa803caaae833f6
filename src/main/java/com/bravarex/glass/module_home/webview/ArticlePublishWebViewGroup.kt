/*
 * Custom view group that inflates a layout holding a BridgeWebView and a ProgressBar into itself
 * and hands both views to the base class's init. Each of the three constructors repeats the same
 * inflate, look-up and init steps after its super call, so the views exist before init runs,
 * whichever constructor the framework or code uses.
 */
package com.bravarex.glass.module_home.webview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import com.bravarex.glass.lib_base.webview.BaseWebViewGroup
import com.bravarex.glass.module_home.R
import com.github.lzyzsd.jsbridge.BridgeWebView

class ArticlePublishWebViewGroup : BaseWebViewGroup {

    constructor(context: Context) : super(context) {
        // Passing this with true attaches the inflated layout's views as children of this group,
        // so the findViewById look-ups below can find them.
        LayoutInflater.from(context).inflate(R.layout.glass_home_view_article_webview, this, true)
        val webView = findViewById<BridgeWebView>(R.id.bridgeWebView)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        init(webView,progressBar)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.glass_home_view_article_webview, this, true)
        val webView = findViewById<BridgeWebView>(R.id.bridgeWebView)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        init(webView,progressBar)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.glass_home_view_article_webview, this, true)
        val webView = findViewById<BridgeWebView>(R.id.bridgeWebView)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        init(webView,progressBar)
    }

}
