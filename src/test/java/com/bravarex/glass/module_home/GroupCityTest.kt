/*
 * Robolectric tests for picking the city whose group buys the home tab lists, either from the city
 * list or by location. openCityList starts the app, waits for the home tab's group buys, and opens
 * the city list by its route. It also stores the home, group list and city screen in fields the
 * tests read afterwards. The chosen city is read back from Hawk, and the home list is checked for
 * that city's shops. The location test also goes through the permission explanation and the system
 * request.
 */
package com.bravarex.glass.module_home

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.view.activity.home.GroupCityListActivity
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.maker.MakerScreens
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Each test gets a fresh BackendServer and leaves no screens open.
 */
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

    /**
     * These three fields are set by openCityList, so each test must call it before using them.
     */
    private lateinit var home: HomeActivity
    private lateinit var groups: RecyclerView
    private lateinit var cities: GroupCityListActivity

    /** From the app's start, once the home tab lists its group buys: the city list, when it shows its three cities. */
    private fun openCityList(): List<View> {
        home = LoginSession.startAtHome()
        groups = home.supportFragmentManager.fragments[0].requireView().findViewById(R.id.myPullRecyclerView)
        HomeRunner.items(groups, 3)
        // The city list is opened by its route from the home activity, and AppRunner.next takes
        // the activity that home started.
        ARouter.getInstance().build("/glass_module_home/group_city_list").navigation(home)
        cities = AppRunner.next(home)
        // Waits until the city list shows three rows.
        return HomeRunner.items(cities.findViewById(R.id.recyclerView), 3)
    }

    @Test
    fun pickCity_feedShowsThatCitysGroupBuys() {
        val items = openCityList()
        assertEquals(listOf("南京", "上海", "北京"), items.map { it.findViewById<TextView>(R.id.tv_city).text.toString() })
        // Taps the second city. The order was just checked, so this is the second name listed.
        items[1].findViewById<android.view.View>(R.id.root).performClick()

        // Picking a city closes the list at once.
        assertTrue(cities.isFinishing)
        // The chosen city is kept in Hawk under the CityBean class name, and its code is what the
        // next assertion expects.
        assertEquals("310100", Hawk.get<CityBean>(CityBean::class.java.name).cityCode)
        // The home list reloads for the picked city and shows one group buy.
        val shown = HomeRunner.items(groups, 1)
        assertEquals("上海光明眼镜", shown[0].findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun locate_explainsThenSelectsTheLocatedCity_andTheSearchBarSendsTheFix() {
        openCityList()

        // no permission yet: the explanation, then the system's request, granted
        cities.findViewById<View>(R.id.tv_location_get).performClick()
        // Without the permission, the first tap shows an explanation dialog before any system
        // request.
        val dialog = MakerScreens.dialog()
        assertTrue("位置权限使用说明" in AppRunner.texts(dialog.window!!.decorView))
        MakerScreens.tapText(dialog.window!!.decorView, "确定")
        val request = shadowOf(cities).lastRequestedPermission
        val location = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Both location permissions are requested together, coarse before fine.
        assertEquals(location.toList(), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*location)
        // The test grants both permissions and delivers the result itself through the activity's
        // callback.
        cities.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))

        // With the permission now held, the same button locates the device.
        cities.findViewById<View>(R.id.tv_location_get).performClick()
        val current = cities.findViewById<TextView>(R.id.tv_location_current)
        AppRunner.waitFor { current.text.toString().takeIf { it == "南京" } }
        // The located city replaces the stored one, and the home list reloads to that city's two
        // group buys.
        assertEquals("320100", Hawk.get<CityBean>(CityBean::class.java.name).cityCode)
        assertEquals(listOf("明目眼镜店", "视界光学"), HomeRunner.items(groups, 2).map { it.findViewById<TextView>(R.id.tv_title).text.toString() })

        // Routes the shop pages to a plain activity, so the search bar's intent can be started and
        // read.
        HomeRunner.shopPagesAsPlainActivities()
        home.supportFragmentManager.fragments[0].requireView().findViewById<View>(R.id.search_bar).performClick()
        // The search page's h5 link ends with the located latitude and longitude as query
        // parameters.
        assertTrue(HomeRunner.startedByApp<android.app.Activity>().intent.getStringExtra("h5")!!.endsWith("?lat=32.0415&lng=118.7845"))
    }
}
