package com.bravarex.glass.module_home

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.mvvm.view.activity.home.ContentListSearchActivityV2
import com.bravarex.glass.module_home.mvvm.view.activity.home.GroupCityListActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.MakerSpaceActivity
import com.bravarex.glass.module_home.mvvm.view.activity.vision.VisionActivity
import com.bravarex.glass.module_login.mvvm.view.activity.RegisterAndLoginActivity
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTabEntriesTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    @Test
    fun homePagesOpenFromTheAccountTab_makerPagesAskForLoginFirst() {
        val home = AccountScreens.home()
        val rows = AccountScreens.accountTab(home).requireView().findViewById<RecyclerView>(com.bravarex.glass.module_account.R.id.rv_more_function)
        val open = { text: String -> AccountScreens.tapRow(rows, text); HomeRunner.startedByApp<Activity>().javaClass }

        assertEquals(VisionActivity::class.java, open("视界"))
        assertEquals(ContentListSearchActivityV2::class.java, open("搜索"))
        assertEquals(GroupCityListActivity::class.java, open("选择城市"))
        assertEquals(RegisterAndLoginActivity::class.java, open("创客空间"))
        assertEquals(RegisterAndLoginActivity::class.java, open("我的企业"))

        AccountScreens.signIn(server, home, "13800170017")
        assertEquals(MakerSpaceActivity::class.java, open("创客空间"))
        assertEquals(EnterpriseActivity::class.java, open("我的企业"))
    }
}
