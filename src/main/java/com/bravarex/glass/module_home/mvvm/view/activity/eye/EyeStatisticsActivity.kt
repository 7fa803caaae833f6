/*
 * Shows a member's eye statistics as two line charts, one by month and one by year, and also
 * builds a pie dataset of six age-group shares. initUIData reads the member id from the intent and
 * asks MyEyeViewModel to load month and year rows. subscribeUI styles each chart through setupBase
 * and then observes the view model's LiveData results. Each non-empty result is turned into four
 * coloured line series by transformLineDataSet before the chart is redrawn. The companion colours
 * are shared by the pie slices and the line series.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.content.res.Resources
import android.graphics.Color
import android.graphics.DashPathEffect
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.viewmodel.eye.MyEyeViewModel
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

class EyeStatisticsActivity : BaseActivity() {

    /**
     * Lazy, so the provider is only asked for the view model the first time it is used; the
     * instance is scoped to this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MyEyeViewModel::class.java)
    }

    /**
     * The slice weights add up to 100 (5+15+15+30+25+10), so each raw value can be shown directly
     * as a percentage.
     */
    private val pieData = run {
        val data =
            PieDataSet(
                listOf(
                    PieEntry(5f, "婴幼儿"),
                    PieEntry(15f, "少年"),
                    PieEntry(15f, "青少年"),
                    PieEntry(30f, "青年"),
                    PieEntry(25f, "中年"),
                    PieEntry(10f, "老年")
                ), ""
            )
        // Colours are applied to the entries in list order, so the first entry is orange and the
        // last is blue; the order must match the entry list.
        data.setColors(
            orange,
            green,
            yellow,
            purple,
            cyan,
            blue
        )

        PieData(data)
    }

    private var memberId: String? = null

    /**
     * Appends "%" to the float's default text, so a 30f slice is labelled "30.0%", in white at
     * 13sp.
     */
    private fun PieData.format() = this.apply {
        setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = "$value%"
        })
        setValueTextSize(13F)
        setValueTextColor(Color.parseColor("#FFFFFF"))
    }

    /**
     * Converts dp to pixels with the system display metrics and rounds; at a density of 2.0,
     * 115.dp gives 230.
     */
    private val Int.dp: Int
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        ).roundToInt()

    /**
     * Applies the styling both line charts share, then runs advanced last so that chart-specific
     * settings can override it.
     */
    private fun setupBase(
        chart: LineChart,
        advanced: LineChart.() -> Unit
    ) {
        chart.apply {
            setNoDataText("无数据")
            setMinOffset(25f)
            // Touch is disabled, so the charts are display-only, with no zoom, drag or highlight.
            setTouchEnabled(false)

            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
            legend.setOrientation(Legend.LegendOrientation.VERTICAL)
            legend.setDrawInside(true)
            legend.setYEntrySpace(18F)
            // An extra legend entry with form NONE draws no marker, only the unit text, which sits
            // beside the series entries.
            legend.setExtra(
                arrayOf<LegendEntry>(
                    LegendEntry(
                        "单位(D)",
                        Legend.LegendForm.NONE,
                        10F,
                        20F,
                        DashPathEffect(floatArrayOf(10f, 5f), 0f),
                        Color.parseColor("#000000")
                    )
                )
            )

            // A fresh Description replaces the default; its position is in pixels, hence the dp
            // conversion.
            description = Description().apply {
                setTextSize(13F)
                setPosition(115.dp.toFloat(), 20.dp.toFloat())
            }

            xAxis.setDrawGridLines(false)
            // Granularity 1 keeps axis labels on whole x values; the formatters truncate with
            // toInt, so fractional steps would repeat labels.
            xAxis.setGranularity(1f)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)

            axisLeft.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 5f), 0f))
            axisLeft.setDrawAxisLine(false)

            axisRight.setEnabled(false)

            animateXY(400, 400)

            // Called after the shared setup, so axis ranges and description text set here take
            // precedence.
            advanced()
        }
    }

    // Each row holds: x value, left eye vision, right eye vision, left eye astigmatism, right eye astigmatism
    private fun transformLineDataSet(lists: List<List<Int>>): List<LineDataSet> {
        // With a single row each series has one point and draws no line segment, so circles are
        // turned on to keep that point visible.
        val showCircles = lists.size == 1
        // Each row needs at least five values, or the index access throws. Entries keep the input
        // order, so rows should arrive sorted by x.
        val leftVisions = lists.map { list ->
            Entry(list[0].toFloat(), list[1].toFloat())
        }
        val rightVisions = lists.map { list ->
            Entry(list[0].toFloat(), list[2].toFloat())
        }
        val leftScatteredLight = lists.map { list ->
            Entry(list[0].toFloat(), list[3].toFloat())
        }
        val rightScatteredLight = lists.map { list ->
            Entry(list[0].toFloat(), list[4].toFloat())
        }
        // Four series in a fixed order: left vision, right vision, left astigmatism, right
        // astigmatism. Each has a matching line and circle colour and is smoothed as a cubic
        // curve.
        return listOf<LineDataSet>(
            LineDataSet(leftVisions, "会员左眼视力").apply {
                setDrawCircles(showCircles)
                setCircleColor(orange)
                setColor(orange)
                setMode(LineDataSet.Mode.CUBIC_BEZIER)
            },
            LineDataSet(rightVisions, "会员右眼视力").apply {
                setDrawCircles(showCircles)
                setCircleColor(green)
                setColor(green)
                setMode(LineDataSet.Mode.CUBIC_BEZIER)
            },
            LineDataSet(leftScatteredLight, "会员左眼散光").apply {
                setDrawCircles(showCircles)
                setCircleColor(purple)
                setColor(purple)
                setMode(LineDataSet.Mode.CUBIC_BEZIER)
            },
            LineDataSet(rightScatteredLight, "会员右眼散光").apply {
                setDrawCircles(showCircles)
                setCircleColor(cyan)
                setColor(cyan)
                setMode(LineDataSet.Mode.CUBIC_BEZIER)
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.glass_home_activity_eye_statistics

    override fun initUIData() {
        // A missing extra becomes an empty string rather than null, so the loads below run in
        // either case.
        memberId = intent.getStringExtra("memberId") ?: ""
        findViewById<CustomTopTitleBar>(R.id.title_bar)
            .setOnLeftClickListener(View.OnClickListener {
                finish()
            })
        memberId?.let {
            viewModel.loadMonthData(it)
            viewModel.loadYearData(it)
        }
    }

    override fun onRetryUI() {
    }

    override fun subscribeUI() {
        setupBase(
            findViewById<LineChart>(R.id.lc_month)
        ) {
            // The month axis is fixed to 1..12 with twelve labels, so months without data still
            // get a slot.
            xAxis.setLabelCount(12)
            xAxis.setAxisMinimum(1f)
            xAxis.setAxisMaximum(12f)
            xAxis.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = "${value.toInt()}月"
            })
            description.setText("会员月视力趋势图")
        }

        setupBase(
            findViewById<LineChart>(R.id.lc_year)
        ) {
            // Only the label count is set here; the year axis range is computed in the year
            // observer from the data.
            xAxis.setLabelCount(5)
            xAxis.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = "${value.toInt()}年"
            })
            description.setText("会员年视力趋势图")
        }

        // Empty results are ignored, so the chart keeps its previous data or its no-data text.
        viewModel.monthDataResult.observe(this, Observer<List<List<Int>>> { list ->
            if (list.isNotEmpty()) {
                findViewById<LineChart>(R.id.lc_month).data = LineData(transformLineDataSet(list))
                // notifyDataSetChanged recomputes the data ranges before invalidate redraws;
                // without it, the new data can be drawn against stale bounds.
                findViewById<LineChart>(R.id.lc_month).notifyDataSetChanged()
                findViewById<LineChart>(R.id.lc_month).invalidate()
            }
        })
        viewModel.yearDataResult.observe(this, Observer<List<List<Int>>> { list ->
            if (list.isNotEmpty()) {
                findViewById<LineChart>(R.id.lc_year).data = LineData(transformLineDataSet(list))

                // Fit the x axis range to the number of years present
                val min = list.first()[0]
                // The first and last rows are taken as the smallest and largest year, which relies
                // on the rows being sorted ascending.
                val max = list.last()[0]
                // The inclusive span of years; x values 3 to 7 give 5.
                val offset = max - min + 1
                // With MAX_YEAR_COUNT 5: a span of 5 fits exactly; a span of 4 (3..6) adds one
                // slot on the right (3..7); a span of 2 (3..4) pads both sides (2..5); a span of 8
                // (3..10) shows only the last five (6..10).
                when {
                    offset == MAX_YEAR_COUNT -> {
                        findViewById<LineChart>(R.id.lc_year).xAxis.setAxisMinimum(min.toFloat())
                        findViewById<LineChart>(R.id.lc_year).xAxis.setAxisMaximum(max.toFloat())
                    }
                    offset == MAX_YEAR_COUNT - 1 -> {
                        findViewById<LineChart>(R.id.lc_year).xAxis.setAxisMinimum(min.toFloat())
                        findViewById<LineChart>(R.id.lc_year).xAxis.setAxisMaximum(max.toFloat() + 1)
                    }
                    offset < MAX_YEAR_COUNT - 1 -> {
                        findViewById<LineChart>(R.id.lc_year).xAxis.setAxisMinimum(min - 1f)
                        findViewById<LineChart>(R.id.lc_year).xAxis.setAxisMaximum(max + 1f)
                    }
                    offset > MAX_YEAR_COUNT -> {
                        // The literal 4 equals MAX_YEAR_COUNT - 1 at its current value, which
                        // gives a five-year window ending at max.
                        findViewById<LineChart>(R.id.lc_year).xAxis.setAxisMinimum(max.toFloat() - 4)
                        findViewById<LineChart>(R.id.lc_year).xAxis.setAxisMaximum(max.toFloat())
                    }
                }

                findViewById<LineChart>(R.id.lc_year).notifyDataSetChanged()
                findViewById<LineChart>(R.id.lc_year).invalidate()
            }
        })
    }

    /**
     * Pie variant of setupBase: zero hole and transparent-circle radii draw a solid pie, and slice
     * labels are left to the legend.
     */
    private fun setupBase(
        chart: PieChart,
        advanced: PieChart.() -> Unit
    ) {
        chart.apply {
            setMinOffset(25f)
            setHoleRadius(0f)
            setTransparentCircleRadius(0f)
            setTouchEnabled(false)
            setDrawEntryLabels(false)

            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
            legend.setOrientation(Legend.LegendOrientation.VERTICAL)
            legend.setDrawInside(true)
            legend.setYEntrySpace(5F)

            description = Description().apply {
                setText("全网视力占比图")
                setTextSize(13F)
                setPosition(115.dp.toFloat(), 20.dp.toFloat())
            }

            advanced()
        }
    }

    /**
     * Shared colours, so each pie slice and line series uses the same colour in its legend.
     */
    companion object {
        val orange = Color.parseColor("#FE9900")
        val green = Color.parseColor("#86C649")
        val yellow = Color.parseColor("#F9E458")
        val purple = Color.parseColor("#9722FE")
        val cyan = Color.parseColor("#03C9E6")
        val blue = Color.parseColor("#3C55B0")

        /**
         * Readable from outside but writable only inside the companion; the year-axis cases above
         * depend on its value.
         */
        var MAX_YEAR_COUNT = 5
            private set
    }
}
