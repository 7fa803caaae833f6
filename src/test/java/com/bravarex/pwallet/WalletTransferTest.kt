/*
 * Sends BTY from an imported wallet to OTHER, and shows the wallet's receive page, against the
 * local backend's ledger. homeWithBty imports the wallet, credits its BTY address and waits until
 * the home list shows that balance; transactions opens the BTY coin page from the home. The send
 * test first trips the amount checks, then sends 3 under the password. It then checks both ledger
 * balances, the refreshed home, the wallet's own list and the receiver's history read through
 * GoUtils. The receive test checks the address as text, as QR code and on the clipboard.
 */
package com.bravarex.pwallet

import android.content.ClipboardManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.WalletApi
import com.bravarex.pwallet.WalletCoinsTest.Companion.OTHER
import com.bravarex.pwallet.WalletScreens.row
import com.bravarex.pwallet.WalletScreens.tap
import com.bravarex.pwallet.WalletScreens.type
import com.bravarex.pwallet.bean.go.response.TransactionResponse
import com.bravarex.pwallet.db.entity.Coin
import com.bravarex.pwallet.ui.activity.InActivity
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.OutActivity
import com.bravarex.pwallet.ui.activity.TransactionsActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import com.bravarex.pwallet.utils.GoUtils
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** Sending and receiving coins. */
@RunWith(RobolectricTestRunner::class)
class WalletTransferTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /** The wallet home once its BTY shows the balance given. */
    private fun homeWithBty(balance: String): MainActivity {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        WalletApi.ledger(server).credit("BTY", "", bty(), balance)
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        AppRunner.waitFor { WalletScreens.allTexts(main.view(R.id.rv_list)).firstOrNull { "BTY" in it && balance in it } }
        return main
    }

    private fun bty(): String = LitePal.where("name = ?", "BTY").findFirst(Coin::class.java).address

    private fun transactions(main: MainActivity): TransactionsActivity {
        row(main.view(R.id.rv_list), "BTY").performClick()
        return AppRunner.next(main)
    }

    @Test
    fun send_movesCoinsAndBothSidesListIt() {
        val main = homeWithBty("10")
        val coin = transactions(main)
        tap(coin, R.id.ll_out)
        val out = AppRunner.next<OutActivity>(coin)
        assertEquals("10", out.view<TextView>(R.id.tv_balance).text.toString())
        // The fee loads after the page opens, so it is awaited; with it at 0.005, sending 3 from
        // 10 leaves 6.995, as checked below.
        AppRunner.waitFor { out.view<TextView>(R.id.tv_fee).text.toString().takeIf { it == "0.005" } }
        type(out, R.id.tv_other_address, OTHER)
        // 20 exceeds the balance of 10, so the send is refused with a toast.
        type(out, R.id.et_money, "20")
        tap(out, R.id.btn_out)
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        // A lone point is no amount, so the app asks for one.
        type(out, R.id.et_money, ".")
        tap(out, R.id.btn_out)
        assertEquals("请输入转账数量", ShadowToast.getTextOfLatestToast())

        type(out, R.id.et_money, "3")
        // An amount of 3 shows 1.5 in the price field, a rate of 0.5 per BTY from the backend.
        assertEquals("1.5", out.view<TextView>(R.id.et_rmb_price).text.toString())
        type(out, R.id.et_local_note, "房租")
        // Moves the clock a second on, so this tap on btn_out is not lost to the click debounce
        // after the two earlier ones.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tap(out, R.id.btn_out)
        WalletScreens.enterPassword(out, "abc12345")
        // The wait ends only once the success toast shows and the send page is finishing; the send
        // gets a longer limit of 20.
        AppRunner.waitFor(20) { ShadowToast.getTextOfLatestToast().takeIf { it == "交易成功" && out.isFinishing } }

        val ledger = WalletApi.ledger(server)
        // 6.995 is 10 minus 3 sent minus the 0.005 fee; stripTrailingZeros is applied because
        // BigDecimal equals also compares scale.
        assertEquals(BigDecimal("6.995"), ledger.balance("BTY", "", bty()).stripTrailingZeros())
        assertEquals(BigDecimal("3"), ledger.balance("BTY", "", OTHER).stripTrailingZeros())
        coin.onBackPressed()
        AppRunner.waitFor { WalletScreens.allTexts(main.view(R.id.rv_list)).firstOrNull { "BTY" in it && "6.995" in it } }
        row(transactions(main).view(R.id.rv_list), "-3 BTY")
        // The receiving side's history comes from GoUtils querying by OTHER's address and must
        // hold a single receive of 3.
        val theirs = Gson().fromJson(GoUtils.queryTransactionsByAddress("BTY", OTHER, "BTY", 0), TransactionResponse::class.java)
        assertEquals(listOf("receive" to "3"), theirs.result.map { it.type to it.value })
    }

    @Test
    fun receive_showsTheAddressAndItsCode() {
        val coin = transactions(WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345"))
        tap(coin, R.id.ll_in)
        val receive = AppRunner.next<InActivity>(coin)
        assertEquals(bty(), receive.view<TextView>(R.id.tv_address).text.toString())
        // The code image shown must decode to the same address as the text.
        assertEquals(bty(), QrCodes.read(receive.view<ImageView>(R.id.iv_er_code)))
        tap(receive, R.id.iv_er_code)
        // Tapping the code opens a larger one in a dialog, which is closed before copying.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(bty(), QrCodes.read(dialog.findViewById(R.id.image)))
        dialog.findViewById<android.view.View>(R.id.close).performClick()
        tap(receive, R.id.btn_copy)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        assertEquals(bty(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
