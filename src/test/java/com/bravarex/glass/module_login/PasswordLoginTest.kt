/*
 * Covers password login by mobile and by email against a fresh BackendServer, and checks what
 * LocalUser remembers afterwards. account creates a backend account with a hashed password, and
 * saved reads the LocalUser entry for an account's gmid, or null when there is none. The
 * remember-password checkbox decides what password_rsa_encrypt holds: either a value that RSAUtils
 * decrypts back to the password, or an empty string.
 */
package com.bravarex.glass.module_login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_base.utils.encrypt.RSAUtils
import com.bravarex.glass.module_login.user.LocalUser
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.LoginApi
import com.bravarex.glass.server.accounts
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PasswordLoginTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = BackendServer()
    }

    @After
    fun stopBackend() = server.close()

    /** An account the backend already holds, with a password. */
    private fun account(area: String, name: String, password: String) =
        server.accounts.create(area, name).also { it.password = LoginApi.hash(password) }

    private fun saved(gmid: String) = LocalUser.getInstance(RuntimeEnvironment.getApplication()).userAccountMap[gmid]

    @Test
    fun password_remembered_isKeptEncrypted_andFilledInNextTime() {
        val gmid = account("+86", "13900139001", "secret123").gmid
        val screen = LoginSession.openLogin(LoginSession.startAtHome())
        LoginSession.enterMobile(screen, "13900139001")
        AppRunner.waitFor { LoginSession.view<View>(screen, R.id.layout_password_input).takeIf { it.isShown } }
        // The remember box starts checked, so this login stores the password without the box being
        // touched.
        assertTrue(LoginSession.view<CheckBox>(screen, R.id.cb_save_password).isChecked)
        LoginSession.view<EditText>(screen, R.id.et_password).setText("secret123")
        LoginSession.view<View>(screen, R.id.layout_login).performClick()
        AppRunner.waitFor { screen.isFinishing.takeIf { it } }
        // Decrypting the stored value must give back the typed password.
        assertEquals("secret123", RSAUtils.decryptString(saved(gmid)!!.password_rsa_encrypt))

        val again = LoginSession.openLogin(LoginSession.startAtHome(fresh = false))
        LoginSession.enterMobile(again, "13900139001")
        // The second login screen, started with fresh = false, is expected to fill in the
        // remembered password by itself once the number is entered.
        AppRunner.waitFor { LoginSession.view<EditText>(again, R.id.et_password).text.toString().takeIf { it == "secret123" } }
    }

    @Test
    fun password_notRemembered_isNotKept() {
        val gmid = account("+86", "13900139002", "secret123").gmid
        var home = LoginSession.startAtHome()
        // The rounds run false, true, false. The middle round stores the password, so the last
        // round checks that unticking clears a stored copy to an empty string, not just that
        // nothing gets written.
        for (remember in listOf(false, true, false)) {
            val screen = LoginSession.openLogin(home)
            LoginSession.enterMobile(screen, "13900139002")
            AppRunner.waitFor { LoginSession.view<View>(screen, R.id.layout_password_input).takeIf { it.isShown } }
            LoginSession.view<CheckBox>(screen, R.id.cb_save_password).isChecked = remember
            LoginSession.view<EditText>(screen, R.id.et_password).setText("secret123")
            LoginSession.view<View>(screen, R.id.layout_login).performClick()
            AppRunner.waitFor { screen.isFinishing.takeIf { it } }
            // In the first round the entry must already exist with an empty value, so the !! also
            // checks that the account was saved.
            if (!remember) assertEquals("", saved(gmid)!!.password_rsa_encrypt)
            home = LoginSession.startAtHome(fresh = false)
        }
        // Not remembering the password still keeps the session token.
        assertNotNull(Hawk.get<String>("hawk_key_token"))
        assertEquals("", saved(gmid)!!.password_rsa_encrypt)
    }

    @Test
    fun email_andPassword_signsIn() {
        // Email accounts are created with an empty area.
        account("", "reader@example.com", "secret123")
        val screen = LoginSession.openLogin(LoginSession.startAtHome())
        LoginSession.view<TextView>(screen, R.id.tv_tab_email).performClick()
        // The agreement box is ticked by hand on the email tab before next is pressed.
        LoginSession.view<CheckBox>(screen, R.id.cb_user_agreement).isChecked = true
        LoginSession.view<EditText>(screen, R.id.et_email).setText("reader@example.com")
        LoginSession.view<View>(screen, R.id.layout_next).performClick()
        AppRunner.waitFor { LoginSession.view<View>(screen, R.id.layout_password_input).takeIf { it.isShown } }
        LoginSession.view<EditText>(screen, R.id.et_password).setText("secret123")
        LoginSession.view<View>(screen, R.id.layout_login).performClick()
        AppRunner.waitFor { screen.isFinishing.takeIf { it } }
        // After an email login, the email is what Hawk keeps as the account.
        assertEquals("reader@example.com", Hawk.get<String>("hawk_key_account"))
    }
}
