/*
 * Checks the two password screens reached from a wallet's details page: ChangePasswordActivity for
 * a wallet that has a password, and SetPasswordActivity for one that has none. Each test first
 * lets a wrong entry show its error view and keep the screen open, then enters valid values. It
 * then checks that the screen finishes, that GoUtils.checkPasswd accepts the new password against
 * the stored value, and that the stored mnemonic still reads as WalletScreens.MNEMONIC under the
 * new password.
 */
package com.bravarex.pwallet

import android.widget.TextView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.pwallet.WalletScreens.tap
import com.bravarex.pwallet.WalletScreens.type
import com.bravarex.pwallet.base.Constants
import com.bravarex.pwallet.db.entity.PWallet
import com.bravarex.pwallet.manager.GoManager
import com.bravarex.pwallet.ui.activity.ChangePasswordActivity
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.SetPasswordActivity
import com.bravarex.pwallet.ui.activity.WalletDetailsActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import com.bravarex.pwallet.utils.GoUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** Setting a password on a wallet without one, and changing a wallet's password. */
@RunWith(RobolectricTestRunner::class)
class WalletPasswordTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * Goes from the wallet home through manage to the list and opens the named wallet's details;
     * next takes its activity type from the return type.
     */
    private fun details(main: MainActivity, name: String): WalletDetailsActivity {
        val wallets = WalletScreens.walletList(main)
        WalletScreens.row(wallets.view(R.id.rv_list), name).performClick()
        return AppRunner.next(wallets)
    }

    /** The mnemonic the wallet keeps, read with the password given. */
    private fun mnemonic(password: String): String? {
        val wallet = LitePal.findFirst(PWallet::class.java)
        return GoManager().encodeMnem(GoUtils.encryptPasswd(password), wallet.mnem)
    }

    @Test
    fun changePassword_oldOneMustCheck_mnemonicKeptUnderTheNewOne() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        val details = details(main, "甲")
        // A wallet imported with a password offers changing it, not setting one.
        assertEquals("修改密码", details.view<TextView>(R.id.tv_password).text.toString())
        tap(details, R.id.tv_password)
        val change = AppRunner.next<ChangePasswordActivity>(details)
        type(change, R.id.et_old_password, "abc99999")
        type(change, R.id.et_new_password, "abc54321")
        type(change, R.id.et_password_again, "abc54321")
        tap(change, R.id.btn_sure)
        // The old password is wrong, so the wrong-password view shows and the screen does not
        // finish.
        assertTrue(change.view<TextView>(R.id.tv_wrong).isShown)

        type(change, R.id.et_old_password, "abc12345")
        tap(change, R.id.btn_sure)
        // The cast to Activity is needed because the screen classes are raw generic types.
        assertTrue((change as android.app.Activity).isFinishing)
        assertTrue(GoUtils.checkPasswd("abc54321", LitePal.findFirst(PWallet::class.java).password))
        assertEquals(WalletScreens.MNEMONIC, mnemonic("abc54321"))
    }

    @Test
    fun setPassword_onAWalletWithout() {
        // The small wallet is saved straight into the database after the app starts, so opening
        // the wallet lands on its home; openWallet is inferred as MainActivity through details.
        val home = WalletScreens.startApp()
        val small = PWallet()
        small.name = "小钱包"
        // A TYPE_SMALL wallet with a plain mnemonic and no password; saveWallet stores it with the
        // default coins.
        small.type = PWallet.TYPE_SMALL
        small.mnem = WalletScreens.MNEMONIC
        GoManager().saveWallet(small, Constants.getDefaultCoins())
        val details = details(WalletScreens.openWallet(home), "小钱包")
        assertEquals("设置密码", details.view<TextView>(R.id.tv_password).text.toString())
        tap(details, R.id.tv_password)
        val set = AppRunner.next<SetPasswordActivity>(details)
        type(set, R.id.et_password, "abc12345")
        // The repeat differs in its last digit, so the mismatch view must show.
        type(set, R.id.et_password_again, "abc12346")
        tap(set, R.id.btn_sure)
        assertTrue(set.view<TextView>(R.id.tv_different).isShown)

        type(set, R.id.et_password_again, "abc12345")
        tap(set, R.id.btn_sure)
        assertTrue((set as android.app.Activity).isFinishing)
        assertTrue(GoUtils.checkPasswd("abc12345", LitePal.findFirst(PWallet::class.java).password))
        assertEquals(WalletScreens.MNEMONIC, mnemonic("abc12345"))
    }
}
