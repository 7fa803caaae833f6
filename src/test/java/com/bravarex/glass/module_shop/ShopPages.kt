package com.bravarex.glass.module_shop

import android.webkit.WebView
import com.bravarex.glass.app.AppRunner
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/** What a shop page's script does in the app's web views: loads, and calls the app through the bridge. */
object ShopPages {
    private val ids = AtomicInteger()

    /** The page the view shows: the link it loaded, whose page (from the backend stand-in) talks to the bridge. */
    fun shown(web: WebView): String {
        val url = AppRunner.waitFor { shadowOf(web).lastLoadedUrl }
        check(URL(url).readText().contains("window._dsbridge.call(")) { "not a bridge page: $url" }
        return url
    }

    /** The page has finished loading: the view's client runs, as the WebView calls it. */
    fun finish(web: WebView) {
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        AppRunner.idle()
    }

    /** The page calls [name] with [data]; nothing waits for an answer. */
    fun send(web: WebView, name: String, data: Any? = null): String {
        val id = "dscb" + ids.incrementAndGet()
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        call.invoke(bridge, name, JSONObject().put("data", data ?: JSONObject.NULL).put("_dscbstub", id).toString())
        AppRunner.idle()
        return id
    }

    /** The page calls [name] with [data] and gets the app's answer (through its callback). */
    fun ask(web: WebView, name: String, data: Any? = null): Any? {
        val id = send(web, name, data)
        val script = AppRunner.waitFor { shadowOf(web).lastEvaluatedJavascript?.takeIf { it.contains("window[\"$id\"](") } }
        return JSONTokener(script.substringAfter("window[\"$id\"](").substringBefore(");delete")).nextValue()
    }
}
