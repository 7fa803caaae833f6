/*
 * Checks the launch flow under Robolectric from a fresh install. It covers the splash screen's
 * first-start privacy dialog, what accepting or refusing stores, and which module applications
 * start lazily. It also checks home's seven tabs and their fragments, including after recreation.
 * Each test begins with empty Hawk storage, and activities are started and waited for through
 * AppRunner.
 */
package com.bravarex.glass.app

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.bravarex.glass.module_account.mvvm.view.fragment.AccountTabFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun freshInstall() {
        // Empties Hawk storage so each test starts as a fresh install, with no first-start flag
        // stored.
        Hawk.deleteAll()
    }

    /** The module applications that lazyInit loaded, as XLog records them. */
    private fun lazyLoaded() = ShadowLog.getLogsForTag("XLog").map { it.msg }
        .filter { it.startsWith("LazyInitApp:") }.map { it.substringAfterLast('.').substringBefore('@') }

    /**
     * Null when the splash showed no first-start dialog; the dialog's tag is its class's simple
     * name.
     */
    private fun dialogOf(splash: AppCompatActivity) =
        splash.supportFragmentManager.findFragmentByTag(FirstStartUpDialog::class.java.simpleName) as FirstStartUpDialog?

    @Test
    fun firstStart_accept_storesConsent_initsModules_opensHome() {
        val splash = AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent())
        assertTrue(splash is SplashActivity)
        val dialog = dialogOf(splash)!!
        assertEquals(listOf("光学链", "拒绝", "同意"), listOf(dialog.titleTextView.text, dialog.leftButton.text, dialog.rightButton.text).map { it.toString() })
        // the module applications on GlassApplication's list ran their onCreate
        assertTrue(Hawk.isBuilt())
        // Before consent no module application has been lazily loaded, so no such log line exists
        // yet.
        assertTrue(lazyLoaded().isEmpty())

        // Accepting stores the first-start flag as false, then lazily loads three module
        // applications in the order asserted next.
        dialog.rightButton.performClick()
        assertEquals(false, Hawk.get<Boolean>(SplashActivity.FIRST_STARTUP))
        assertEquals(listOf("UmengApplication", "PWalletModuleApplication", "AMapApplication"), lazyLoaded())
        val home = AppRunner.next<HomeActivity>(splash)
        assertTrue(splash.isFinishing)
        // Home starts with seven tab views, and the first tab, index 0, is selected.
        assertEquals(7, home.findViewById<android.widget.LinearLayout>(R.id.home_tabs).childCount)
        assertEquals(0, home.currentIndex)
    }

    @Test
    fun firstStart_refuse_keepsFlag_opensHome_asksAgainNextStart() {
        val splash = AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent())
        // Refusing leaves the flag true, yet the app still goes on to home.
        dialogOf(splash)!!.leftButton.performClick()
        assertEquals(true, Hawk.get<Boolean>(SplashActivity.FIRST_STARTUP))
        AppRunner.next<HomeActivity>(splash)

        // A second launch in the same test finds the flag still true and shows the dialog again.
        val again = AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent())
        assertNotNull(dialogOf(again))
    }

    @Test
    fun laterStart_goesStraightToHome() {
        // A stored false flag makes the splash skip the dialog and go straight to home.
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        val splash = AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent())
        assertNull(dialogOf(splash))
        AppRunner.next<HomeActivity>(splash)
    }

    @Test
    fun laterStart_recreatedWhileWaiting_stillOpensHome() {
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        // Recreating the splash before it has started home checks that the pending move to home
        // survives the new instance.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, AppRunner.launcherIntent()).setup().recreate()
        AppRunner.next<HomeActivity>(splash.get())
    }

    @Test
    fun home_recreated_keepsOneFragmentPerTab() {
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        val splash = AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent())
        // Takes the intent the splash started without launching it, so home can be built here and
        // then recreated.
        val intent = AppRunner.waitFor { shadowOf(splash).nextStartedActivity }
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().recreate().get()
        // After recreation the container must still hold seven tab fragments, not a second set,
        // and only tab 0 is visible.
        val fragments = home.supportFragmentManager.fragments.filter { it.id == R.id.home_container }
        assertEquals(7, fragments.size)
        assertEquals(listOf(0), fragments.indices.filter { !fragments[it].isHidden })
    }

    @Test
    fun tabs_openTheirFragments_andIndexSelectsTab() {
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        val splash = AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent())
        // Routes to home with an index extra of 4, so the fifth tab must be the selected one.
        ARouter.getInstance().build("/glass_app/home").withInt("index", 4).navigation(splash)
        val home = AppRunner.next<HomeActivity>(splash)
        assertEquals(4, home.currentIndex)
        val fragments = home.supportFragmentManager.fragments
        assertEquals(7, fragments.size)
        // the first tab is module_home's, the fifth module_account's, the second to fourth and sixth module_shop's;
        // the chat tab's module is not here
        assertTrue(fragments[4] is AccountTabFragment)
        assertEquals(listOf("CommunityTabFragment", "ShopTabFragment", "GroupTabFragment", "NFTTabFragment"),
            listOf(1, 2, 3, 5).map { fragments[it].javaClass.simpleName })
        assertTrue(fragments[6] is EmptyTabFragment)
        assertEquals(listOf(4), fragments.indices.filter { !fragments[it].isHidden })

        val tabs = home.findViewById<android.widget.LinearLayout>(R.id.home_tabs)
        // Tapping the seventh tab view selects index 6, hiding the account fragment and showing
        // the empty one.
        tabs.getChildAt(6).performClick()
        assertEquals(6, home.currentIndex)
        assertTrue(fragments[4].isHidden)
        assertFalse(fragments[6].isHidden)
    }
}
