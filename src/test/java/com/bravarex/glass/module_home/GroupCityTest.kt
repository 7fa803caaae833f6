package com.bravarex.glass.module_home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.view.activity.home.GroupCityListActivity
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupCityTest {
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
    fun pickCity_feedShowsThatCitysGroupBuys() {
        val home = LoginSession.startAtHome()
        val groups = home.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.myPullRecyclerView)
        HomeRunner.items(groups, 3)

        ARouter.getInstance().build("/glass_module_home/group_city_list").navigation(home)
        val cities = AppRunner.next<GroupCityListActivity>(home)
        val items = HomeRunner.items(cities.findViewById(R.id.recyclerView), 3)
        assertEquals(listOf("南京", "上海", "北京"), items.map { it.findViewById<TextView>(R.id.tv_city).text.toString() })
        items[1].findViewById<android.view.View>(R.id.root).performClick()

        assertTrue(cities.isFinishing)
        assertEquals("310100", Hawk.get<CityBean>(CityBean::class.java.name).cityCode)
        val shown = HomeRunner.items(groups, 1)
        assertEquals("上海光明眼镜", shown[0].findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
