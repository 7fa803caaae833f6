/*
 * Runs the asset record screens under Robolectric against a local BackendServer. The test deposits
 * two amounts and opens the record list from the asset center's title bar. It then filters the
 * list by type through a popup and by month through year and month wheels, and checks one record's
 * detail against the server's own record. Before each test Hawk storage is wiped and a new server
 * is created; after it, screens are closed and the server is shut.
 */
package com.bravarex.glass.module_account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_account.AccountScreens.tap
import com.bravarex.glass.module_account.mvvm.view.activity.MyAssetCenterActivity
import com.bravarex.glass.module_account.mvvm.view.activity.MyRecordActivity
import com.bravarex.glass.module_account.mvvm.view.activity.MyRecordDetailActivity
import com.bravarex.glass.server.AccountApi
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AssetRecordTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Hawk is cleared so that values stored by an earlier test, such as a session token, are
        // not seen by this one.
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    /**
     * Reads from the content of the latest popup window that Robolectric recorded for the
     * application, so it must be called only after the tap that opens that popup.
     */
    private fun popup(id: Int): View =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(id)

    private fun rows(list: RecyclerView) = AppRunner.texts(list)

    @Test
    fun records_filterByTypeAndMonth_openDetail() {
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000002")
        AccountApi.deposit(server, account, "100")
        // The second deposit is dated 15 January 2024 at 10:00:00, so it falls under its own month
        // header and its detail shows that time. The milliseconds are left from the current time,
        // and the detail's seconds-level format does not show them.
        AccountApi.deposit(server, account, "25.5", Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 15, 10, 0, 0) }.timeInMillis)
        AccountScreens.tapRow(AccountScreens.accountTab(home).requireView().findViewById(R.id.rv_my_function), "我的资产")
        val center = AppRunner.next<MyAssetCenterActivity>(home)
        center.findViewById<CustomTopTitleBar>(R.id.title_bar).findViewById<View>(com.bravarex.glass.lib_widget.R.id.layout_right).tap()
        val records = AppRunner.next<MyRecordActivity>(center)
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        // The list loads asynchronously, so the test waits until the older deposit has arrived
        // before comparing.
        AppRunner.waitFor { rows(list).takeIf { "+25.5" in it } }
        // Any text containing ':' or starting with "0x" is dropped, which leaves only month
        // headers, titles and amounts, with the current month listed before January 2024.
        assertEquals(listOf("本月", "充积分成功", "+100", "2024年01月", "充积分成功", "+25.5"), rows(list).filter { !it.contains(':') && !it.startsWith("0x") })

        // withdrawals only: none yet
        records.findViewById<CustomTopTitleBar>(R.id.title_bar).findViewById<View>(com.bravarex.glass.lib_widget.R.id.layout_right).tap()
        // The withdrawal filter has no records yet, so success is the empty-content layout
        // becoming visible.
        popup(R.id.tv_pick_out).tap()
        AppRunner.waitFor { records.findViewById<View>(R.id.layout_empty_content).takeIf { it.visibility == View.VISIBLE } }

        // deposits of January 2024, picked on the month wheel
        records.findViewById<CustomTopTitleBar>(R.id.title_bar).findViewById<View>(com.bravarex.glass.lib_widget.R.id.layout_right).tap()
        popup(R.id.tv_recharge).tap()
        AppRunner.waitFor { rows(list).takeIf { "+25.5" in it } }
        // Tapping the first item's time title opens the month picker, whose wheels are found
        // through popup().
        list.getChildAt(0).findViewById<View>(R.id.layout_time_title).tap()
        (popup(R.id.wv_year) as android.view.ViewGroup).findViewWithText("2024").tap()
        (popup(R.id.wv_month) as android.view.ViewGroup).findViewWithText("01").tap()
        popup(R.id.tv_determine).tap()
        // The test waits for both conditions at once: 25.5 alone remaining proves that the month
        // filter was applied, not just that the old list is still shown.
        AppRunner.waitFor { rows(list).takeIf { "+100" !in it && "+25.5" in it } }
        assertEquals("2024年01月", records.findViewById<TextView>(R.id.tv_time_title).text.toString())

        // After the filter, the first item belongs to the January deposit.
        list.getChildAt(0).tap()
        val detail = AppRunner.next<MyRecordDetailActivity>(records)
        val texts = AppRunner.waitFor { AppRunner.texts(detail.window.decorView).takeIf { "+25.5" in it } }
        // toPlainString is used so the BigDecimal amount compares as "25.5" and not in exponent
        // form.
        val id = AccountApi.records(server, account).first { it.amount.toPlainString() == "25.5" }.id
        // The first text of the detail window is skipped, and the rest must match in order, with
        // the record number taken from the server.
        assertEquals(listOf("+25.5", "充积分成功", "手续费：0", "记录编号：$id", "创建时间：2024-01-15 10:00:00", "完成时间：2024-01-15 10:00:00"), texts.drop(1))
    }

    /**
     * findViewsWithText matches substrings and ignores case, so "01" could also hit texts such as
     * "2010". Only an exact match is accepted, and first throws when none exists.
     */
    private fun android.view.ViewGroup.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { (it as TextView).text.toString() == text }
    }
}
