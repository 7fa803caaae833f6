/*
 * Tests code login on the login screen against a fresh BackendServer. A right SMS code registers
 * an unknown number and signs it in, a wrong code leaves everything untouched, and a voice code
 * can be requested once the SMS countdown ends. Results are read from Hawk, where the login stores
 * its response bean, token, uid and area, and from the backend's account store.
 */
package com.bravarex.glass.module_login

import android.view.View
import android.widget.TextView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.LoginApi
import com.bravarex.glass.server.accounts
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = BackendServer()
    }

    @After
    fun stopBackend() = server.close()

    @Test
    fun smsCode_registersNewNumber_andSignsIn() {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13800138001")

        val bean = Hawk.get<LoginBaseOnAutoRegisterBean>(LoginBaseOnAutoRegisterBean::class.java.name)
        assertEquals("13800138001", bean.phone)
        assertEquals(bean.token, Hawk.get<String>("hawk_key_token"))
        assertEquals(bean.uid, Hawk.get<String>("hawk_key_uid"))
        // Hawk holds the area as "86", while the backend looks accounts up under "+86".
        assertEquals("86", Hawk.get<String>("hawk_key_area"))
        assertNotNull(server.accounts.find("+86", "13800138001"))
    }

    @Test
    fun wrongSmsCode_isRefused_andTheScreenStays() {
        val screen = LoginSession.openLogin(LoginSession.startAtHome())
        LoginSession.enterMobile(screen, "13800138002")
        LoginSession.passCaptchas(server, screen)
        val right = LoginSession.code(server, "13800138002")
        // The typed code always differs from the right one: a right code of "0000" gives "1111",
        // and any other right code gives "0000".
        LoginSession.type(LoginSession.view(screen, R.id.et_underline_checkcode), if (right == "0000") "1111" else "0000")

        // A toast marks the refusal. After it the screen must still be open, no token may be
        // stored, and no account may exist for the number.
        AppRunner.waitFor { ShadowToast.getLatestToast() }
        assertFalse(screen.isFinishing)
        assertNull(Hawk.get<String>("hawk_key_token"))
        assertNull(server.accounts.find("+86", "13800138002"))
    }

    @Test
    fun voiceCode_signsIn() {
        val screen = LoginSession.openLogin(LoginSession.startAtHome())
        LoginSession.enterMobile(screen, "13800138003")
        LoginSession.passCaptchas(server, screen)
        LoginSession.code(server, "13800138003")
        // The voice option is checked only after the send button's label shows that the code was
        // sent.
        AppRunner.waitFor { LoginSession.view<TextView>(screen, R.id.tv_checkcode_verification_btn).text.startsWith("已发送").takeIf { it } }
        // the voice option comes once the SMS countdown has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // After the main looper jumps 61 seconds ahead in one step, the voice button must be
        // visible before it is clicked.
        val voice = LoginSession.view<View>(screen, R.id.layout_voice_verification_btn)
        assertEquals(View.VISIBLE, voice.visibility)
        voice.performClick()
        AppRunner.answerForResult(screen)
        AppRunner.waitFor { LoginSession.view<TextView>(screen, R.id.tv_voice_verification_tip).text.contains("语音验证码已发送").takeIf { it } }

        // LoginApi.lastCode reads the code issued last for the number, which here is the voice
        // code requested after the SMS one.
        LoginSession.type(LoginSession.view(screen, R.id.et_underline_checkcode), LoginApi.lastCode(server, "13800138003")!!)
        AppRunner.waitFor { screen.isFinishing.takeIf { it } }
        assertNotNull(Hawk.get<String>("hawk_key_token"))
    }
}
