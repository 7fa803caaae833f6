/*
 * Pays a shop order from the shop tab's web page. A signed-in account with a deposit opens the
 * tab, and the page's toShowPayInfo call shows the payment popup. The test spends part of the
 * total in points and picks Alipay. It then checks both the pay order recorded on the
 * BackendServer and the toPayResult script the app evaluates back into the page.
 */
package com.bravarex.glass.module_shop

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.server.AccountApi
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.ShopApi
import com.bravarex.glass.server.accounts
import com.orhanobut.hawk.Hawk
import com.suke.widget.SwitchButton
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import android.os.Looper
import java.time.Duration

/** Paying a shop order from its page: the payment sheet, points and money, and the result back to the page. */
@RunWith(RobolectricTestRunner::class)
class ShopPayTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    @Test
    fun payInfo_paysPartInPoints_restByAlipay_whichStaysUnpaid() {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13800000021")
        val account = server.accounts.find("+86", "13800000021")!!
        // The deposit of 20 is what the sheet later shows as the points balance, written with four
        // decimals as 20.0000.
        AccountApi.deposit(server, account, "20")
        home.findViewById<LinearLayout>(com.bravarex.glass.app.R.id.home_tabs).getChildAt(2).performClick()
        AppRunner.idle()
        val web = home.supportFragmentManager.fragments[2].requireView().findViewById<FixDWebView>(R.id.webView)

        // The payload gives the order ids, the points amount, the remaining time, the type and the
        // total; the sheet echoes the total 99.9 as sent.
        ShopPages.send(web, "toShowPayInfo", JSONObject().put("oids", JSONArray().put("O1001")).put("gxlNumber", "20")
            .put("remainingTime", 900).put("type", 1).put("total", 99.9))
        // The popup is found as the application's latest PopupWindow, once it is showing.
        val sheet = AppRunner.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf(PopupWindow::isShowing) }.contentView
        assertEquals("99.9", sheet.findViewById<TextView>(R.id.totalCostTv).text.toString())
        assertEquals("20.0000", sheet.findViewById<TextView>(R.id.gxlNumberTv).text.toString())
        // Only a prefix is checked, so the exact seconds left on the countdown don't matter.
        assertTrue(sheet.findViewById<TextView>(R.id.residueTimeTv).text.startsWith("支付剩余时间：00:1"))
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.rl_integral_inquire).visibility)

        // The points field appears only after the switch is toggled and not at once, so each poll
        // advances the main looper by 50 ms.
        sheet.findViewById<SwitchButton>(R.id.sb_integral).toggle()
        AppRunner.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); sheet.findViewById<View>(R.id.et_integral_num).takeIf { it.visibility == View.VISIBLE } }
        val points = sheet.findViewById<EditText>(R.id.et_integral_num)
        // The text is set again on each poll until the converted cost reads ≈5.00RMB, that is, 10
        // points are shown as worth 5.00.
        AppRunner.waitFor { points.setText("10"); sheet.findViewById<TextView>(R.id.gxlNumberCost).text.takeIf { it == "≈5.00RMB" } }
        val pay = sheet.findViewById<Button>(R.id.btn_quick_pay)
        // Pay stays disabled until a payment type is picked; clicking the Alipay row enables it.
        assertEquals(false, pay.isEnabled)
        sheet.findViewById<View>(R.id.rl_alipay_type).performClick()
        assertTrue(pay.isEnabled)
        pay.performClick()

        val result = AppRunner.waitFor { shadowOf(web).lastEvaluatedJavascript?.takeIf { it.startsWith("javascript:toPayResult(") } }
        val order = ShopApi.payOrders(server).single()
        assertEquals(listOf("O1001"), order.oids)
        // 99.9 minus the 5.00 that the 10 points cover gives 94.90 in money, while the points are
        // recorded with four decimals as 10.0000.
        assertEquals(BigDecimal("94.90"), order.rmbAmount)
        assertEquals(BigDecimal("10.0000"), order.gxlNumber)
        assertEquals("trade.precreate", order.msgType)
        // The order is only pre-created (trade.precreate), and nothing here completes the Alipay
        // payment, so it stays unpaid.
        assertEquals("unpaid", order.status)
        // The script has the form javascript:toPayResult(<json>), so stripping that wrapper leaves
        // JSON whose pid and merOrderId must match the backend order.
        val answer = JSONObject(result.removePrefix("javascript:toPayResult(").removeSuffix(")"))
        assertEquals(order.pid, answer.getString("pid"))
        assertEquals(order.merOrderId, answer.getString("merOrderId"))
        assertEquals(1, answer.getInt("type"))
        assertTrue(!sheet.isShown)
    }
}
