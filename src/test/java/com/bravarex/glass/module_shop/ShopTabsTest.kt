/*
 * Walks the home screen's web tabs under Robolectric and plays each page's bridge calls through
 * ShopPages. Each tab must load its link and get setNationGXL('cn') once its page finishes. Signed
 * out, the tabs answer empty token and uid. After an SMS login the same tabs answer the account's
 * own values. The group-buy link takes its coordinates from a location stored in Hawk before the
 * home starts.
 */
package com.bravarex.glass.module_shop

import android.widget.LinearLayout
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_amap.MapLocationBean
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.accounts
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The community, shop, group-buy and NFT tabs: their pages, and what the pages ask the app. */
@RunWith(RobolectricTestRunner::class)
class ShopTabsTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * Clicks the tab at index, idles so its fragment gets its view, then takes the fragment at the
     * same index; this assumes fragment order matches tab order.
     */
    private fun tab(home: HomeActivity, index: Int): FixDWebView {
        home.findViewById<LinearLayout>(com.bravarex.glass.app.R.id.home_tabs).getChildAt(index).performClick()
        AppRunner.idle()
        return home.supportFragmentManager.fragments[index].requireView().findViewById(R.id.webView)
    }

    @Test
    fun tabs_loadTheirPages_andTellThePageWhoIsSignedIn() {
        // the location the app's map step keeps for the group-buy city
        Hawk.put(MapLocationBean::class.java.name, MapLocationBean().apply { initLatitude = 31.23; initLongitude = 121.47 })
        val home = LoginSession.startAtHome(fresh = false)
        // Index 4 is left out because that tab holds the account screen rather than a shop web
        // view; the group-buy link carries the stored 31.23 and 121.47.
        val pages = mapOf(
            1 to "http://127.0.0.1:18080/h5/nft/community",
            2 to "http://127.0.0.1:18080/h5/shop/home",
            3 to "http://127.0.0.1:18080/h5/nft/group-buy?lat=31.23&lng=121.47",
            5 to "http://127.0.0.1:18080/h5/nft/nft",
        )
        pages.forEach { (index, url) ->
            val web = tab(home, index)
            assertEquals(url, ShopPages.shown(web))
            // Firing onPageFinished makes the app evaluate setNationGXL('cn'), which must be the
            // last script run on the view.
            ShopPages.finish(web)
            assertEquals("javascript:setNationGXL('cn')", shadowOf(web).lastEvaluatedJavascript)
            // Signed out, both calls answer an empty string, whether getToken is sent with null
            // data or with none.
            assertEquals("", ShopPages.ask(web, "getToken", null))
            assertEquals("", ShopPages.ask(web, "getUid"))
        }

        LoginSession.loginBySms(server, home, "13800000011")
        val account = server.accounts.find("+86", "13800000011")!!
        pages.keys.forEach { index ->
            val web = tab(home, index)
            // Once signed in, getToken answers the account's token (here asked with force set to
            // true) and getUid its uid, on every tab.
            assertEquals(account.token, ShopPages.ask(web, "getToken", org.json.JSONObject().put("force", true)))
            assertEquals(account.uid, ShopPages.ask(web, "getUid"))
        }
    }
}
