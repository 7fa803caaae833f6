package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Part of the MPAndroidChart stand-in: one slice per entry, sized by its share of the total. */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    /**
     * This radius is stored but never drawn in this stub, while MPAndroidChart draws a translucent
     * ring of this radius around the hole.
     */
    private float transparentCircleRadius = 55f;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSets().get(0);
        float total = 0f;
        for (PieEntry e : set.getEntries()) total += e.getValue();
        if (total <= 0f) return;
        float size = Math.min(getWidth(), getHeight()) - minOffset * 2;
        RectF box = new RectF(minOffset, minOffset, minOffset + size, minOffset + size);
        float start = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = 360f * e.getValue() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float x = box.centerX() + (float) Math.cos(mid) * size / 3;
            float y = box.centerY() + (float) Math.sin(mid) * size / 3;
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(px(data.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(e.getValue()) : String.valueOf(e.getValue());
            canvas.drawText(drawEntryLabels ? e.getLabel() + " " + text : text, x, y, paint);
            start += sweep;
        }
        if (holeRadius > 0f) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(box.centerX(), box.centerY(), size / 2 * holeRadius / 100f, paint);
        }
    }
}
