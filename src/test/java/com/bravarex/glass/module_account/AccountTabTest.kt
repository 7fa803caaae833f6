package com.bravarex.glass.module_account

import android.content.Intent
import android.view.View
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTabTest {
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
    fun loggedOut_showsVisitorTip_whichOpensLogin() {
        val view = AccountScreens.accountTab().requireView()
        val visitorTip = view.findViewById<View>(R.id.visitor_tips_view)
        assertEquals(View.VISIBLE, visitorTip.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.logged_in_view).visibility)
        assertTrue(AppRunner.texts(view).containsAll(listOf("登录 / 注册", "我的资产", "邀请好友", "设置")))

        visitorTip.performClick()
        AppRunner.idle()
        val login = RouteRecorder.last("/glass_module_login/login_and_register")!!
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
    }

    @Test
    fun loggedIn_showsMyInfo_keepsPowers_bellOpensMessages() {
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000001")
        val view = AccountScreens.accountTab(home).requireView()

        AppRunner.waitFor { AppRunner.texts(view).takeIf { account.nickName in it } }
        assertEquals(View.GONE, view.findViewById<View>(R.id.visitor_tips_view).visibility)
        assertTrue(AppRunner.texts(view).contains("13800000001"))
        assertEquals(account.uid, AppRunner.waitFor { Hawk.get<MyInfoBean>(MyInfoBean::class.java.name) }.userInfo.uid)
        assertEquals(1, AppRunner.waitFor { Hawk.get<AccountPowerInfoBean>(AccountPowerInfoBean::class.java.name) }.isChat)

        view.findViewById<View>(R.id.civ_user_header).performClick()
        assertEquals(account.uid, RouteRecorder.last("/glass_module_home/personal_center_other")!!.extras.getString("extra_uid"))
        view.findViewById<View>(R.id.message_icon).performClick()
        assertTrue(RouteRecorder.last("/glass_module_home/message_manage") != null)
    }
}
