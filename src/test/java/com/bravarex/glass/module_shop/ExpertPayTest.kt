/*
 * Tests paying for a doctor consultation with points from an expert's web page, and checks that
 * the payment's SMS code dialog does not survive a screen recreation. The first test logs in,
 * funds and names the account on the backend, and opens the first expert from the home tab. It
 * then talks to the page through ShopPages: the page asks the app for the token and real name, and
 * a toShowPayInfo message opens a payment sheet. The pay button leads to VerifyCodeDialogFragment,
 * and after a valid code the app answers the page through toPayResult, after which the backend's
 * consultation and pay order are checked.
 */
package com.bravarex.glass.module_shop

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.ContentScreens
import com.bravarex.glass.module_home.HomeRunner
import com.bravarex.glass.module_shop.expert.ExpertWebActivity
import com.bravarex.glass.module_shop.expert.ExpertWebViewGroup
import com.bravarex.glass.module_shop.ui.VerifyCodeDialogFragment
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.time.Duration

/** Paying a doctor consultation in points from the expert's page, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner::class)
class ExpertPayTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * Each poll advances the main looper by 50 ms before checking, so countdowns and delayed view
     * changes move on while the test waits. done returns null until its condition holds.
     */
    private fun <T> withClock(done: () -> T?): T =
        AppRunner.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /**
     * Only toasts whose custom view has the message TextView are kept, in the order they were
     * shown.
     */
    private fun toasts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        .mapNotNull { it.view?.findViewById<TextView>(com.bravarex.glass.lib_base.R.id.message)?.text?.toString() }

    @Test
    fun consultation_paidInPoints_withTheSmsCode_sendsTheQuestion() {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13800000031")
        val account = server.accounts.find("+86", "13800000031")!!
        // The account is funded with 30 on the backend before the payment sheet is used.
        AccountApi.deposit(server, account, "30")
        account.name = "赵敏"
        // The account tab is walked until it shows the new name, so the app holds that name before
        // the page asks for the real name.
        ContentScreens.throughAccountTab(home) { it.name == "赵敏" }
        val tab = home.supportFragmentManager.fragments[0].requireView()
        // HomeRunner.items is given 2 for the expert list, and the first row opens the expert
        // page.
        HomeRunner.items(tab.findViewById(com.bravarex.glass.module_home.R.id.rv_experts), 2)[0].performClick()
        val expert = HomeRunner.startedByApp<ExpertWebActivity>()
        assertEquals(View.VISIBLE, expert.findViewById<CustomTopTitleBar>(R.id.title_bar).visibility)
        val web = expert.findViewById<ExpertWebViewGroup>(R.id.web_view).findViewById<FixDWebView>(R.id.webView)
        // The doctor's uid is the part of the shown page URL after "id=", and it is reused in the
        // pay request and in the checks.
        val doctor = ShopPages.shown(web).substringAfter("id=")
        // With force set, the page's token request must return the token the backend holds for
        // this account.
        assertEquals(account.token, ShopPages.ask(web, "getToken", JSONObject().put("force", true)))
        assertEquals("赵敏", ShopPages.ask(web, "getRealName"))

        ShopPages.send(web, "toShowPayInfo", JSONObject().put("uid", doctor).put("advisoryType", 1).put("patientId", 7).put("type", 2)
            .put("gxlNumber", 30).put("payAmt", 10).put("content", "眼睛干涩三天").put("image", JSONArray()))
        // The pay sheet is the latest showing popup window, and its total must read 5.00 before
        // points are switched on.
        val sheet = AppRunner.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf(PopupWindow::isShowing) }.contentView
        AppRunner.waitFor { sheet.findViewById<TextView>(R.id.totalCostTv).text.toString().takeIf { it == "5.00" } }
        sheet.findViewById<SwitchButton>(R.id.sb_integral).toggle()
        // The points input becomes visible after the switch toggles, but only as the clock moves
        // on.
        withClock { sheet.findViewById<View>(R.id.et_integral_num).takeIf { it.visibility == View.VISIBLE } }
        sheet.findViewById<EditText>(R.id.et_integral_num).setText("10")
        // With 10 points entered, the quick-pay button must be enabled.
        sheet.findViewById<Button>(R.id.btn_quick_pay).apply { assertTrue(isEnabled) }.performClick()

        // The code dialog is the first VerifyCodeDialogFragment on the expert screen, and
        // container is its view.
        val codeDialog = AppRunner.waitFor {
            (expert as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<VerifyCodeDialogFragment>().firstOrNull()
        }.container
        codeDialog.findViewById<TextView>(R.id.getVerCode).performClick()
        val code = AppRunner.waitFor { ShopApi.lastPayCode(server, "13800000031") }
        // The send label turning into a countdown shows that the code request went through.
        withClock { codeDialog.findViewById<TextView>(R.id.getVerCode).text.toString().takeIf { it.endsWith("秒后重新获取") } }
        // Confirming before any code is typed gives the prompt toast, so the last two toasts are
        // the send notice and then that prompt.
        codeDialog.findViewById<Button>(R.id.btn_vercode_confirm).performClick()
        assertEquals(listOf("验证码发送成功", "请输入验证码"), toasts().takeLast(2))
        codeDialog.findViewById<EditText>(R.id.verify_code_input).setText(code)
        codeDialog.findViewById<Button>(R.id.btn_vercode_confirm).performClick()

        // The app answers the page by evaluating a javascript:toPayResult(...) call whose argument
        // is JSON.
        val result = AppRunner.waitFor { shadowOf(web).lastEvaluatedJavascript?.takeIf { it.startsWith("javascript:toPayResult(") } }
        val consultation = ShopApi.consultations(server).single()
        assertEquals(doctor, consultation.doctorUid)
        assertEquals(7, consultation.patientId)
        assertEquals("眼睛干涩三天", consultation.content)
        val order = ShopApi.payOrders(server).single { it.pid == consultation.pid }
        assertEquals("paid", order.status)
        // BigDecimal equals also compares scale, so the stored points must be 10 with four decimal
        // places; 10 or 10.0 would not match.
        assertEquals(BigDecimal("10.0000"), order.gxlNumber)
        // Stripping the call wrapper leaves the JSON object the page receives.
        val answer = JSONObject(result.removePrefix("javascript:toPayResult(").removeSuffix(")"))
        assertEquals(consultation.sessionId, answer.getString("sessionId"))
        assertEquals(consultation.pid, answer.getString("pid"))
        assertEquals(1, answer.getInt("advisoryType"))
    }

    @Test
    fun codeDialog_recreatedWithItsScreen_closes() {
        val home = LoginSession.startAtHome()
        val tab = home.supportFragmentManager.fragments[0].requireView()
        HomeRunner.items(tab.findViewById(com.bravarex.glass.module_home.R.id.rv_experts), 2)[0].performClick()
        // Without a login, the expert page's intent is taken from the started-activity queue and
        // built through a controller, so that the activity can be recreated.
        val intent = AppRunner.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val expert = Robolectric.buildActivity(ExpertWebActivity::class.java, intent).setup()
        // An empty callback is enough, since the code is never confirmed in this test.
        VerifyCodeDialogFragment { }.show(expert.get().supportFragmentManager, "")
        AppRunner.idle()
        // recreate destroys and rebuilds the activity. Once the restored screen is idle, no code
        // dialog may remain among its fragments.
        val restored = expert.recreate().get()
        AppRunner.idle()
        assertFalse(restored.supportFragmentManager.fragments.any { it is VerifyCodeDialogFragment })
    }
}
