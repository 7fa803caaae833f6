/*
 * Works the wallet's coins under Robolectric against the BackendServer ledger. A wallet imported
 * from a mnemonic opens AddCoinActivity, where each coin row's state icon adds or hides that coin.
 * The results are checked in LitePal's Coin rows, in the ledger's imported list and in the home
 * list. A second test seeds the ledger with a credit and two transfers and reads the BTY
 * transaction list.
 */
package com.bravarex.pwallet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.WalletApi
import com.bravarex.pwallet.WalletScreens.row
import com.bravarex.pwallet.WalletScreens.tap
import com.bravarex.pwallet.db.entity.Coin
import com.bravarex.pwallet.ui.activity.AddCoinActivity
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.TransactionsActivity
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

/** The wallet's coins: adding and hiding them, and a coin's transactions. */
@RunWith(RobolectricTestRunner::class)
class WalletCoinsTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * The home list's first row is dropped because it is the header; each remaining row's first
     * text is its coin name.
     */
    private fun homeCoins(main: MainActivity): List<String> =
        WalletScreens.allTexts(main.view(R.id.rv_list)).drop(1).mapNotNull { it.firstOrNull() }

    /**
     * The state icon in a coin's row is what toggles that coin on or off.
     */
    private fun state(list: RecyclerView, name: String) = row(list, name).findViewById<View>(R.id.iv_state)

    @Test
    fun addCoins_recommendedAndSearched_thenHideOne() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        tap(main, R.id.iv_add_coin)
        val add = AppRunner.next<AddCoinActivity>(main)
        val list = add.view<RecyclerView>(R.id.rv_list)

        state(list, "USDT").performClick()
        state(list, "DCR").performClick()
        // Clicking DCR asks for the wallet password; a wrong one only gives the 钱包密码错误 toast, so
        // DCR is clicked again and the right password entered.
        WalletScreens.enterPassword(add, "abc99999", "tag")
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "钱包密码错误" } }
        state(list, "DCR").performClick()
        WalletScreens.enterPassword(add, "abc12345", "tag")
        // An added coin is stored with status 1, and its import reaches the ledger as an entry of
        // the form name,address.
        val dcr = AppRunner.waitFor { LitePal.where("name = ? and status = 1", "DCR").findFirst(Coin::class.java) }
        AppRunner.waitFor { WalletApi.ledger(server).imported.firstOrNull { it == "DCR,${dcr.address}" } }

        tap(add, R.id.ll_search)
        add.view<TextView>(R.id.et_search).text = "ccny"
        // The search fills the list only after the main looper runs, so a second of it is idled
        // before CCNY is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        state(list, "CCNY").performClick()
        add.onBackPressed()
        add.onBackPressed()
        AppRunner.waitFor { homeCoins(main).takeIf { it.containsAll(listOf("USDT", "DCR", "CCNY")) } }
        // CCNY is given the same address as BTY.
        assertEquals(LitePal.where("name = ?", "BTY").findFirst(Coin::class.java).address,
            LitePal.where("name = ?", "CCNY").findFirst(Coin::class.java).address)

        tap(main, R.id.iv_add_coin)
        val again = AppRunner.next<AddCoinActivity>(main)
        // Clicking an added coin again hides it: its status becomes -1 and it leaves the home
        // list, while DCR stays.
        state(again.view(R.id.rv_list), "USDT").performClick()
        again.onBackPressed()
        AppRunner.waitFor { homeCoins(main).takeIf { "USDT" !in it && "DCR" in it } }
        assertEquals(-1, LitePal.where("name = ?", "USDT").findFirst(Coin::class.java).status)
    }

    @Test
    fun transactions_listComingInAndGoingOut() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        val bty = LitePal.where("name = ?", "BTY").findFirst(Coin::class.java).address
        val ledger = WalletApi.ledger(server)
        // The ledger gets a credit of 100 from OTHER, then 30 in and 5 out, with the outgoing
        // transfer given the later timestamp.
        ledger.credit("BTY", "", OTHER, "100")
        ledger.transfer("BTY", "", WalletApi.Tx("in1", "BTY", "BTY", OTHER, bty, "30", "0.001", "", 1, 1_600_000_000))
        ledger.transfer("BTY", "", WalletApi.Tx("out1", "BTY", "BTY", bty, OTHER, "5", "0.001", "", 2, 1_600_000_100))

        row(main.view(R.id.rv_list), "BTY").performClick()
        val transactions = AppRunner.next<TransactionsActivity>(main)
        val list = transactions.view<RecyclerView>(R.id.rv_list)
        row(list, "-5 BTY")
        val rows = WalletScreens.allTexts(list).filter { it.isNotEmpty() }
        // Only the counterparty, amount and status texts are kept, so other row texts don't
        // matter; the later transfer, -5, comes first.
        assertEquals(listOf(OTHER, "-5 BTY", "交易成功"), rows[0].filter { it == OTHER || "BTY" in it || it == "交易成功" })
        assertEquals(listOf(OTHER, "+30 BTY", "交易成功"), rows[1].filter { it == OTHER || "BTY" in it || it == "交易成功" })
        assertEquals(bty, transactions.view<TextView>(R.id.tv_address).text.toString())
    }

    companion object {
        /** An address outside the wallet (of the private key 1). */
        const val OTHER = "1BgGZ9tcN4rm9KBzDn7KprQz87SZ26SAMH"
    }
}
