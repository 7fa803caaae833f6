/*
 * Robolectric tests of the home tab, each run against a fresh BackendServer that start builds and
 * stop closes after the account screens are shut. The home activity comes from LoginSession, and
 * its first fragment is the tab under test. One test walks the feed: banner, product rows, shop
 * rows, a coin price that follows a server-side change, and the notice line that rotates on a
 * timer. The other test finds the bell by searching the view tree and checks that its icon
 * switches to the checked drawable once a user with unread messages signs in by SMS.
 */
package com.bravarex.glass.module_home

import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_home.businessview.MessageIconView
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.coinPrices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * Replaced in every start, so no server state carries over between tests.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    @Test
    fun feed_showsBannerProductsNoticeGroupsAndPolledCoinPrice() {
        // The home activity's first fragment is the home tab; requireView throws if that fragment
        // has no view yet.
        val view = LoginSession.startAtHome().supportFragmentManager.fragments[0].requireView()
        // The block yields null until the banner holds exactly two items, so waitFor keeps
        // retrying until both banner entries have loaded.
        AppRunner.waitFor { view.findViewById<BGABanner>(R.id.banner).itemCount.takeIf { it == 2 } }
        // Asks for three product rows and checks only the first one's name.
        val products = HomeRunner.items(view.findViewById(R.id.recRecyclerView), 3)
        assertEquals("防蓝光眼镜", products[0].findViewById<TextView>(R.id.product_name).text.toString())
        val groups = HomeRunner.items(view.findViewById(R.id.myPullRecyclerView), 3)
        assertEquals("明目眼镜店", groups[0].findViewById<TextView>(R.id.tv_title).text.toString())

        val cps = view.findViewById<TextView>(R.id.glass_home_cps)
        AppRunner.waitFor { cps.text.toString().takeIf { it == "0.8520" } }
        // Editing the server's price map after the first value has shown proves the tab keeps
        // polling rather than reading the price once.
        server.coinPrices["CPS"] = "0.9100"
        AppRunner.waitFor { cps.text.toString().takeIf { it == "0.9100" } }

        // the notice line takes the next recommended article every 3 seconds of the main clock
        val notice = view.findViewById<TextView>(R.id.glass_home_mask_txt)
        AppRunner.waitFor {
            // Each retry moves the main looper clock on by 3 seconds, which fires the rotation
            // timer, until the expected article title is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            notice.text.toString().takeIf { it == "官方公告：近视防控小知识" }
        }
    }

    @Test
    fun unreadDot_showsOnceTheSignedInUserHasUnreadMessages() {
        val server = server
        val home = LoginSession.startAtHome()
        // The bell sits somewhere inside the tab's view tree, so findBell searches for it; the !!
        // fails the test if there is none.
        val bell = home.supportFragmentManager.fragments[0].requireView().let { findBell(it as ViewGroup)!! }
        val icon = bell.getChildAt(0) as ImageView
        // Before anyone signs in, the icon is the plain drawable.
        assertEquals(R.drawable.glass_home_msg_icon, shadowOf(icon.drawable).createdFromResId)

        // Signing in as this number must bring unread messages, because the icon is expected to
        // switch to the checked drawable afterwards.
        LoginSession.loginBySms(server, home, "13600136001")
        AppRunner.waitFor { shadowOf(icon.drawable).createdFromResId.takeIf { it == R.drawable.glass_home_msg_icon_checked } }
    }

    /**
     * Depth-first search in child order that returns the first MessageIconView found, descending
     * into nested ViewGroups, or null when the subtree holds none.
     */
    private fun findBell(group: ViewGroup): MessageIconView? = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOfOrNull { it as? MessageIconView ?: (it as? ViewGroup)?.let(::findBell) }
}
