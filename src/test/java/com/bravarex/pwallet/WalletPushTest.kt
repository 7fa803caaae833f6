/*
 * Stands in for the push service by broadcasting its intents to the app's own package, with the
 * payload under the service's extra key. The test imports a wallet, records an incoming BTY
 * transfer on the backend ledger, registers both sound resources with ShadowMediaPlayer, and
 * collects every player created. A received message must start exactly one player on the incoming
 * sound. An opened notification must start the transaction detail showing the ledger's values, and
 * sharing from it must run.
 */
package com.bravarex.pwallet

import android.content.Intent
import android.widget.TextView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.WalletApi
import com.bravarex.pwallet.WalletCoinsTest.Companion.OTHER
import com.bravarex.pwallet.db.entity.Coin
import com.bravarex.pwallet.ui.activity.TransactionDetailsActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A push about a transaction, as the push service hands it to the app's receiver. */
@RunWith(RobolectricTestRunner::class)
class WalletPushTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * setPackage keeps the broadcast inside the app, and idle lets the receiver and whatever it
     * posts run before the test checks.
     */
    private fun push(action: String, extra: String) {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(action).setPackage(app.packageName).putExtra("cn.jpush.android.EXTRA", extra))
        AppRunner.idle()
    }

    @Test
    fun transactionPush_playsItsSound_andOpensItsDetailWhenTapped() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        val bty = LitePal.where("name = ?", "BTY").findFirst(Coin::class.java).address
        // OTHER is credited first so that it holds the 30 it then sends to the wallet's BTY
        // address, recorded at block 7.
        WalletApi.ledger(server).credit("BTY", "", OTHER, "100")
        WalletApi.ledger(server).transfer("BTY", "", WalletApi.Tx("in1", "BTY", "BTY", OTHER, bty, "30", "0.001", "", 7, 1_600_000_000))
        // Media info is registered for both the in and out sounds, so a player created for either
        // can take it as its data source.
        for (sound in listOf(R.raw.pwallet_voice_in, R.raw.pwallet_voice_out)) {
            val source = DataSource.toDataSource("android.resource://${RuntimeEnvironment.getApplication().packageName}/$sound")
            ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(1000, 0))
        }
        val players = ArrayList<ShadowMediaPlayer>()
        // Every player created from here on is collected, so single() below fails if the push
        // makes none or more than one.
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }
        // The payload names coin BTY, a receive and hash in1, matching the ledger entry.
        val extra = """{"type":1,"param":{"cointype":"BTY","txtype":"receive","tokensymbol":"","hash":"in1"}}"""

        push("cn.jpush.android.intent.MESSAGE_RECEIVED", extra)
        // A receive must pick the incoming sound.
        assertEquals(R.raw.pwallet_voice_in, players.single().sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra)
        // The opened push starts the detail on top of the wallet home.
        val detail = AppRunner.next<TransactionDetailsActivity>(main)
        assertEquals(listOf("in1", "30", "7", OTHER, bty), listOf(R.id.tv_hash, R.id.tv_number, R.id.tv_block, R.id.tv_out_address, R.id.tv_in_address)
            .map { detail.view<TextView>(it).text.toString() })
        assertEquals("交易成功", detail.view<TextView>(R.id.tv_status).text.toString())
        // opened from a push, the detail has no coin of its own; sharing still runs
        WalletScreens.tap(detail, R.id.iv_share)
    }
}
