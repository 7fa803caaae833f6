/*
 * Taps each way from the home screen into the shop module after an SMS login: a banner image, a
 * hot-event row, a product, a recommended expert, and a vision-hub module. After each tap it
 * checks which activity was started and the link passed in its "h5" extra. Shop routes are made
 * plain activities before any tap, so each tap's target can be read from the started intent. The
 * expert and deal links are built from the routers' own paths, with an empty prefix when a router
 * is absent. Each test gets a fresh BackendServer, closed along with the account screens
 * afterwards.
 */
package com.bravarex.glass.module_home

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_router.module_shop.ExpertModuleRouter
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.module_home.mvvm.view.activity.vision.VisionActivity
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.server.BackendServer
import com.flyco.tablayout.CommonTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shop and expert pages come with module_shop; these taps build their routes and links. */
@RunWith(RobolectricTestRunner::class)
class ShopLinksTest {
    /**
     * Created before each test and closed after it, so no state from the server carries between
     * tests.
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

    /** The route (by the activity it opens) and link of the page the app opened last. */
    private fun opened(): Pair<String, String?> = HomeRunner.startedByApp<android.app.Activity>().intent
        .let { it.component!!.className to it.getStringExtra("h5") }

    /**
     * Resolved on each read and compared with the class name that opened() reports for the started
     * intent.
     */
    private val shopPage get() = HomeRunner.destination("/glass_module_shop/activity_shop")
    private val expertPage get() = HomeRunner.destination("/glass_module_shop/activity_expert")

    @Test
    fun taps_openTheShopAndExpertPagesWithTheirLinks() {
        HomeRunner.shopPagesAsPlainActivities()
        // Nullable, so the expected links fall back to an empty prefix instead of throwing when
        // the route has no provider.
        val shopRouter by route<ShopModuleRouter?>("/glass_module_shop/router")
        val expertRouter by route<ExpertModuleRouter?>("/glass_module_shop/expert_router")
        val home = LoginSession.startAtHome()
        // a doctor's page is for signed-in users (its route's extras)
        LoginSession.loginBySms(server, home, "13800000041")
        // The first fragment of home is the tab whose views the banner, tab layout and lists below
        // come from.
        val tab = home.supportFragmentManager.fragments[0].requireView()

        val banner = tab.findViewById<BGABanner>(R.id.banner)
        // The banner has to report exactly two items before item 1 exists to be clicked.
        AppRunner.waitFor { banner.itemCount.takeIf { it == 2 } }
        banner.currentItem = 1
        banner.getItemView<ImageView>(1).performClick()
        assertEquals(shopPage to "http://127.0.0.1:18080/shop/#/activity", opened())

        // The tab is selected first and then its title is clicked, so that the hot-event child
        // fragment is shown before it is looked up.
        tab.findViewById<CommonTabLayout>(R.id.ctl_tab).currentTab = 1
        tab.findViewById<CommonTabLayout>(R.id.ctl_tab).getTitleView(1).performClick()
        // The child fragment is found by its class's simple name, and the helper waits until its
        // list shows two rows.
        val events = HomeRunner.items(home.supportFragmentManager.fragments[0].childFragmentManager.fragments
            .first { it.javaClass.simpleName == "HotEventFragment" }.requireView().findViewById<RecyclerView>(R.id.recyclerView), 2)
        events[0].findViewById<View>(R.id.root_layout).performClick()
        assertEquals(shopPage to "http://127.0.0.1:18080/shop/#/event/1", opened())

        HomeRunner.items(tab.findViewById(R.id.rv_products), 2)[1].performClick()
        assertEquals(shopPage to "http://127.0.0.1:18080/h5/shop/shop-detail?wid=W2", opened())

        HomeRunner.items(tab.findViewById(R.id.rv_experts), 2)[0].performClick()
        // The expert link is the router's mine path with the expert's id appended, for example ""
        // + "20001" when the router is absent.
        assertEquals(expertPage to (expertRouter?.getExpertMinePath() ?: "") + "20001", opened())

        ARouter.getInstance().build("/glass_module_home/vision").navigation(home)
        val vision = AppRunner.next<VisionActivity>(home)
        // Index 1 of the five hub modules leads to the shop deal page with its first-level class
        // in the query.
        HomeRunner.items(vision.findViewById(R.id.rv_modules), 5)[1].performClick()
        assertEquals(shopPage to (shopRouter?.getShopDealPath() ?: "") + "?clazzOne=10000001", opened())
    }
}
