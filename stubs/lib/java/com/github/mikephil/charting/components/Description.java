package com.github.mikephil.charting.components;

/** Part of the MPAndroidChart stand-in: the chart's caption, drawn at its position. */
public class Description extends ComponentBase {
    private String text = "";
    private float x = Float.NaN;
    private float y = Float.NaN;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
