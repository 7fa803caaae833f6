/*
 * Drives the wallet's two import screens under Robolectric and checks what they store in the
 * LitePal tables. Each test starts from a cleared store and a new BackendServer, which start
 * builds and stop closes. The mnemonic test first enters a phrase the app must reject, then the
 * accepted one, and compares the stored BTC and ETH addresses. The private-key test goes through
 * the shared WalletScreens helper and checks the new wallet's name, type and BTC address.
 */
package com.bravarex.pwallet

import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.pwallet.WalletScreens.tap
import com.bravarex.pwallet.WalletScreens.type
import com.bravarex.pwallet.db.entity.Coin
import com.bravarex.pwallet.db.entity.PWallet
import com.bravarex.pwallet.ui.activity.ImportMnemWalletActivity
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Importing a wallet by mnemonic and by a chain's private key. */
@RunWith(RobolectricTestRunner::class)
class WalletImportTest {
    private lateinit var server: BackendServer

    /**
     * freshInstall runs before the server is built, so no stored data or remembered click from an
     * earlier test carries over.
     */
    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * Both chain and name must equal the chain given, so only the chain's own coin matches, not a
     * token on that chain with another name.
     */
    private fun address(chain: String): String =
        LitePal.where("chain = ? and name = ?", chain, chain).findFirst(Coin::class.java).address

    @Test
    fun importByMnemonic_derivesTheChainsAddresses() {
        val welcome = WalletScreens.openWallet<WelcomeActivity>()
        tap(welcome, R.id.btn_import)
        val import = AppRunner.next<ImportMnemWalletActivity>(welcome)
        tap(import, R.id.lv_english)
        // Eleven "abandon " words plus a twelfth "abandon" make a phrase the app must refuse, as
        // the toast awaited below shows.
        type(import, R.id.et_english, "abandon ".repeat(11) + "abandon")
        type(import, R.id.et_name, "导入钱包")
        type(import, R.id.et_password, "abc12345")
        type(import, R.id.et_password_again, "abc12345")
        tap(import, R.id.btn_import)
        // takeIf gives null unless the latest toast is exactly this error text, so any other toast
        // does not end the wait.
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "助记词有误，请检查" } }

        // Moves the main looper's clock two seconds on, so the second tap on the import button is
        // not lost to the click debounce.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        type(import, R.id.et_english, "abandon ".repeat(11) + "about")
        tap(import, R.id.btn_import)
        // The extra argument of 30 widens the wait for the wallet home, which starts only once the
        // import has finished.
        AppRunner.next<MainActivity>(import, 30)
        // After a fresh install only one wallet exists, so findFirst returns the one just
        // imported.
        assertEquals("导入钱包", LitePal.findFirst(PWallet::class.java).name)
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", address("BTC"))
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", address("ETH"))
    }

    @Test
    fun importByPrivateKey_ofTheChainChosen() {
        WalletScreens.importPrivateKey(WalletScreens.openWallet<WelcomeActivity>(), R.id.tv_import_private_key, "abc12345")
        val wallet = LitePal.findFirst(PWallet::class.java)
        // The test never types a name, so this checks the default name the app gives a first
        // private-key wallet.
        assertEquals("私钥钱包1", wallet.name)
        assertEquals(PWallet.TYPE_PRI_KEY, wallet.type)
        assertEquals("1BgGZ9tcN4rm9KBzDn7KprQz87SZ26SAMH", address("BTC"))
    }
}
