/*
 * Checks how the login session governs other screens: a route that needs login, binding and
 * unbinding a GLS address, clearing the session through LoginModuleRouter, and losing the session
 * when the account signs in elsewhere. Each test starts a home screen and logs in by SMS against a
 * fresh BackendServer when it needs to. It then checks both the backend's account record and the
 * values left in Hawk.
 */
package com.bravarex.glass.module_login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MySimpleBean
import com.bravarex.glass.lib_router.module_login.LoginModuleRouter
import com.bravarex.glass.module_login.mvvm.view.activity.BindGlsAddressActivity
import com.bravarex.glass.module_login.mvvm.view.activity.RegisterAndLoginActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.accounts
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = BackendServer()
    }

    @After
    fun stopBackend() = server.close()

    @Test
    fun loginOnlyRoute_goesToLogin_thenToItsTargetAfterLogin() {
        val home = LoginSession.startAtHome()
        // Before any login the bind-address route opens RegisterAndLoginActivity instead. That
        // screen is closed so the same home can log in and try the route again.
        ARouter.getInstance().build("/glass_module_login/bind_address").navigation(home)
        AppRunner.next<RegisterAndLoginActivity>(home).finish()

        LoginSession.loginBySms(server, home, "13500135001")
        ARouter.getInstance().build("/glass_module_login/bind_address").navigation(home)
        AppRunner.next<BindGlsAddressActivity>(home)
    }

    @Test
    fun glsAddress_isBound_thenUnbound() {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13500135002")
        // the profile the account tab keeps after the login
        AppRunner.waitFor { Hawk.get<MyInfoBean>(MyInfoBean::class.java.name) }
        ARouter.getInstance().build("/glass_module_login/bind_address").navigation(home)
        val bind = AppRunner.next<BindGlsAddressActivity>(home)
        // The address is typed with spaces around it, and the backend is expected to store it
        // trimmed.
        LoginSession.view<EditText>(bind, R.id.et_bind_address).setText(" GLSaddr0001 ")
        LoginSession.view<View>(bind, R.id.layout_determine).performClick()
        AppRunner.waitFor { bind.isFinishing.takeIf { it } }
        assertEquals("GLSaddr0001", server.accounts.find("+86", "13500135002")!!.glsAddress)

        ARouter.getInstance().build("/glass_module_login/bind_address").navigation(home)
        val unbind = AppRunner.next<BindGlsAddressActivity>(home)
        // With an address bound, the same screen opens in unbind mode, which shows in its button
        // label.
        assertEquals("解绑", LoginSession.view<TextView>(unbind, R.id.bindAddress).text.toString())
        LoginSession.view<View>(unbind, R.id.layout_determine).performClick()
        AppRunner.waitFor { unbind.isFinishing.takeIf { it } }
        assertNull(server.accounts.find("+86", "13500135002")!!.glsAddress)
        // After unbinding, the backend clears the address to null, while the cached profile in
        // Hawk holds an empty string.
        assertEquals("", Hawk.get<MyInfoBean>(MyInfoBean::class.java.name).userInfo.glsAddress)
    }

    @Test
    fun loginRouter_openLogin_clearsTheSession() {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13500135003")
        // openLogin through the router service, not through a route path, must also drop the
        // token, uid, area and account keys.
        ARouter.getInstance().navigation(LoginModuleRouter::class.java).openLogin(home)
        for (key in listOf("hawk_key_token", "hawk_key_uid", "hawk_key_area", "hawk_key_account")) {
            assertNull(Hawk.get<String>(key))
        }
    }

    @Test
    fun signInOnAnotherDevice_endsThisSession_andOpensLogin() {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13500135004")
        val account = server.accounts.find("+86", "13500135004")!!
        // A second server-side sign-in of the same account stands for another device, after which
        // this session's calls are expected to be refused.
        server.accounts.signIn(account)
        // The cached profile is replaced with one holding an empty MySimpleBean before the bind
        // route is tried.
        Hawk.put(MyInfoBean::class.java.name, MyInfoBean().apply { userInfo = MySimpleBean() })
        ARouter.getInstance().build("/glass_module_login/bind_address").navigation(home)

        // the next call this session makes is refused: the bind below, or one of home's own
        val login = AppRunner.waitFor {
            // nextStartedActivity takes each started intent off the queue, so each one is handled
            // only once. A bind screen is launched and submitted so that a call is made, and only
            // the login intent ends the wait.
            val next = shadowOf(home).nextStartedActivity
            if (next?.component?.className == BindGlsAddressActivity::class.java.name) {
                val bind = AppRunner.launch<BindGlsAddressActivity>(next)
                LoginSession.view<EditText>(bind, R.id.et_bind_address).setText("GLSaddr0002")
                LoginSession.view<View>(bind, R.id.layout_determine).performClick()
            }
            next?.takeIf { it.component?.className == RegisterAndLoginActivity::class.java.name }
        }
        // The login screen is launched from the captured intent. By then the token must be gone,
        // and the refused bind must have left no address on the account.
        AppRunner.launch<RegisterAndLoginActivity>(login)
        assertNull(Hawk.get<String>("hawk_key_token"))
        assertTrue(account.glsAddress == null)
    }
}
