package com.bravarex.glass.module_account

import android.view.View
import com.bravarex.glass.app.AppRunner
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
class AccountTabTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    @Test
    fun loggedOut_showsVisitorTip_whichOpensLogin() {
        val view = AccountScreens.accountTab().requireView()
        val visitorTip = view.findViewById<View>(R.id.visitor_tips_view)
        assertEquals(View.VISIBLE, visitorTip.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.logged_in_view).visibility)
        assertTrue(AppRunner.texts(view).containsAll(listOf("登录 / 注册", "我的资产", "邀请好友", "设置")))

        visitorTip.performClick()
        AppRunner.idle()
        assertEquals("/glass_module_login/login_and_register", AccountScreens.lostRoute())
    }
}
