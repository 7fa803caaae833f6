/*
 * Common contract of the refresh strategies. An onRefresh overload binds the strategy to its
 * layout and registers the listener, and it must run before any other method here.
 */
package com.bravarex.pwallet.ui.widget.refresh;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface IRefresh {

    void autoRefresh();

    void clearAnimation();

    void destroyDrawingCache();

    void onRefresh(FragmentActivity activity, OnRefreshListener refreshListener);

    void onRefreshComplete();

    void setRefreshing(boolean x);

    void onRefresh(View view,OnRefreshListener onRefreshListener);

}
