/*
 * Exercises the password flows of the login module: setting a first password, retrieving a
 * forgotten one, and changing one while logged in, either by old password or by SMS code. Accounts
 * come from an SMS login or are created directly in the BackendServer store with a hashed
 * password. Success is judged on the backend, where canSignIn compares the stored hash with
 * LoginApi.hash of the new password. The change flows also require the Hawk token to be gone
 * afterwards. setPasswordWithCode serves both the set and the retrieve screens, which share the
 * same code-and-password form.
 */
package com.bravarex.glass.module_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_login.mvvm.view.activity.ModifyPasswordActivity
import com.bravarex.glass.module_login.mvvm.view.activity.RetrievePasswordActivity
import com.bravarex.glass.module_login.mvvm.view.activity.SetPasswordActivity
import com.bravarex.glass.module_login.mvvm.view.fragment.SMSDialogFragmentForModifyPwd
import com.tuo.customview.VerificationCodeView
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.LoginApi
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PasswordJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = BackendServer()
    }

    @After
    fun stopBackend() = server.close()

    /** On a SetPasswordFragment screen: gets a code, types it and the new password, confirms. */
    private fun setPasswordWithCode(screen: FragmentActivity, mobile: String, password: String) {
        LoginSession.view<View>(screen, R.id.tv_checkcode_verification_btn).performClick()
        // Captchas are passed after the send click and before LoginSession.code reads the code the
        // server issued for this mobile.
        LoginSession.passCaptchas(server, screen)
        LoginSession.type(LoginSession.view(screen, R.id.et_underline_checkcode), LoginSession.code(server, mobile))
        LoginSession.view<EditText>(screen, R.id.et_password).setText(password)
        LoginSession.view<View>(screen, R.id.tv_ok).performClick()
        // The block yields null until the screen is finishing, so the helper returns only after
        // the confirm has closed the screen.
        AppRunner.waitFor { screen.isFinishing.takeIf { it } }
    }

    private fun canSignIn(mobile: String, password: String) =
        server.accounts.find("+86", mobile)!!.password == LoginApi.hash(password)

    @Test
    fun accountWithoutPassword_setsOne_andTheLoginScreenTurnsToPassword() {
        LoginSession.loginBySms(server, LoginSession.startAtHome(), "13600136001")
        val login = LoginSession.openLogin(LoginSession.startAtHome(fresh = false))
        LoginSession.enterMobile(login, "13600136001")
        // An account made only by SMS login has no password, so the other-way label offers
        // password login. Clicking it brings up a dialog whose left button leads to
        // SetPasswordActivity.
        val other = AppRunner.waitFor { LoginSession.view<TextView>(login, R.id.tv_other_login_way).takeIf { it.isShown } }
        assertEquals("密码登录", other.text.toString())
        other.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<View>(R.id.tv_dlg_left).performClick()

        val screen = AppRunner.next<SetPasswordActivity>(login)
        setPasswordWithCode(screen, "13600136001", "newpass1")
        assertTrue(canSignIn("13600136001", "newpass1"))
        // other is the same label view that was read before. Once the password is set, the login
        // screen shows the password input and the label now reads the code-login text.
        assertTrue(LoginSession.view<View>(login, R.id.layout_password_input).isShown)
        assertEquals("验证码登录", other.text.toString())
    }

    @Test
    fun forgottenPassword_isRetrievedWithACode() {
        // The account starts with a known password, so the forget link appears once the number is
        // entered.
        server.accounts.create("+86", "13600136002").password = LoginApi.hash("forgotten")
        val login = LoginSession.openLogin(LoginSession.startAtHome())
        LoginSession.enterMobile(login, "13600136002")
        AppRunner.waitFor { LoginSession.view<View>(login, R.id.tv_password_forget).takeIf { it.isShown } }.performClick()

        val screen = AppRunner.next<RetrievePasswordActivity>(login)
        setPasswordWithCode(screen, "13600136002", "remember1")
        assertTrue(canSignIn("13600136002", "remember1"))
    }

    @Test
    fun passwordChange_whileLoggedIn_endsTheSession() {
        server.accounts.create("+86", "13600136003").password = LoginApi.hash("oldpass1")
        val home = LoginSession.startAtHome()
        LoginSession.loginByPassword(home, "13600136003", "oldpass1")
        ARouter.getInstance().build("/glass_module_login/modify_password").navigation(home)
        val screen = AppRunner.next<ModifyPasswordActivity>(home)
        // The screen's fields are waited for instead of read at once after launch.
        val old = AppRunner.waitFor { screen.findViewById<EditText>(R.id.et_old_pwd_value) }
        old.setText("oldpass1")
        LoginSession.view<EditText>(screen, R.id.et_new_pwd_value).setText("newpass2")
        LoginSession.view<View>(screen, R.id.layout_determine).performClick()

        AppRunner.waitFor { screen.isFinishing.takeIf { it } }
        assertTrue(canSignIn("13600136003", "newpass2"))
        // A null token shows that changing the password also ended the local session.
        assertNull(Hawk.get<String>("hawk_key_token"))
    }

    @Test
    fun passwordChange_byCode_inTheSmsDialog() {
        server.accounts.create("+86", "13600136004").password = LoginApi.hash("oldpass1")
        val home = LoginSession.startAtHome()
        LoginSession.loginByPassword(home, "13600136004", "oldpass1")
        ARouter.getInstance().build("/glass_module_login/modify_password").navigation(home)
        val screen = AppRunner.next<ModifyPasswordActivity>(home)
        // The switch puts the screen into code mode, where only one new-password field is filled
        // before confirming.
        AppRunner.waitFor { screen.findViewById<View>(R.id.switch_pwd_code_modify) }.performClick()
        LoginSession.view<EditText>(screen, R.id.et_one_pwd_value).setText("newpass3")
        LoginSession.view<View>(screen, R.id.layout_determine).performClick()
        // idle lets the SMS dialog fragment attach, and single() then requires exactly one such
        // dialog.
        AppRunner.idle()
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<SMSDialogFragmentForModifyPwd>().single()
        dialog.requireView().findViewById<View>(R.id.send_text_sms).performClick()
        LoginSession.passCaptchasInDialogOnly(server, screen)
        // The code goes into the first child EditText of the VerificationCodeView. Entering it
        // with no confirm click is expected to finish the screen.
        val code = LoginSession.code(server, "13600136004")
        (dialog.requireView().findViewById<VerificationCodeView>(R.id.sms_code_value).getChildAt(0) as EditText).setText(code)

        AppRunner.waitFor { screen.isFinishing.takeIf { it } }
        assertTrue(canSignIn("13600136004", "newpass3"))
        assertNull(Hawk.get<String>("hawk_key_token"))
    }
}
