/*
 * Builds four records with known sphere and cylinder values for the member added first. Two fall
 * in January and one in February of this year, and one in June of last year. It then opens each
 * member's statistics screen. The member without records gets no data on either chart. The other
 * gets a monthly chart with four lines of means per month, and a yearly chart of mean left sphere
 * per year whose x axis runs one year past each end. A record helper and a lines() reader keep the
 * expected values in plain integers.
 */
package com.bravarex.glass.module_home.eye

import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.eye.EyeStatisticsActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.ProfileListActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.EyeRecord
import com.bravarex.glass.server.eyeFiles
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EyeStatisticsTest {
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

    /**
     * The id joins year, month and sphere, which differ between any two of the four records here.
     */
    private fun record(eyeId: String, year: Int, month: Int, sphere: Int, cylinder: Int) = EyeRecord("R$year$month$sphere", eyeId).apply {
        // clear() zeroes every field, so the time is midnight on day 3; the month is shifted
        // because Calendar months are 0-based.
        checkDay = Calendar.getInstance().apply { clear(); set(year, month - 1, 3) }.timeInMillis
        // Row 0 holds sphere as left and sphere - 50 as right, row 1 holds the cylinder for both
        // eyes, and six rows of ones fill the remaining diopter entries.
        diopter = JsonArray().apply {
            add(JsonArray().apply { add(sphere); add(sphere - 50) })
            add(JsonArray().apply { add(cylinder); add(cylinder) })
            repeat(6) { add(JsonArray().apply { add(1); add(1) }) }
        }
    }

    /**
     * Goes from the member row to the member's record list, and from there to the statistics
     * screen.
     */
    private fun openStatistics(myEye: com.bravarex.glass.module_home.mvvm.view.activity.eye.MyEyeActivity, row: Int): EyeStatisticsActivity {
        myEye.findViewById<RecyclerView>(R.id.rv_members).getChildAt(row).performClick()
        val records = AppRunner.next<ProfileListActivity>(myEye)
        EyeRunner.tap(records, R.id.statistics)
        return AppRunner.next(records)
    }

    /** Each line of [chart] as its points (x, y). */
    private fun lines(chart: LineChart) = chart.data.dataSets.map { set -> set.entries.map { it.x.toInt() to it.y.toInt() } }

    @Test
    fun monthlyAndYearlyMeans_ofTheRecordsEntered_noneWithoutRecords() {
        val myEye = EyeRunner.myEye(server, "13600137005")
        EyeRunner.addMember(myEye, "小明", true, 2015, 3)
        EyeRunner.addMember(myEye, "小红", false, 2016, 5)
        val eyeId = synchronized(server.eyeFiles) { server.eyeFiles.members.first().eyeId }
        val year = Calendar.getInstance().get(Calendar.YEAR)
        synchronized(server.eyeFiles) {
            server.eyeFiles.records.addAll(listOf(
                record(eyeId, year, 1, -100, -25), record(eyeId, year, 1, -150, -75),
                record(eyeId, year, 2, -200, -50), record(eyeId, year - 1, 6, -50, 0),
            ))
        }
        // Both member rows must be laid out before getChildAt can reach row 1.
        EyeRunner.rows(myEye.findViewById(R.id.rv_members), 2)

        val none = openStatistics(myEye, 0)
        // Waits until no request is running or queued, so a null chart means no data came rather
        // than not yet.
        EyeRunner.settle()
        assertNull(none.findViewById<LineChart>(R.id.lc_month).data)
        assertNull(none.findViewById<LineChart>(R.id.lc_year).data)
        none.finish()

        val stats = openStatistics(myEye, 1)
        val month = AppRunner.waitFor { stats.findViewById<LineChart>(R.id.lc_month).data }
        // Left sphere in January is (-100 + -150)/2 = -125 and in February -200; right is 50 lower
        // at -175 and -250; the cylinder means are (-25 + -75)/2 = -50 and -50 for both eyes.
        assertEquals(listOf(listOf(1 to -125, 2 to -200), listOf(1 to -175, 2 to -250), listOf(1 to -50, 2 to -50), listOf(1 to -50, 2 to -50)),
            lines(stats.findViewById(R.id.lc_month)))
        val chart = stats.findViewById<LineChart>(R.id.lc_year)
        AppRunner.waitFor { chart.data }
        // Last year has a single record at -50; this year's mean is (-100 - 150 - 200)/3 = -150.
        assertEquals(listOf(year - 1 to -50, year to -150), lines(chart)[0])
        // The axis runs from one year before the earliest point to one year after the latest.
        assertEquals(listOf(year - 2f, year + 1f), listOf(chart.xAxis.axisMinimum, chart.xAxis.axisMaximum))
    }
}
