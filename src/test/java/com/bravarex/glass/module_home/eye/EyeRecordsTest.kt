/*
 * Adds two members, stores twelve records for the one added first, and opens each member's
 * records. The member with no records gets the empty tips and no chain-upload button. The other's
 * list opens with a first page of ten rows, newest first, and loading more shows all twelve in
 * date order. Record 12 has no hospital and type 0, so its row carries fewer texts than the
 * others.
 */
package com.bravarex.glass.module_home.eye

import android.view.View
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.eye.MyEyeActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.ProfileListActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.EyeRecord
import com.bravarex.glass.server.eyeFiles
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class EyeRecordsTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    @Test
    fun aMembersRecords_listedNewestFirstPageByPage_noneForAnotherMember() {
        val myEye = EyeRunner.myEye(server, "13600137002")
        EyeRunner.addMember(myEye, "小明", true, 2015, 3)
        EyeRunner.addMember(myEye, "小红", false, 2016, 5)
        // A copy taken under the lock, so the ids can be read after it is released.
        val members = synchronized(server.eyeFiles) { server.eyeFiles.members.toList() }
        val day = SimpleDateFormat("yyyy-MM-dd")
        synchronized(server.eyeFiles) {
            (1..12).forEach { n ->
                server.eyeFiles.records.add(EyeRecord("R$n", members[0].eyeId).apply {
                    // %02d pads the day, so n = 3 gives day "03"; parsing uses the default time
                    // zone, the same one the screens use to format.
                    checkDay = day.parse("2024-01-%02d".format(n)).time
                    // Record 12 is the newest and has neither hospital nor glasses type, so the
                    // top row shows both being left out.
                    hospital = if (n == 12) "" else "第${n}医院"
                    doctor = "张医生"
                    type = if (n == 12) 0 else 2
                })
            }
        }

        val empty = openMember(myEye, 0)
        AppRunner.waitFor { empty.findViewById<View>(R.id.ll_empty_tips).takeIf { it.isShown } }
        // Without records the chain-upload button stays hidden.
        assertFalse(empty.findViewById<View>(R.id.upload_chain).isShown)
        empty.finish()

        // Row 1 is the member added first, who owns the twelve records, because the member list
        // shows the last added first.
        val records = openMember(myEye, 1)
        // The age text is read from the member list so the expected rows need not compute it.
        val age = EyeRunner.rows(myEye.findViewById(R.id.rv_members), 2)[1][2]
        // The first page holds ten rows; the helper waits until all ten are shown.
        val first = EyeRunner.rows(records.findViewById(R.id.rv_profile), 10)
        assertEquals(listOf("小明", "男", age, "2024-01-12", "检查医生：", "张医生"), first[0])
        assertEquals(listOf("小明", "男", age, "2024-01-11", "第11医院", "检查医生：", "张医生", "戴框架眼镜"), first[1])
        assertTrue(records.findViewById<View>(R.id.upload_chain).isShown)

        // Asks for the next page as a scroll to the end would, which brings the remaining two
        // records.
        records.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        val all = EyeRunner.rows(records.findViewById(R.id.rv_profile), 12)
        // Column 3 is the check date, which runs from day 12 down to day 1.
        assertEquals((12 downTo 1).map { "2024-01-%02d".format(it) }, all.map { it[3] })
    }

    /** Taps the member at [row] of the list and returns their records screen. */
    private fun openMember(myEye: MyEyeActivity, row: Int): ProfileListActivity {
        EyeRunner.rows(myEye.findViewById(R.id.rv_members), 2)
        myEye.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_members).getChildAt(row).performClick()
        return AppRunner.next(myEye)
    }
}
