/*
 * Checks the account tab on the home screen, both logged out and logged in. It covers the visitor
 * tip and its login route, the user's info and powers cached in Hawk, and the header and message
 * icon routes. It also checks which page each row of the more-functions list opens before and
 * after login. Each test has its own backend server and closes its screens afterward.
 */
package com.bravarex.glass.module_account

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.lib_basemodel.model.module_account.response.AccountPowerInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.module_home.HomeRunner
import com.bravarex.glass.module_home.mvvm.view.activity.home.ContentListSearchActivityV2
import com.bravarex.glass.module_home.mvvm.view.activity.home.GroupCityListActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.MakerSpaceActivity
import com.bravarex.glass.module_home.mvvm.view.activity.vision.VisionActivity
import com.bravarex.glass.module_login.mvvm.view.activity.RegisterAndLoginActivity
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
        // Screens close first, so requests still running reach the server before it stops.
        AccountScreens.closeScreens()
        server.close()
    }

    @Test
    fun loggedOut_showsVisitorTip_whichOpensLogin() {
        // The default argument first starts the app to home, with no one logged in.
        val view = AccountScreens.accountTab().requireView()
        val visitorTip = view.findViewById<View>(R.id.visitor_tips_view)
        assertEquals(View.VISIBLE, visitorTip.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.logged_in_view).visibility)
        assertTrue(AppRunner.texts(view).containsAll(listOf("登录 / 注册", "我的资产", "邀请好友", "设置")))

        visitorTip.performClick()
        AppRunner.idle()
        // RouteRecorder, installed when home is reached, records the route, so the test checks the
        // flags rather than a started activity.
        val login = RouteRecorder.last("/glass_module_login/login_and_register")!!
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
    }

    @Test
    fun loggedIn_showsMyInfo_keepsPowers_bellOpensMessages() {
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000001")
        val view = AccountScreens.accountTab(home).requireView()

        // Waits for the nickname because the info loads asynchronously after the tab is shown.
        AppRunner.waitFor { AppRunner.texts(view).takeIf { account.nickName in it } }
        assertEquals(View.GONE, view.findViewById<View>(R.id.visitor_tips_view).visibility)
        assertTrue(AppRunner.texts(view).contains("13800000001"))
        // The app caches the info bean in Hawk under its class name; waitFor returns once it is
        // stored.
        assertEquals(account.uid, AppRunner.waitFor { Hawk.get<MyInfoBean>(MyInfoBean::class.java.name) }.userInfo.uid)
        assertEquals(1, AppRunner.waitFor { Hawk.get<AccountPowerInfoBean>(AccountPowerInfoBean::class.java.name) }.isChat)

        view.findViewById<View>(R.id.civ_user_header).performClick()
        // The header routes to the user's profile page, passing the uid as an extra.
        assertEquals(account.uid, RouteRecorder.last("/glass_module_home/personal_center_other")!!.extras.getString("extra_uid"))
        view.findViewById<View>(R.id.message_icon).performClick()
        assertTrue(RouteRecorder.last("/glass_module_home/message_manage") != null)
    }

    @Test
    fun homePagesOpenFromTheAccountTab_makerPagesAskForLoginFirst() {
        val home = AccountScreens.home()
        val rows = AccountScreens.accountTab(home).requireView().findViewById<RecyclerView>(R.id.rv_more_function)
        // Taps a row by its text and returns the class of the activity the app started next.
        val open = { text: String -> AccountScreens.tapRow(rows, text); HomeRunner.startedByApp<Activity>().javaClass }

        assertEquals(VisionActivity::class.java, open("视界"))
        assertEquals(ContentListSearchActivityV2::class.java, open("搜索"))
        assertEquals(GroupCityListActivity::class.java, open("选择城市"))
        // While logged out, both maker rows open the login screen instead of their pages.
        assertEquals(RegisterAndLoginActivity::class.java, open("创客空间"))
        assertEquals(RegisterAndLoginActivity::class.java, open("我的企业"))

        // After login the same rows open their own pages.
        AccountScreens.signIn(server, home, "13800170017")
        assertEquals(MakerSpaceActivity::class.java, open("创客空间"))
        assertEquals(EnterpriseActivity::class.java, open("我的企业"))
    }
}
