/*
 * Has no touch handling, so pulling never starts a refresh as in the library; only autoRefresh
 * does.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the LoadingViewFinal stand-in: a pull-to-refresh frame. Its header sits above the
 * content and is shown while a refresh runs; the refresh is started by {@link #autoRefresh()} and
 * ended by {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends LinearLayout {
    private OnDefaultRefreshListener refreshListener;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private View headerView;
    private boolean refreshing;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        refreshListener = listener;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        header.setVisibility(GONE);
        addView(header, 0);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    /**
     * These setters ignore their values here, whereas the library uses them for timing,
     * last-update text and horizontal moves.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
    }

    public void setLoadingMinTime(int time) {
    }

    public void setDurationToClose(int duration) {
    }

    public void setDurationToCloseHeader(int duration) {
    }

    public void disableWhenHorizontalMove(boolean disable) {
    }

    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
        }
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
    }
}
