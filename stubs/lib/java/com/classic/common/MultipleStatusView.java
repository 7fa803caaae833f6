package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the MultipleStatusView library (not served): a FrameLayout whose children are the
 * content, with a loading, empty and error view of its own shown in their place.
 */
public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    private int viewStatus = STATUS_CONTENT;
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        // The layout attributes naming the status views are not read here; the library takes its
        // loading, empty and error layouts from them.
        super(context, attrs);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(STATUS_LOADING, loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = statusText("暂无数据");
        }
        show(STATUS_EMPTY, emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = statusText("加载失败，点击重试");
        }
        show(STATUS_ERROR, errorView);
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    private TextView statusText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Shows [statusView] alone, or every content child when it is null. */
    private void show(int status, View statusView) {
        viewStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean own = child == loadingView || child == emptyView || child == errorView;
            child.setVisibility((statusView == null ? !own : child == statusView) ? VISIBLE : GONE);
        }
    }
}
