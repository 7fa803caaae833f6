/*
 * Drives the chain-reform and token screens for an enterprise owned by the signed-in user, which
 * joined() seeds straight into the server's maker space. detail() reaches that enterprise's detail
 * screen through the maker-space list, and openFrom() opens a sub-screen by tapping one of the
 * detail's rows. The first test asks for a chain step, lets MakerApi.review process it, checks the
 * dates shown, and then finds token issue refused. The second starts with all six steps done and
 * issues a token through IssueTokenActivity until the reviewed token shows. Both tests finish a
 * sub-screen and reopen it from the same detail to see the data the server changed.
 */
package com.bravarex.glass.module_home.maker

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EditEpChainActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseDetailActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseTokenActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.IssueTokenActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.MakerSpaceActivity
import com.bravarex.glass.server.Account
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.Enterprise
import com.bravarex.glass.server.MakerApi
import com.bravarex.glass.server.makerSpace
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chain-reform progress and the token of an enterprise the signed-in user runs. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseChainTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Each test builds its own BackendServer here; stop() closes the screens through
        // MakerScreens.close() before it closes this server.
        server = BackendServer()
    }

    @After
    fun stop() {
        MakerScreens.close()
        server.close()
    }

    /** An enterprise of [me] that has joined the maker space, with [steps] chain steps done. */
    private fun joined(me: Account, steps: Int) = Enterprise(server.makerSpace.nextId(), me.uid, System.currentTimeMillis()).apply {
        name = "我的光学工坊"
        address = "江苏省 南京市 玄武区,珠江路1号"
        status = 3
        (1..steps).forEach { process[it] = 1_700_000_000_000 }
        // The enterprise is registered before any screen opens, so the list fetched later includes
        // it; detail() expects it as the first of four rows.
        server.makerSpace.enterprises += this
    }

    /** The user's own enterprise's detail, opened from the maker space's list. */
    private fun detail(home: HomeActivity): EnterpriseDetailActivity {
        val space = MakerScreens.open<MakerSpaceActivity>(home, "/glass_module_home/maker_space")
        // The user's enterprise is expected first, ahead of the three others the server holds; row
        // 0 is tapped to open its detail.
        MakerScreens.rows(space.findViewById(R.id.rv_enterprise), listOf("我的光学工坊", "明目眼镜", "视界光学", "方圆镜架"))[0].performClick()
        val detail = AppRunner.next<EnterpriseDetailActivity>(space)
        // Returns only once the detail shows the enterprise's name, so callers start from a loaded
        // screen.
        AppRunner.waitFor { detail.findViewById<TextView>(R.id.ep_name)?.takeIf { it.text == "我的光学工坊" } }
        return detail
    }

    private fun <T : Activity> openFrom(detail: EnterpriseDetailActivity, row: Int): T {
        // The comment list is measured and laid out before the lookup, as
        // EnterpriseDetailTest.comment() also does before it taps tv_comment.
        MakerScreens.laidOut(detail.findViewById(R.id.rv_comment))
        detail.findViewById<View>(row).performClick()
        return AppRunner.next(detail)
    }

    private fun times(chain: EditEpChainActivity): List<String> = AppRunner.waitFor {
        // Reads each chain row's tv_time text and yields null until exactly six rows are laid out,
        // so the result has one entry per step.
        MakerScreens.laidOut(chain.findViewById(R.id.rv_chain)).map { it.findViewById<TextView>(R.id.tv_time).text.toString() }.takeIf { it.size == 6 }
    }

    private fun askStep(chain: EditEpChainActivity, step: String) {
        // The dialog is taken as the latest showing one, the step number goes into et_chain, and
        // the submit button is tapped by its text.
        chain.findViewById<View>(R.id.layout_right).performClick()
        val dialog = MakerScreens.dialog()
        dialog.findViewById<EditText>(R.id.et_chain).setText(step)
        MakerScreens.tapText(dialog.window!!.decorView, "提交审核")
    }

    @Test
    fun chainProgress_askedStepIsReviewed_thenShownDone_andTokenWaitsForTheLastStep() {
        val (home, me) = MakerScreens.signedIn(server, "13800000103")
        val mine = joined(me, 0)
        val detail = detail(home)
        val chain = openFrom<EditEpChainActivity>(detail, R.id.rl_chain)
        // With no step done, each of the six rows shows "待完成" instead of a date.
        assertEquals(List(6) { "待完成" }, times(chain))

        // "7" is outside the 1-6 range and only toasts; "3" is accepted and recorded on the server
        // as the enterprise's pending step.
        askStep(chain, "7")
        MakerScreens.waitForToast("请输入1-6之间的序号")
        askStep(chain, "3")
        MakerScreens.waitForToast("提交审核成功")
        assertEquals(3, mine.pendingProcess)

        // After the review the chain screen is finished and reopened so that it reloads. Asking
        // for step 3 leaves the first three rows dated yyyy-MM-dd and rows 4 to 6 still pending.
        MakerApi.review(server)
        chain.finish()
        val reviewed = times(openFrom(detail, R.id.rl_chain))
        assertTrue(reviewed.take(3).all { it.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) })
        assertEquals(List(3) { "待完成" }, reviewed.drop(3))

        // With three of six steps done, the token screen shows its empty tips, and tapping
        // issue_token gives the chain-reform toast.
        val token = openFrom<EnterpriseTokenActivity>(detail, R.id.rl_integral)
        AppRunner.waitFor { token.findViewById<View>(R.id.ll_empty_tips).takeIf { it.visibility == View.VISIBLE } }
        token.findViewById<View>(R.id.issue_token).performClick()
        MakerScreens.waitForToast("请先完成企业链改")
    }

    @Test
    fun issueToken_afterTheChainReform_isReviewedAndShown() {
        val (home, me) = MakerScreens.signedIn(server, "13800000104")
        // All six steps are done here, so tapping issue_token opens IssueTokenActivity rather than
        // toasting.
        val mine = joined(me, 6)
        val detail = detail(home)
        val token = openFrom<EnterpriseTokenActivity>(detail, R.id.rl_integral)
        AppRunner.waitFor { token.findViewById<View>(R.id.ll_empty_tips).takeIf { it.visibility == View.VISIBLE } }
        token.findViewById<View>(R.id.issue_token).performClick()
        val issue = AppRunner.next<IssueTokenActivity>(token)
        mapOf(R.id.et_total_cn to "光学积分", R.id.et_short to "OPT", R.id.et_total to "Optical Token", R.id.et_amount to "1000",
            R.id.et_intro to "工坊会员积分").forEach { (id, text) -> issue.findViewById<EditText>(id).setText(text) }
        // Every field but et_address is filled, so the first submit stops at the empty-address
        // toast. The second submit, with an address, finishes the screen and leaves one token
        // "OPT" with status 1 on the server.
        issue.findViewById<View>(R.id.tv_submit).performClick()
        MakerScreens.waitForToast("接收地址不能为空")
        issue.findViewById<EditText>(R.id.et_address).setText("0x8f3b2a6c9d4e1f0a7b5c3d2e1f0a9b8c7d6e5f4a")
        issue.findViewById<View>(R.id.tv_submit).performClick()
        MakerScreens.waitForToast("成功提交发行Token申请")
        assertTrue(issue.isFinishing)
        assertEquals(listOf("OPT" to 1), mine.tokens.map { it.enAbbreviate to it.status })

        // backTo() pauses and resumes the token screen as a return to it would. settle() then
        // waits until OkHttp has no running or queued calls, so the next tap acts on what the
        // resumed screen reloaded. With the token pending, that tap toasts that one is under
        // review.
        MakerScreens.backTo(token)
        MakerScreens.settle()
        token.findViewById<View>(R.id.issue_token).performClick()
        MakerScreens.waitForToast("已有企业积分正在审核")

        // Once the token is reviewed, a freshly opened token screen shows ll_token with the name
        // and the amount 1000 typed earlier.
        MakerApi.review(server)
        token.finish()
        val issued = openFrom<EnterpriseTokenActivity>(detail, R.id.rl_integral)
        AppRunner.waitFor { issued.findViewById<View>(R.id.ll_token).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("OPT", issued.findViewById<TextView>(R.id.token_name).text.toString())
        assertEquals("1000", issued.findViewById<TextView>(R.id.token_amount).text.toString())
    }
}
