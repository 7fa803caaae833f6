package com.bravarex.pwallet

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.WalletApi
import com.bravarex.pwallet.db.entity.Coin
import com.bravarex.pwallet.db.entity.PWallet
import com.bravarex.pwallet.ui.activity.BackUpWalletActivity
import com.bravarex.pwallet.ui.activity.CreateWalletActivity
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Opening the wallet from the app, creating one, backing up its mnemonic, and its home. */
@RunWith(RobolectricTestRunner::class)
class WalletCreateTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    @Test
    fun openWallet_create_backUp_homeListsCoinsWithLedgerBalances() {
        val welcome = WalletScreens.openWallet<WelcomeActivity>()

        welcome.view<TextView>(R.id.btn_create).performClick()
        val create = AppRunner.next<CreateWalletActivity>(welcome)
        create.view<EditText>(R.id.et_name).setText("钱包一")
        create.view<EditText>(R.id.et_password).setText("abc12345")
        create.view<EditText>(R.id.et_password_again).setText("abc12346")
        create.view<TextView>(R.id.btn_create).performClick()
        assertEquals("两次输入的密码不一致", create.view<TextView>(R.id.tv_tip_error).text.toString())
        create.view<EditText>(R.id.et_password_again).setText("abc12345")
        AppRunner.idle()
        create.view<TextView>(R.id.btn_create).performClick()

        val backUp = AppRunner.next<BackUpWalletActivity>(create)
        val words = backUp.view<TextView>(R.id.tv_mnem).text.split(" ")
        assertEquals(15, words.size)
        backUp.view<TextView>(R.id.btn_next).performClick()
        val candidates = backUp.view<RecyclerView>(R.id.rv_list)
        for (word in words) {
            AppRunner.idle()
            (0 until candidates.childCount).map { candidates.getChildAt(it).findViewById<TextView>(R.id.recycle_text) }
                .first { it.text == word }.performClick()
        }
        backUp.view<TextView>(R.id.btn_ok).performClick()

        val main = AppRunner.next<MainActivity>(backUp, 30)
        val wallet = LitePal.findFirst(PWallet::class.java)
        assertEquals("钱包一", wallet.name)
        assertTrue(wallet.isAlreadybackup)
        val bty = LitePal.where("chain = ? and name = ?", "BTY", "BTY").findFirst(Coin::class.java)
        WalletApi.ledger(server).credit("BTY", "", bty.address, "12.5")
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)

        val list = main.view<RecyclerView>(R.id.rv_list)
        AppRunner.waitFor(20) {
            val rows = (0 until list.childCount).map { AppRunner.texts(list.getChildAt(it)) }
            rows.firstOrNull { it.firstOrNull() == "BTY" && "12.5" in it }
        }
        val header = AppRunner.texts(list.getChildAt(0))
        assertTrue(header.toString(), "钱包一" in header && "6.25" in header)
    }
}
