package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.1 (not served): a view that draws the data it is given on a
 * canvas, with its description and legend; the line and pie charts draw their own data.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<?>>> extends View {
    protected T data;
    protected String noDataText = "No chart data available.";
    protected float minOffset = 15f;
    private Description description = new Description();
    private final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    /**
     * Only changes clickability; MPAndroidChart instead turns off its gesture handling (taps,
     * drags and zoom).
     */
    public void setTouchEnabled(boolean enabled) {
        setClickable(enabled);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Draws at once: there is no animation here. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        // Only redraws; MPAndroidChart also recalculates data bounds and offsets, which this
        // stub's LineChart works out at draw time.
        invalidate();
    }

    protected float px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** The legend's lines: each data set's label in its colour, then the extra entries. */
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        for (DataSet<?> set : data.getDataSets()) {
            entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.SQUARE, 8f, 1f, null, set.getColor(0)));
        }
        for (LegendEntry extra : legend.getExtraEntries()) entries.add(extra);
        return entries;
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(px(12f));
        if (data == null) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled()) {
            float size = px(legend.getTextSize());
            paint.setTextSize(size);
            float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() * 0.6f : minOffset;
            float y = getHeight() - minOffset;
            List<LegendEntry> entries = legendEntries();
            for (int i = entries.size() - 1; i >= 0; i--) {
                LegendEntry entry = entries.get(i);
                paint.setColor(entry.formColor);
                if (entry.form != Legend.LegendForm.NONE) canvas.drawRect(x, y - size, x + size, y, paint);
                canvas.drawText(entry.label, x + size * 1.5f, y, paint);
                y -= size + px(legend.getYEntrySpace()) / 4f;
            }
        }
        if (description.isEnabled() && description.getText() != null) {
            paint.setTextSize(px(description.getTextSize()));
            paint.setColor(description.getTextColor());
            // With no position set, the description starts at the left edge here, while
            // MPAndroidChart right-aligns it at the bottom right.
            float x = Float.isNaN(description.getX()) ? minOffset : description.getX();
            float y = Float.isNaN(description.getY()) ? getHeight() - minOffset : description.getY();
            canvas.drawText(description.getText(), x, y, paint);
        }
    }
}
