/*
 * Hosts the shop's web pages inside a pull-to-refresh container, with a JavaScript bridge
 * attached. Each constructor inflates the same layout, hands the web view and progress bar to the
 * base class, then installs a client and configures the WebSettings. The client loads links to
 * allowed hosts inside the view and sends every other link to the system as an ACTION_VIEW intent.
 * After each page finishes, the client calls refreshEnable so pull-to-refresh is on only for two
 * exact page URLs.
 */
package com.bravarex.glass.module_shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.config.BaseLibConfig
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.webview.BaseWebViewGroup
import com.bravarex.glass.module_shop.config.ShopBaseConfig
import com.bravarex.glass.module_shop.config.ShopConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import wendu.dsbridge.DWebView

class ShopWebViewGroup : BaseWebViewGroup {


    /**
     * Resolved on first access, which is the first line of whichever constructor runs, so it holds
     * the top activity at construction time. Later external intents are started from that same
     * activity, not from the constructor's context.
     */
    private val activity: Activity by lazy {
        ActivityUtils.getTopActivity()
    }

    /**
     * Used when the view is built from code. The other two constructors repeat this setup step for
     * step, so a change here must be copied to both.
     */
    constructor(context: Context) : super(context) {
        // The layout is inflated from the lazily fetched top activity rather than from the
        // constructor's context, and it is attached to this group.
        LayoutInflater.from(activity).inflate(R.layout.glass_shop_view_shop_webview, this, true)
        // The base class receives the web view and progress bar before the client below is
        // assigned.
        init(findViewById<FixDWebView>(R.id.webView), findViewById<ProgressBar>(R.id.progressBar))

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                XLog.debug("ShopWebViewGroup->onPageFinished:$url")
                //用js注入中文环境
                val javapost = "javascript:setNationGXL('cn')"
                // Runs after every finished page, including redirects and reloads, so the page
                // function is called each time a page loads.
                findViewById<FixDWebView>(R.id.webView).evaluateJavascript(javapost)
                url?.let {
                    if (it == "${ShopConfig.hostNft}${ShopBaseConfig.nftUrl}" || it == "https://mainnet.shop.example/index") {
                        refreshEnable(true)
                    } else {
                        refreshEnable(false)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    XLog.debug("ShopWebViewGroup->onPageFinished:$url")
                    // Each prefix is matched on a host boundary by startsWithUrl. Disk host URLs
                    // stay in the view except those containing the download API path; those fall
                    // through to the system intent below.
                    if (startsWithUrl(it, ShopConfig.host) || startsWithUrl(it, ShopConfig.hostNft) || startsWithUrl(it, "https://mainnet.shop.example/")
                        || startsWithUrl(it, "https://mclient.alipay.com")   //支付跳转的链接地址
                        || startsWithUrl(it, "https://openapi.alipay.com")   //支付跳转的链接地址
                        || startsWithUrl(it, "http://nft.shop.example") || startsWithUrl(it, "http://market.shop.example")
                        || startsWithUrl(it, "http://metaverse.shop.example")
                        ||startsWithUrl(it, "http://store.shop.example")
                        ||startsWithUrl(it, "http://chat.shop.example")
                        || (startsWithUrl(it, "http://disk.shop.example/") && !it.contains("http://disk.shop.example/api/download"))) {
                        // The view loads the URL itself, and because the method returns true, the
                        // WebView does not also load it.
                        view?.loadUrl(it)
                    } else {
                        // Any URL not matched above is handed to the system. If no app can handle
                        // it, startActivity throws, the exception is printed, and the link is
                        // dropped without loading.
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(it)
                            )
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The method returns true on every path, even for a null URL, so the WebView never
                // navigates on its own. A null URL therefore does nothing at all.
                return true
            }
        }

        // The bridge object is registered without a namespace and gets the same web view it
        // serves.
        findViewById<DWebView>(R.id.webView).addJavascriptObject(ShopWebBridge(findViewById(R.id.webView)), null)
        if (BaseLibConfig.develop) {
            // This is a static WebView switch, so in development builds it enables debugging for
            // every WebView in the process, not only this one.
            DWebView.setWebContentsDebuggingEnabled(true)
        }
        // Fixes text zoom at 100 percent, so the system font scale does not resize page text.
        findViewById<WebView>(R.id.webView).settings.textZoom = 100

        findViewById<WebView>(R.id.webView).setScrollbarFadingEnabled(true)

        findViewById<WebView>(R.id.webView).settings.allowFileAccess = true

        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        // mixedContentMode exists only from API 21, hence the version guard. Compatibility mode
        // lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<WebView>(R.id.webView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    /**
     * This is the constructor that layout inflation calls for XML-declared instances. Its body is
     * identical to the context-only constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(activity).inflate(R.layout.glass_shop_view_shop_webview, this, true)
        init(findViewById<FixDWebView>(R.id.webView), findViewById<ProgressBar>(R.id.progressBar))

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                XLog.debug("ShopWebViewGroup->onPageFinished:$url")
                //用js注入中文环境
                val javapost = "javascript:setNationGXL('cn')"
                findViewById<FixDWebView>(R.id.webView).evaluateJavascript(javapost)
                url?.let {
                    if (it == "${ShopConfig.hostNft}${ShopBaseConfig.nftUrl}" || it == "https://mainnet.shop.example/index") {
                        refreshEnable(true)
                    } else {
                        refreshEnable(false)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    XLog.debug("ShopWebViewGroup->onPageFinished:$url")
                    if (startsWithUrl(it, ShopConfig.host) || startsWithUrl(it, ShopConfig.hostNft) || startsWithUrl(it, "https://mainnet.shop.example/")
                        || startsWithUrl(it, "https://mclient.alipay.com")   //支付跳转的链接地址
                        || startsWithUrl(it, "https://openapi.alipay.com")   //支付跳转的链接地址
                        || startsWithUrl(it, "http://nft.shop.example") || startsWithUrl(it, "http://market.shop.example")
                        || startsWithUrl(it, "http://metaverse.shop.example")
                        ||startsWithUrl(it, "http://store.shop.example")
                        ||startsWithUrl(it, "http://chat.shop.example")
                        || (startsWithUrl(it, "http://disk.shop.example/") && !it.contains("http://disk.shop.example/api/download"))) {
                        view?.loadUrl(it)
                    } else {
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(it)
                            )
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return true
            }
        }

        findViewById<DWebView>(R.id.webView).addJavascriptObject(ShopWebBridge(findViewById(R.id.webView)), null)
        if (BaseLibConfig.develop) {
            DWebView.setWebContentsDebuggingEnabled(true)
        }
        findViewById<WebView>(R.id.webView).settings.textZoom = 100

        findViewById<WebView>(R.id.webView).setScrollbarFadingEnabled(true)

        findViewById<WebView>(R.id.webView).settings.allowFileAccess = true

        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<WebView>(R.id.webView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    /**
     * This is the form with a default style attribute; it performs the same setup as the other two
     * constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(activity).inflate(R.layout.glass_shop_view_shop_webview, this, true)
        init(findViewById<FixDWebView>(R.id.webView), findViewById<ProgressBar>(R.id.progressBar))

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                XLog.debug("ShopWebViewGroup->onPageFinished:$url")
                //用js注入中文环境
                val javapost = "javascript:setNationGXL('cn')"
                findViewById<FixDWebView>(R.id.webView).evaluateJavascript(javapost)
                url?.let {
                    if (it == "${ShopConfig.hostNft}${ShopBaseConfig.nftUrl}" || it == "https://mainnet.shop.example/index") {
                        refreshEnable(true)
                    } else {
                        refreshEnable(false)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    XLog.debug("ShopWebViewGroup->onPageFinished:$url")
                    if (startsWithUrl(it, ShopConfig.host) || startsWithUrl(it, ShopConfig.hostNft) || startsWithUrl(it, "https://mainnet.shop.example/")
                        || startsWithUrl(it, "https://mclient.alipay.com")   //支付跳转的链接地址
                        || startsWithUrl(it, "https://openapi.alipay.com")   //支付跳转的链接地址
                        || startsWithUrl(it, "http://nft.shop.example") || startsWithUrl(it, "http://market.shop.example")
                        || startsWithUrl(it, "http://metaverse.shop.example")
                        ||startsWithUrl(it, "http://store.shop.example")
                        ||startsWithUrl(it, "http://chat.shop.example")
                        || (startsWithUrl(it, "http://disk.shop.example/") && !it.contains("http://disk.shop.example/api/download"))) {
                        view?.loadUrl(it)
                    } else {
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(it)
                            )
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return true
            }
        }

        findViewById<DWebView>(R.id.webView).addJavascriptObject(ShopWebBridge(findViewById(R.id.webView)), null)
        if (BaseLibConfig.develop) {
            DWebView.setWebContentsDebuggingEnabled(true)
        }
        findViewById<WebView>(R.id.webView).settings.textZoom = 100

        findViewById<WebView>(R.id.webView).setScrollbarFadingEnabled(true)

        findViewById<WebView>(R.id.webView).settings.allowFileAccess = true

        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<WebView>(R.id.webView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    private fun startsWithUrl(url: String, prefix: String): Boolean {
        if (!url.startsWith(prefix)) return false
        // A prefix ending in "/" already marks a boundary, and an exact match has no next
        // character to test. The length check also keeps the index on the next line in range.
        if (prefix.endsWith("/") || url.length == prefix.length) return true
        return url[prefix.length] in "/?#"
    }

    /**
     * Called from onPageFinished after each page load. Disabling only turns off the pull gesture
     * and leaves the last listener attached.
     */
    fun refreshEnable(enable: Boolean){
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableRefresh(enable)
        if(enable){
            // Each enable call installs a fresh listener that replaces the previous one, so
            // repeated calls do not stack reloads.
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(it: RefreshLayout) {
                    findViewById<FixDWebView>(R.id.webView).reload()
                    // Reload does not report back to the layout, so the refresh indicator is
                    // closed after a fixed 2000 ms delay rather than when the page finishes.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh(2000)
                }

            })
        }
    }

}
