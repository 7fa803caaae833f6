package com.bravarex.glass.module_home

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.mvvm.view.activity.home.ForwardDeclareActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.content
import com.bravarex.glass.server.contentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeclareActionsTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /** The home tab's declare list, for a verified user of [mobile]. */
    private fun declares(mobile: String): Pair<RecyclerView, String> {
        val (home, account) = ContentScreens.verifiedHome(server, mobile)
        val list = home.supportFragmentManager.fragments[0].requireView().findViewById<View>(R.id.fl_declare)
            .findViewById<RecyclerView>(R.id.rv_article)
        HomeRunner.items(list, 2)
        return list to account.uid
    }

    @Test
    fun praiseAndForward_aDeclareOfTheList() {
        val (list, uid) = declares("13800138301")
        HomeRunner.items(list, 2)[0].findViewById<View>(R.id.tv_praise).performClick()
        AppRunner.waitFor { server.content.declares.first { it.id == "D1" }.supporters.takeIf { uid in it } }

        HomeRunner.items(list, 2)[0].findViewById<View>(R.id.tv_forward).performClick()
        val forward = HomeRunner.startedByApp<ForwardDeclareActivity>()
        forward.findViewById<EditText>(R.id.et_content).setText("说得对")
        forward.findViewById<View>(R.id.tv_forward).performClick()
        AccountScreens.waitForToast("转发成功")
        val mine = server.content.declares.single { it.uid == uid }
        assertEquals("说得对", mine.content)
        assertEquals(1, server.content.declares.first { it.id == "D1" }.forwardNum)
    }

    @Test
    fun shieldAndReport_fromTheDeclareMenu() {
        val (list, uid) = declares("13800138302")
        HomeRunner.items(list, 2)[1].findViewById<View>(R.id.iv_shield_menu).performClick()
        ContentScreens.tapPopupRow("举报")
        val report = AppRunner.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        report.findViewById<View>(R.id.dialog_button_left).performClick()
        AccountScreens.waitForToast("请选择举报原因")
        report.findViewById<CheckBox>(R.id.report_checkbox_1).isChecked = true
        report.findViewById<View>(R.id.dialog_button_left).performClick()
        AccountScreens.waitForToast("举报已提交")
        assertEquals(uid to "2:D2", server.contentState.reports.single().let { it.first to it.second })

        HomeRunner.items(list, 2)[0].findViewById<View>(R.id.iv_shield_menu).performClick()
        ContentScreens.tapPopupRow("屏蔽此条")
        AccountScreens.waitForToast("已屏蔽")
        assertEquals(setOf("2:D1"), server.contentState.shields[uid])
        HomeRunner.items(list, 1)
    }
}
