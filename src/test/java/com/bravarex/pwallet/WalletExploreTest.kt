/*
 * Opens the wallet's web pages under Robolectric and plays their bridge calls. The explore list
 * must offer three block browser pages, and a picked one loads its link and title. Bridge handlers
 * are then called by name through the view registered as WebViewJavascriptBridge. The feedback
 * page's form is posted by hand, and the test checks that the BackendServer recorded it.
 */
package com.bravarex.pwallet

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.WalletApi
import com.bravarex.pwallet.WalletScreens.row
import com.bravarex.pwallet.WalletScreens.tap
import com.bravarex.pwallet.ui.activity.ExploreActivity
import com.bravarex.pwallet.ui.activity.ManageActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import com.bravarex.pwallet.ui.activity.web.WebAppDetailsActivity
import com.bravarex.pwallet.ui.activity.web.WebFeedBackActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Exploring DApps and block browsers, and sending feedback, in the wallet's web pages. */
@RunWith(RobolectricTestRunner::class)
class WalletExploreTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /** What the page does through the bridge: calls the app's handler of that name. */
    private fun pageCalls(web: BridgeWebView, handler: String) {
        // The object registered as WebViewJavascriptBridge is the BridgeWebView itself; calling a
        // handler with empty data and callback id cb1, then idling, lets the app's handler finish
        // its work.
        val bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge") as BridgeWebView
        bridge.callHandler(handler, "", "cb1")
        AppRunner.idle()
    }

    @Test
    fun explore_opensABrowserPage_withTheBridge() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        tap(main, R.id.iv_search)
        val explore = AppRunner.next<ExploreActivity>(main)
        val list = explore.view<RecyclerView>(R.id.recyclerview)
        // Each entry is one row with a single text, in the order BTC, ETH, BTY.
        assertEquals(listOf(listOf("BTC 区块浏览器"), listOf("ETH 区块浏览器"), listOf("BTY 区块浏览器")), WalletScreens.allTexts(list))
        row(list, "BTY 区块浏览器").performClick()
        val page = AppRunner.next<WebAppDetailsActivity>(explore)
        val web = page.view<BridgeWebView>(R.id.web_view)
        assertEquals("http://127.0.0.1:18080/pwallet/browser/", shadowOf(web).lastLoadedUrl)
        // The page title is taken from the entry's name.
        assertEquals("BTY 区块浏览器", page.title.toString())

        pageCalls(web, "getUid")
        // With no one signed in, getUid only shows the 请先登录 toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        // closeCurrentWebview finishes the page, and the explore screen's back icon finishes that
        // screen too.
        pageCalls(web, "closeCurrentWebview")
        assertTrue(page.isFinishing)
        tap(explore, R.id.iv_back)
        assertTrue(explore.isFinishing)
    }

    @Test
    fun feedback_sentFromItsPage() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        tap(main, R.id.iv_manage)
        val manage = AppRunner.next<ManageActivity>(main)
        tap(manage, R.id.ll_feedback)
        val feedback = AppRunner.next<WebFeedBackActivity>(manage)
        val web = feedback.view<BridgeWebView>(R.id.web_view)
        val url = shadowOf(web).lastLoadedUrl
        // The served page must contain a form whose action is interface/feedback/add; that action
        // is resolved against the page URL and posted here.
        assertTrue(URL(url).readText().contains("action=\"interface/feedback/add\""))

        val form = URL(URL(url), "interface/feedback/add").openConnection() as HttpURLConnection
        form.requestMethod = "POST"
        form.doOutput = true
        // The content is URL-encoded as UTF-8 so the Chinese text arrives intact in the form body.
        form.outputStream.use { it.write("type=1&connect=13800000000&content=${URLEncoder.encode("转账很快", "UTF-8")}".toByteArray()) }
        assertEquals(200, form.responseCode)
        pageCalls(web, "closeCurrentWebview")
        assertTrue(feedback.isFinishing)
        // The backend must hold exactly one feedback, with this content.
        assertEquals(listOf("转账很快"), WalletApi.feedback(server).map { it.content })
    }
}
