package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Part of the SmartRefreshLayout stand-in: the pull-down header, a line of text shown while the
 * layout refreshes. Only the title size changes how it looks; the other style setters have
 * nothing to style here.
 */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在刷新...");
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public ClassicsHeader setDrawableArrowSize(float dp) {
        return this;
    }

    public ClassicsHeader setDrawableMarginRight(float dp) {
        return this;
    }

    public ClassicsHeader setDrawableProgressSize(float dp) {
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        return this;
    }

    public ClassicsHeader setFinishDuration(int millis) {
        return this;
    }

    public ClassicsHeader setTextSizeTime(float sp) {
        return this;
    }

    public ClassicsHeader setTextSizeTitle(float sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ClassicsHeader setTextTimeMarginTop(float dp) {
        return this;
    }
}
