/*
 * Strategy for mode SWIPE_REFRESH that wraps a SwipeRefreshLayoutFinal. An onRefresh overload
 * finds the layout by id swl_layout in an activity or a view and adapts the androidx refresh
 * callback to the app's OnRefreshListener. Every other method forwards to that layout, so one
 * overload must run first.
 */
package com.bravarex.pwallet.ui.widget.refresh;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bravarex.pwallet.R;

@Mode(value = RefreshContext.SWIPE_REFRESH)//刷新模式不同,对应的刷新操作逻辑也不同
public class SwipeRefresh implements IRefresh {
    /**
     * Null until an onRefresh overload runs, and replaced on each such call.
     */
    private SwipeRefreshLayoutFinal swipeRefreshLayoutFinal;

    @Override
    public void autoRefresh() {
        swipeRefreshLayoutFinal.autoRefresh();
    }

    @Override
    public void clearAnimation() {
        swipeRefreshLayoutFinal.clearAnimation();
    }

    @Override
    public void destroyDrawingCache() {
        swipeRefreshLayoutFinal.destroyDrawingCache();
    }



    @Override
    public void onRefreshComplete() {
        swipeRefreshLayoutFinal.onRefreshComplete();
    }

    @Override
    public void setRefreshing(boolean x) {
        swipeRefreshLayoutFinal.setRefreshing(x);
    }

    @Override
    public void onRefresh(View view, final OnRefreshListener onRefreshListener) {
        // The view itself or one of its descendants must have id swl_layout; otherwise the field
        // stays null and the next line fails.
        swipeRefreshLayoutFinal = view.findViewById(R.id.swl_layout);
        swipeRefreshLayoutFinal.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A null listener is tolerated; the gesture then notifies nobody.
                if (null != onRefreshListener) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh(FragmentActivity fragmentActivity, final OnRefreshListener onRefreshListener) {
        swipeRefreshLayoutFinal = fragmentActivity.findViewById(R.id.swl_layout);
        swipeRefreshLayoutFinal.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != onRefreshListener) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }
}
