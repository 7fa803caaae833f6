package com.bravarex.glass.module_home

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.SplashActivity
import com.bravarex.glass.module_home.mvvm.view.fragment.HomeTabFragment2
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.coinPrices
import com.orhanobut.hawk.Hawk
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
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    private fun homeTab(): HomeTabFragment2 {
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        val home = AppRunner.next<HomeActivity>(AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent()))
        return home.supportFragmentManager.fragments[0] as HomeTabFragment2
    }

    @Test
    fun feed_showsBannerProductsNoticeHotEventsGroupsAndPolledCoinPrice() {
        val view = homeTab().requireView()
        val products = view.findViewById<RecyclerView>(R.id.recRecyclerView)
        AppRunner.waitFor { products.adapter!!.itemCount.takeIf { it == 3 } }
        val cps = view.findViewById<TextView>(R.id.glass_home_cps)
        AppRunner.waitFor { cps.text.toString().takeIf { it == "0.8520" } }
        server.coinPrices["CPS"] = "0.9100"
        AppRunner.waitFor { cps.text.toString().takeIf { it == "0.9100" } }
        val notice = view.findViewById<TextView>(R.id.glass_home_mask_txt)
        // the notice line takes the next recommended article every 3 seconds of the main clock
        AppRunner.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            notice.text.toString().takeIf { it == "官方公告：近视防控小知识" }
        }
        AppRunner.waitFor { view.findViewById<RecyclerView>(R.id.myPullRecyclerView).adapter!!.itemCount.takeIf { it == 3 } }
        println(AppRunner.texts(view))
    }
}
