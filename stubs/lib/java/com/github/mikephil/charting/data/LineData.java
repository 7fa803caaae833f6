package com.github.mikephil.charting.data;

import java.util.List;

/** Part of the MPAndroidChart stand-in: the lines of a line chart. */
public class LineData extends ChartData<LineDataSet> {
    public LineData(List<LineDataSet> dataSets) {
        super(dataSets);
    }
}
