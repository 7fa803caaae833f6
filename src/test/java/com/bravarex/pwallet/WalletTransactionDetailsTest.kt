/*
 * Walks from the wallet home into one outgoing BTY transaction's detail and checks four things
 * there. It checks the note kept in the backend memo store and its editing, the link to the block
 * browser on the local server, the share popup, and saving the transaction's other address as a
 * contact. The ledger is seeded with a credit and then a transfer of 5 from the wallet to OTHER,
 * and a memo is stored for out1, all before the coin page opens, so its list shows the -5 row.
 */
package com.bravarex.pwallet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.WalletApi
import com.bravarex.pwallet.WalletCoinsTest.Companion.OTHER
import com.bravarex.pwallet.WalletScreens.row
import com.bravarex.pwallet.WalletScreens.tap
import com.bravarex.pwallet.WalletScreens.type
import com.bravarex.pwallet.db.entity.Coin
import com.bravarex.pwallet.db.entity.Contacts
import com.bravarex.pwallet.ui.activity.AddContactsActivity
import com.bravarex.pwallet.ui.activity.ContactsActivity
import com.bravarex.pwallet.ui.activity.TransactionDetailsActivity
import com.bravarex.pwallet.ui.activity.TransactionsActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import com.bravarex.pwallet.ui.activity.web.WebAppDetailsActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A transaction's detail: its local note, the browser link, sharing, and its other side as a contact. */
@RunWith(RobolectricTestRunner::class)
class WalletTransactionDetailsTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    @Test
    fun detail_noteBrowserShareAndContact() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        // The wallet's BTY address, read from the database after the import.
        val bty = LitePal.where("name = ?", "BTY").findFirst(Coin::class.java).address
        WalletApi.ledger(server).credit("BTY", "", bty, "10")
        WalletApi.ledger(server).transfer("BTY", "", WalletApi.Tx("out1", "BTY", "BTY", bty, OTHER, "5", "0.001", "", 1, 1_600_000_000))
        // The memo store is keyed by transaction hash; this seeds the note the detail must show.
        WalletApi.memos(server)["out1"] = WalletApi.Memo("房租", "0.001")
        row(main.view(R.id.rv_list), "BTY").performClick()
        val coin = AppRunner.next<TransactionsActivity>(main)
        // The row label joins the sign of an outgoing transfer, the amount 5 and the symbol.
        row(coin.view(R.id.rv_list), "-5 BTY").performClick()
        val detail = AppRunner.next<TransactionDetailsActivity>(coin)

        AppRunner.waitFor { detail.view<TextView>(R.id.tv_local_note).text.toString().takeIf { it == "房租" } }
        // The fee loads later and shows as the amount followed by the coin's symbol.
        assertEquals("0.001 BTY", AppRunner.waitFor { detail.view<TextView>(R.id.tv_miner).text.toString().takeIf { it.isNotEmpty() } })
        tap(detail, R.id.ly_local_remarks)
        val edit = WalletScreens.dialog(detail, "本地备注")
        edit.requireView().findViewById<TextView>(R.id.et_input).text = "二月房租"
        edit.requireView().findViewById<View>(R.id.btn_right).performClick()
        AppRunner.waitFor { detail.view<TextView>(R.id.tv_local_note).text.toString().takeIf { it == "二月房租" } }
        // Saving the edited note must write through to the backend memo store, not only change the
        // view.
        assertEquals("二月房租", WalletApi.memos(server)["out1"]!!.memo)

        tap(detail, R.id.tv_hash)
        val browser = AppRunner.next<WebAppDetailsActivity>(detail)
        // Tapping the hash opens the browser page for this chain and hash on the local server's
        // port.
        assertEquals("http://127.0.0.1:${server.port}/pwallet/browser/bty/tx/out1",
            shadowOf(browser.view<BridgeWebView>(R.id.web_view)).lastLoadedUrl)

        tap(detail, R.id.iv_share)
        val share = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Sharing opens a popup window; tapping one of its targets must run without throwing.
        assertEquals(true, share.isShowing)
        share.contentView.findViewById<View>(R.id.wechat2).performClick()

        tap(detail, R.id.btn_add_contacts)
        val add = AppRunner.next<AddContactsActivity>(detail)
        // The add-contact page is filled in with the other side's chain and address as one row.
        assertEquals(listOf("BTY", OTHER), AppRunner.texts(row(add.view(R.id.rv_address_list), OTHER)))
        // Menu item 1 saves; with no name entered it is refused with a toast.
        shadowOf(add).clickMenuItem(1)
        assertEquals("请输入联系人名称", ShadowToast.getTextOfLatestToast())
        type(add, R.id.et_nick_name, "房东")
        shadowOf(add).clickMenuItem(1)
        val contacts = AppRunner.next<ContactsActivity>(add)
        row(contacts.view<RecyclerView>(R.id.rv_list), "房东")
        // find with true loads the address list eagerly; the new contact must hold exactly one
        // address, OTHER.
        assertEquals(OTHER, LitePal.where("nickname = ?", "房东").find(Contacts::class.java, true).single().addressList.single().address)
    }
}
