/*
 * Drives the shop's web page through the running app under Robolectric. A click on a home or
 * account view opens ShopWebActivity, and ShopPages confirms that the loaded link serves a bridge
 * page. ShopPages then plays the page's script by calling the bridge by name. Each assertion
 * checks what the app did in answer: the clipboard, a new page, finishing activities, the stored
 * token, the share log, or a started intent. Every test starts with an emptied Hawk store and a
 * new BackendServer, which is closed afterwards, so no login carries over between tests.
 */
package com.bravarex.glass.module_shop

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_home.HomeRunner
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The shop's web page, opened from the home and account tabs with its link, and what its page asks the app. */
@RunWith(RobolectricTestRunner::class)
class ShopPageTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Clearing Hawk before anything starts means each test begins with no stored token, which
        // the sign-out assertion below relies on.
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * The page's web view sits inside a ShopWebViewGroup, so the lookup goes through that group to
     * its inner webView, the view whose bridge ShopPages calls.
     */
    private fun web(page: ShopWebActivity): FixDWebView =
        page.findViewById<ShopWebViewGroup>(R.id.shopWebView).findViewById(R.id.webView)

    @Test
    fun shopPage_fromHomeAndAccountTabs_copiesSharesOpensChatAndCloses() {
        val home = LoginSession.startAtHome()
        home.supportFragmentManager.fragments[0].requireView()
            .findViewById<View>(com.bravarex.glass.module_home.R.id.glass_home_nft_cl).performClick()
        // startedByApp hands back the activity the click just started; the NFT entry must open the
        // nft home link.
        val nft = HomeRunner.startedByApp<ShopWebActivity>()
        assertEquals("http://127.0.0.1:18080/h5/nft/home", ShopPages.shown(web(nft)))

        // the page hands the text over as JSON text, {"str":"…"}, which the bridge reads after its first colon
        ShopPages.send(web(nft), "toShareStr", """{"str":"好物推荐，口令 GX8899 http://127.0.0.1:18080/h5/nft/home 复制本条打开"}""")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is only set once the bridge call has been handled, so the test polls until a
        // non-empty first item appears instead of reading it at once.
        AppRunner.waitFor { clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("好物推荐，口令 GX8899 http://127.0.0.1:18080/h5/nft/home 复制本条打开", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // IMChat opens a second ShopWebActivity that shows exactly the link passed in the str
        // field.
        ShopPages.send(web(nft), "IMChat", JSONObject().put("str", "http://127.0.0.1:18080/h5/shop/chat?to=20001"))
        val chat = HomeRunner.startedByApp<ShopWebActivity>()
        assertEquals("http://127.0.0.1:18080/h5/shop/chat?to=20001", ShopPages.shown(web(chat)))
        // closeCurrentWebview finishes only the chat page; backToRoot, sent on the NFT page, then
        // finishes that one, so both shop pages are finishing before the account tab is used.
        ShopPages.send(web(chat), "closeCurrentWebview")
        AppRunner.waitFor { chat.isFinishing.takeIf { it } }
        ShopPages.send(web(nft), "backToRoot")
        AppRunner.waitFor { nft.isFinishing.takeIf { it } }

        // The tab is chosen by position: child 4 of home_tabs and fragments[4] must stay in step,
        // or this reaches the wrong screen.
        home.findViewById<LinearLayout>(com.bravarex.glass.app.R.id.home_tabs).getChildAt(4).performClick()
        AppRunner.idle()
        home.supportFragmentManager.fragments[4].requireView()
            .findViewById<View>(com.bravarex.glass.module_account.R.id.tv_personal_center).performClick()
        val personal = HomeRunner.startedByApp<ShopWebActivity>()
        assertEquals("http://127.0.0.1:18080/h5/nft/my-community", ShopPages.shown(web(personal)))
    }

    @Test
    fun tokenNeedLogin_closesThePage_signsOut_opensLogin() {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13800000051")
        home.supportFragmentManager.fragments[0].requireView()
            .findViewById<View>(com.bravarex.glass.module_home.R.id.glass_home_nft_cl).performClick()
        val page = HomeRunner.startedByApp<ShopWebActivity>()
        // tokenNeedLogin does three things: it finishes the page, clears the stored token and
        // starts the login screen.
        ShopPages.send(web(page), "tokenNeedLogin")
        AppRunner.waitFor { page.isFinishing.takeIf { it } }
        // The default "" makes this pass whether the key was removed or set to an empty string.
        assertEquals("", Hawk.get("hawk_key_token", ""))
        val login = HomeRunner.startedByApp<android.app.Activity>()
        // The login screen is matched by its class name, so this module needs no import of that
        // class.
        assertEquals("com.bravarex.glass.module_login.mvvm.view.activity.RegisterAndLoginActivity", login.javaClass.name)
    }

    @Test
    fun shareCalls_reachTheShareSdk_andTheEggGameOpensItsPageWithoutTheGame() {
        val logged = mutableListOf<String>()
        var listening = true
        // Logger adapters are global, so this one collects every message until listening is set to
        // false after the share errors are counted.
        Logger.addLogAdapter(object : LogAdapter {
            override fun isLoggable(priority: Int, tag: String?) = listening
            override fun log(priority: Int, tag: String?, message: String) { logged += message }
        })
        val home = LoginSession.startAtHome()
        home.supportFragmentManager.fragments[0].requireView()
            .findViewById<View>(com.bravarex.glass.module_home.R.id.glass_home_nft_cl).performClick()
        val page = HomeRunner.startedByApp<ShopWebActivity>()
        ShopPages.shown(web(page))
        ShopPages.send(web(page), "toShareWX", JSONObject().put("str", "好物推荐"))
        ShopPages.send(web(page), "toShareWXQ", JSONObject().put("str", "好物推荐"))
        ShopPages.send(web(page), "toShareQQ", JSONObject().put("str", "好物推荐"))
        ShopPages.send(web(page), "toShareWandQ", JSONObject().put("platform", "qq").put("url", "http://127.0.0.1:18080/h5/nft/home")
            .put("image", "http://127.0.0.1:18080/img/w1.png").put("title", "数字藏品").put("content", "快来看看"))
        // Each of the four share calls logs one ShareError-> line, so the wait ends only when
        // exactly four have arrived.
        val errors = AppRunner.waitFor { logged.filter { "ShareError->" in it }.takeIf { it.size == 4 } }
        listening = false
        // The platform is the last word of each line; toShareWandQ with platform qq ends up on QQ,
        // like toShareQQ.
        assertEquals(listOf("WEIXIN", "WEIXIN_CIRCLE", "QQ", "QQ"), errors.map { it.substringAfterLast(' ') })

        // jumpEggGame opens no game screen; it starts an ACTION_VIEW intent for the game link.
        ShopPages.send(web(page), "jumpEggGame")
        val game = AppRunner.waitFor { shadowOf(page).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1:18080/h5/game", game.action to game.dataString)
    }
}
