/*
 * Stores three records for one member directly in the server's eye files and opens the middle one
 * from the member's record list. Tapping the title bar's right button puts only that record on
 * chain; a second tap gets the already-on-chain toast. The one-tap upload on the record list then
 * puts all three on chain. Success is read from each stored record's chainHash, which the server
 * fills in.
 */
package com.bravarex.glass.module_home.eye

import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.lib_widget.R as WidgetR
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.eye.CheckDataActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.ProfileListActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.EyeRecord
import com.bravarex.glass.server.eyeFiles
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EyeChainTest {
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
    fun oneRecordOnChain_notTwice_thenAllOfTheMembers() {
        val myEye = EyeRunner.myEye(server, "13600137004")
        EyeRunner.addMember(myEye, "小明", true, 2015, 3)
        // The server's threads share eyeFiles, so it is read under its lock; single() also checks
        // that exactly one member exists.
        val eyeId = synchronized(server.eyeFiles) { server.eyeFiles.members.single().eyeId }
        val stored = (1..3).map { n ->
            EyeRecord("R$n", eyeId).apply {
                // Each record is n days after a fixed epoch millisecond (86,400,000 ms per day),
                // for example n = 2 gives 1_700_172_800_000, so the three fall on consecutive
                // days.
                checkDay = 1_700_000_000_000L + n * 86_400_000L
                // Eight check codes, the last one being n, so the records differ in content as
                // well as in date.
                check = JsonArray().apply { listOf(1, 1, 1, 1, 1, 1, 0, n).forEach { add(it) } }
            }
        }
        synchronized(server.eyeFiles) { server.eyeFiles.records.addAll(stored) }

        EyeRunner.rows(myEye.findViewById(R.id.rv_members), 1)
        myEye.findViewById<RecyclerView>(R.id.rv_members).getChildAt(0).performClick()
        val records = AppRunner.next<ProfileListActivity>(myEye)
        EyeRunner.rows(records.findViewById(R.id.rv_profile), 3)
        // The list is newest first, so row 1 of three is the middle day, which is stored[1]; the
        // assertions below rely on this.
        records.findViewById<RecyclerView>(R.id.rv_profile).getChildAt(1).performClick()
        val record = AppRunner.next<CheckDataActivity>(records)
        // The chain button is the title bar's right layout, taken from the widget library's R.
        EyeRunner.tap(record, WidgetR.id.layout_right)
        EyeRunner.waitForToast("上链成功")
        assertNotNull(stored[1].chainHash)
        assertNull(stored[0].chainHash)
        EyeRunner.tap(record, WidgetR.id.layout_right)
        EyeRunner.waitForToast("该档案已上链")
        // The detail screen is closed first so the list screen's upload button is tapped with it
        // in front.
        record.finish()

        EyeRunner.tap(records, R.id.upload_chain)
        EyeRunner.waitForToast("一键上链成功")
        assertEquals(3, stored.count { it.chainHash != null })
    }
}
