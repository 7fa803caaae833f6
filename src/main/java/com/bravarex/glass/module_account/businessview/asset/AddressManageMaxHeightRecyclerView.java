/*
 * Caps a RecyclerView's height at whatever the screen has left over once the status bar and a
 * fixed set of surrounding dp margins and heights are taken away. The cap is worked out once, in
 * whichever constructor runs. Every measure pass then applies it as an AT_MOST height limit.
 */
package com.bravarex.glass.module_account.businessview.asset;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bravarex.glass.lib_base.ext.ContextsKt;

/**
 * 高度最高为屏幕除去其他布局的剩余高度的recyclerview
 * 用于地址管理界面显示地址列表使用
 */

public class AddressManageMaxHeightRecyclerView extends RecyclerView {

    /**
     * Height limit in pixels, set only by initMaxHeight from the constructors, so it is never
     * recomputed later.
     */
    private int maxHeight;

    public AddressManageMaxHeightRecyclerView(Context context) {
        super(context);
        initMaxHeight(context, null);
    }

    public AddressManageMaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMaxHeight(context, attrs);
    }

    public AddressManageMaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMaxHeight(context, attrs);
    }

    /**
     * The dp values subtracted add up to 220 dp. For example, with a 2000 px screen, an 80 px
     * status bar and a density of 3, the result is 2000 - 80 - 660 = 1260 px. Each value goes
     * through dp2px on its own, so rounding happens per term.
     */
    private void initMaxHeight(Context context, AttributeSet attrs) {
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int logoMarginTop = ContextsKt.dp2px(context, 50f);
        int logoHeight = ContextsKt.dp2px(context, 15f);
        int switchButtonMarginTop = ContextsKt.dp2px(context, 50f);
        int switchButtonHeight = ContextsKt.dp2px(context, 15f);
        int addButtonMarginTop = ContextsKt.dp2px(context, 20f);
        int addButtonHeight = ContextsKt.dp2px(context, 40f);
        int recyclerMarginTop = ContextsKt.dp2px(context, 20f);
        int recyclerMarginBottom = ContextsKt.dp2px(context, 10f);
        maxHeight = ScreenUtils.getScreenHeight()
                - statusBarHeight
                - logoMarginTop
                - logoHeight
                - switchButtonMarginTop
                - switchButtonHeight
                - addButtonMarginTop
                - addButtonHeight
                - recyclerMarginTop
                - recyclerMarginBottom;
    }



    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A result of zero or less, such as on a very short screen, falls back to the parent's own
        // spec. Otherwise the parent's height spec is replaced entirely by an AT_MOST spec of
        // maxHeight.
        super.onMeasure(widthSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
}
