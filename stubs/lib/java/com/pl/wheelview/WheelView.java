package com.pl.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for WheelView (not served): a scrolling column of texts; tapping one selects it and
 * tells the listener, the selected one is shown in the highlight colour.
 */
public class WheelView extends ScrollView {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private final LinearLayout column;
    private ArrayList<String> data = new ArrayList<>();
    private int selected = 0;
    private OnSelectListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        column.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(data.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(v -> {
                setDefault(index);
                // Only endSelect is ever called, and only on a tap; selecting, which the library
                // reports while the wheel scrolls, never fires here.
                if (listener != null) listener.endSelect(index, this.data.get(index));
            });
            column.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setDefault(Math.min(selected, Math.max(data.size() - 1, 0)));
    }

    public void setDefault(int index) {
        selected = index;
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#1E6FE8") : Color.parseColor("#8A8F99"));
        }
    }

    public int getSelected() {
        return selected;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
