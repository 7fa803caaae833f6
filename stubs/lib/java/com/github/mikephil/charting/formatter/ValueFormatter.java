package com.github.mikephil.charting.formatter;

/** Part of the MPAndroidChart stand-in: turns a value into the text drawn for it. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
