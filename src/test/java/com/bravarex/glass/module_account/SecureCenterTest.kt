/*
 * Walks from the account tab to settings and then to the security center. It checks that the
 * login-password row and the pay-password row each build the expected route, using RouteRecorder,
 * which records each route even when this build has no page for it. Each test starts from empty
 * Hawk storage and a new BackendServer.
 */
package com.bravarex.glass.module_account

import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.module_account.mvvm.view.activity.SecureCenterActivity
import com.bravarex.glass.module_account.mvvm.view.activity.SettingsActivity
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureCenterTest {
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
    fun settings_secureCenter_opensLoginPasswordAndShopPayPassword() {
        val home = AccountScreens.home()
        AccountScreens.signIn(server, home, "13800000008")
        AccountScreens.tapRow(AccountScreens.accountTab(home).requireView().findViewById(R.id.rv_more_function), "设置")
        val settings = AppRunner.next<SettingsActivity>(home)
        AccountScreens.tapRow(settings.findViewById(R.id.recyclerView), "安全中心")
        val secure = AppRunner.next<SecureCenterActivity>(settings)

        AccountScreens.tapRow(secure.findViewById(R.id.recyclerView), "登录密码")
        // Only the route built to the modify-password path is checked, not whether a screen
        // opened.
        assertNotNull(RouteRecorder.last("/glass_module_login/modify_password"))

        AccountScreens.tapRow(secure.findViewById(R.id.recyclerView), "支付密码")
        // When no provider is registered at the shop router path, the cast yields null and the
        // expected "h5" extra becomes an empty string. Otherwise it must equal the router's trade
        // path.
        val shopRouter = ARouter.getInstance().build("/glass_module_shop/router").navigation() as ShopModuleRouter?
        assertEquals(shopRouter?.getShopTradePath() ?: "", RouteRecorder.last("/glass_module_shop/activity_shop")!!.extras.getString("h5"))
    }
}
