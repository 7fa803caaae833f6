package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in: a y axis. */
public class YAxis extends AxisBase {
}
