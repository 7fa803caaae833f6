/*
 * Covers managing wallets through the screens: switching the current wallet, renaming, exporting
 * the mnemonic and one chain's private key behind the password, and deleting. Each test imports
 * the same mnemonic wallet named 甲 through WalletScreens, then reaches the wallet list by the
 * home's switch icon or through walletList. Rows are found by their visible texts with
 * WalletScreens.row. Results are checked in the LitePal tables, in PreferencesUtils, in dialog
 * texts, and by deriving an address again from the exported key.
 */
package com.bravarex.pwallet

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils
import com.bravarex.glass.server.BackendServer
import com.bravarex.pwallet.WalletScreens.enterPassword
import com.bravarex.pwallet.WalletScreens.tap
import com.bravarex.pwallet.db.entity.PWallet
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.MyWalletActivity
import com.bravarex.pwallet.ui.activity.WalletDetailsActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import com.bravarex.pwallet.utils.GoUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Managing the wallets: switching, renaming, exporting the mnemonic and a key, deleting. */
@RunWith(RobolectricTestRunner::class)
class WalletManageTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * Reads the texts of the home list's first child, the current wallet's header; it takes child
     * 0 of the laid-out views, not adapter position 0, so the list must be at its top.
     */
    private fun header(main: MainActivity) = AppRunner.texts(main.view<RecyclerView>(R.id.rv_list).getChildAt(0))

    @Test
    fun switchWallet_homeShowsTheWalletChosen() {
        val first = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        tap(first, R.id.iv_switch)
        val wallets = AppRunner.next<MyWalletActivity>(first)
        // The second wallet comes from the private-key link on the wallet list; its default name
        // ends in 2, not the 1 a first wallet gets, because a mnemonic wallet already exists.
        val main = WalletScreens.importPrivateKey(wallets, R.id.tv_import_private_key, "abc12345")
        AppRunner.waitFor { header(main).takeIf { "私钥钱包2" in it } }

        tap(main, R.id.iv_switch)
        val list = AppRunner.next<MyWalletActivity>(main)
        // Tapping the 甲 row switches to it; the home stays alive under the list, so its header is
        // read again afterwards.
        WalletScreens.row(list.view(R.id.rv_list), "甲").performClick()
        AppRunner.waitFor { header(main).takeIf { "甲" in it } }
        // The switch must also persist: the id stored under PWALLET_ID has to equal 甲's row id.
        assertEquals(LitePal.where("name = ?", "甲").findFirst(PWallet::class.java).id,
            PreferencesUtils.getLong(main, PWallet.PWALLET_ID))
    }

    @Test
    fun renameAndExport_withThePassword() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        val wallets = WalletScreens.walletList(main)
        val row = WalletScreens.row(wallets.view(R.id.rv_list), "甲")
        row.findViewById<android.view.View>(R.id.iv_edit_wallet).performClick()
        // The rename dialog is found under an empty tag.
        val rename = WalletScreens.dialog(wallets, "")
        rename.requireView().findViewById<TextView>(R.id.et_input).text = "乙"
        rename.requireView().findViewById<TextView>(R.id.btn_right).performClick()
        WalletScreens.row(wallets.view(R.id.rv_list), "乙")
        AppRunner.waitFor { LitePal.where("name = ?", "乙").findFirst(PWallet::class.java) }

        // Tapping the backup symbol asks for the password before the mnemonic shows; a wrong
        // password first must give the error toast.
        WalletScreens.row(wallets.view(R.id.rv_list), "乙").findViewById<TextView>(R.id.tv_already_backup_symbol).performClick()
        enterPassword(wallets, "abc12399")
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "密码错误" } }
        WalletScreens.row(wallets.view(R.id.rv_list), "乙").findViewById<TextView>(R.id.tv_already_backup_symbol).performClick()
        enterPassword(wallets, "abc12345")
        // With the right password the dialog shows the phrase in plain words.
        assertEquals(WalletScreens.MNEMONIC, WalletScreens.latestDialogText(R.id.tv_mnem))

        WalletScreens.row(wallets.view(R.id.rv_list), "乙").performClick()
        val details = AppRunner.next<WalletDetailsActivity>(wallets)
        tap(details, R.id.tv_export_private_key)
        enterPassword(details, "abc12345")
        // After the password, a dialog lists the chains; the wait polls until the latest dialog
        // holds its rv_list.
        val chains = AppRunner.waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_list) }
        WalletScreens.row(chains, "BTC").performClick()
        val key = WalletScreens.latestDialogText(R.id.tv_mnem)
        // The exported key is checked by deriving its public key and address with GoUtils and
        // comparing with the BTC address the import test expects for this mnemonic.
        val pub = GoUtils.privKeyToPub("BTC", GoUtils.hexToBytes(key))
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", GoUtils.pubToAddress("BTC", GoUtils.hexToBytes(pub)))
    }

    @Test
    fun deleteTheLastWallet_leadsToTheWelcomePage() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        val wallets = WalletScreens.walletList(main)
        // Deleting asks for the password first, then for a confirmation in the dialog tagged 删除钱包.
        WalletScreens.row(wallets.view(R.id.rv_list), "甲").findViewById<TextView>(R.id.iv_delete).performClick()
        enterPassword(wallets, "abc12345")
        val confirm = WalletScreens.dialog(wallets, "删除钱包")
        confirm.requireView().findViewById<TextView>(R.id.btn_right).performClick()
        // With no wallet left the app returns to the welcome page, and the wallet table must be
        // empty.
        AppRunner.next<WelcomeActivity>(wallets)
        assertNull(LitePal.findFirst(PWallet::class.java))
    }
}
