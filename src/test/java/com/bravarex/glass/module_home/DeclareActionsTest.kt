/*
 * Robolectric tests for the actions on declares: praise, forward, publish, make private, delete,
 * report, shield, comment and reply. Each test uses a fresh BackendServer and a real-name-verified
 * account set up through ContentScreens.verifiedHome. The tests tap list rows, detail menus,
 * popups and dialogs. They then check the server's content and contentState records along with the
 * toasts shown. Open screens are closed before the server in teardown.
 */
package com.bravarex.glass.module_home

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_account.AccountScreens
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.module_home.mvvm.view.activity.home.ForwardDeclareActivity
import com.bravarex.glass.module_home.mvvm.view.activity.home.PublishDeclareActivity
import com.bravarex.glass.module_home.mvvm.view.activity.home.detail.DeclareDetailActivity
import com.bravarex.glass.module_home.mvvm.view.fragment.InfoTabFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.home.DeclarePageFragment
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.content
import com.bravarex.glass.server.contentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeclareActionsTest {
    /**
     * Replaced before every test, so server records never carry over between tests.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        // Screens close while the server is still reachable, and the server stops last.
        AccountScreens.closeScreens()
        server.close()
    }

    /** The home tab's declare list, for a verified user of [mobile]. */
    private fun declares(mobile: String): Pair<RecyclerView, String> {
        // verifiedHome creates the account with isAuth set before logging in. It then passes
        // through the account tab so the app holds a verified profile, since declare actions are
        // only used here by verified users.
        val (home, account) = ContentScreens.verifiedHome(server, mobile)
        val list = home.supportFragmentManager.fragments[0].requireView().findViewById<View>(R.id.fl_declare)
            .findViewById<RecyclerView>(R.id.rv_article)
        // Waits until the declare list shows two views before handing it to the caller.
        HomeRunner.items(list, 2)
        return list to account.uid
    }

    @Test
    fun praiseAndForward_aDeclareOfTheList() {
        val (list, uid) = declares("13800138301")
        // The first row is D1, which the wait below confirms through its supporters.
        HomeRunner.items(list, 2)[0].findViewById<View>(R.id.tv_praise).performClick()
        AppRunner.waitFor { server.content.declares.first { it.id == "D1" }.supporters.takeIf { uid in it } }

        HomeRunner.items(list, 2)[0].findViewById<View>(R.id.tv_forward).performClick()
        val forward = HomeRunner.startedByApp<ForwardDeclareActivity>()
        forward.findViewById<EditText>(R.id.et_content).setText("说得对")
        forward.findViewById<View>(R.id.tv_forward).performClick()
        AccountScreens.waitForToast("转发成功")
        // A forward is stored as a new declare owned by the forwarding user, carrying the text
        // typed in the forward screen.
        val mine = server.content.declares.single { it.uid == uid }
        assertEquals("说得对", mine.content)
        // Forwarding also raises the original's forward count from 0 to 1.
        assertEquals(1, server.content.declares.first { it.id == "D1" }.forwardNum)
    }

    @Test
    fun ownDeclare_madePrivateThenDeletedFromItsDetailMenu() {
        val (home, account) = ContentScreens.verifiedHome(server, "13800138303")
        val block = home.supportFragmentManager.fragments[0].requireView().findViewById<View>(R.id.fl_declare)
        block.findViewById<View>(R.id.btn_publish).performClick()
        val publish = HomeRunner.startedByApp<PublishDeclareActivity>()
        publish.findViewById<EditText>(R.id.et_content).setText("我的第一条宣言")
        publish.findViewById<View>(R.id.iv_publish).performClick()
        // The publish screen finishes once the declare is saved, so the server lookup that follows
        // finds it.
        AppRunner.waitFor { publish.isFinishing.takeIf { it } }
        val mine = server.content.declares.single { it.uid == account.uid }
        // Load more opens the info tab, where the test waits for its declare page fragment.
        block.findViewById<View>(R.id.btn_load_more).performClick()
        val tab = HomeRunner.startedByApp<InfoTabFragment>()
        val page = HomeRunner.infoPage<DeclarePageFragment>(tab)
        // Four views, header and footer included. Index 1 is tapped to open the detail.
        HomeRunner.items(page.requireView().findViewById(R.id.recyclerView), 4)[1].performClick()
        val detail = HomeRunner.startedByApp<DeclareDetailActivity>()
        AppRunner.waitFor { AppRunner.texts(detail.window.decorView).takeIf { "我的第一条宣言" in it } }

        detail.findViewById<View>(R.id.iv_more).performClick()
        // tapPopupRow picks, in the showing popup's list, the row whose texts contain the given
        // label.
        ContentScreens.tapPopupRow("仅自己可见")
        AccountScreens.waitForToast("操作成功")
        // mine is the server's stored object, so the visibility change is read directly from its
        // open field.
        assertEquals(0, mine.open)

        detail.findViewById<View>(R.id.iv_more).performClick()
        ContentScreens.tapPopupRow("删除")
        AccountScreens.waitForToast("删除成功")
        // After deletion, no declare by this user remains on the server.
        assertEquals(null, server.content.declares.firstOrNull { it.uid == account.uid })
        // A deleted declare's detail closes itself.
        AppRunner.waitFor { detail.isFinishing.takeIf { it } }
    }

    @Test
    fun shieldAndReport_fromTheDeclareMenu() {
        val (list, uid) = declares("13800138302")
        // The second row is D2, as the recorded report key below confirms.
        HomeRunner.items(list, 2)[1].findViewById<View>(R.id.iv_shield_menu).performClick()
        ContentScreens.tapPopupRow("举报")
        val report = AppRunner.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Submitting with no reason checked is rejected with a toast, and nothing is recorded.
        report.findViewById<View>(R.id.dialog_button_left).performClick()
        AccountScreens.waitForToast("请选择举报原因")
        report.findViewById<CheckBox>(R.id.report_checkbox_1).isChecked = true
        report.findViewById<View>(R.id.dialog_button_left).performClick()
        AccountScreens.waitForToast("举报已提交")
        // The server records exactly one report, made by this user and keyed to D2.
        assertEquals(uid to "2:D2", server.contentState.reports.single().let { it.first to it.second })

        HomeRunner.items(list, 2)[0].findViewById<View>(R.id.iv_shield_menu).performClick()
        ContentScreens.tapPopupRow("屏蔽此条")
        AccountScreens.waitForToast("已屏蔽")
        // The user's shield set holds only D1's key.
        assertEquals(setOf("2:D1"), server.contentState.shields[uid])
        // The shielded declare drops out of the list, leaving one view.
        HomeRunner.items(list, 1)
    }

    @Test
    fun commentAndReply_fromTheDeclareDetail() {
        val (list, _) = declares("13800138304")
        HomeRunner.items(list, 2)[0].findViewById<View>(R.id.tv_comment).performClick()
        val detail = HomeRunner.startedByApp<DeclareDetailActivity>()
        ContentScreens.keyboard(detail, true)
        // An empty send is refused with a prompt to type something first.
        detail.findViewById<View>(R.id.iv_send).performClick()
        AccountScreens.waitForToast("请输入内容后再发送")
        detail.findViewById<EditText>(R.id.et_content).setText("赞同")
        // Sleeps so that 1.6 seconds of wall-clock time pass before the second tap on send.
        Thread.sleep(1600)
        detail.findViewById<View>(R.id.iv_send).performClick()
        AccountScreens.waitForToast("发送成功")
        val comment = server.contentState.comments.single()
        // The comment targets the opened declare, D1.
        assertEquals("D1" to "赞同", comment.targetId to comment.content)
        ContentScreens.keyboard(detail, false)

        val comments = detail.findViewById<RecyclerView>(R.id.rcv_comments)
        HomeRunner.items(comments, 1)[0].findViewById<View>(R.id.tv_comment_content).performClick()
        // Tapping a comment opens a popup, and its reply row switches the input to a reply to that
        // comment.
        AppRunner.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.findViewById<View>(R.id.ll_reply) }.performClick()
        ContentScreens.keyboard(detail, true)
        detail.findViewById<EditText>(R.id.et_content).setText("谢谢")
        Thread.sleep(1600)
        detail.findViewById<View>(R.id.iv_send).performClick()
        // comment is the server's stored object, so the test waits for its single reply.
        assertEquals("谢谢", AppRunner.waitFor { comment.replies.singleOrNull() }.content)
        // The comment row shows the reply as text ending in a colon followed by the reply, once
        // the list refreshes.
        AppRunner.waitFor { AppRunner.texts(comments).takeIf { texts -> texts.any { it.endsWith(":谢谢") } } }
    }
}
