/*
 * Pull-to-refresh strategy chosen for mode PTR_REFRESH. An onRefresh overload looks up the layout
 * with id ptr_rv_layout, installs a StoreHouseHeader through setHeaderView and forwards the
 * layout's refresh-begin event to the caller's listener. The layout is kept in a field that
 * autoRefresh and onRefreshComplete dereference, so one onRefresh overload must run first.
 * clearAnimation, destroyDrawingCache and setRefreshing do nothing in this mode.
 */
package com.bravarex.pwallet.ui.widget.refresh;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.header.StoreHouseHeader;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.base.PWalletApplication;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;

@Mode(RefreshContext.PTR_REFRESH)//刷新模式目前支持PTR下拉刷新框架
public class PtrRefresh implements IRefresh {


    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Builds the animated header with 20dp top and 10dp bottom padding in the primary colour, then
     * sets the layout's timing before attaching the header.
     */
    private void setHeaderView(Context context, PtrClassicFrameLayout ptrRvLayout) {
        StoreHouseHeader header = new StoreHouseHeader(context);
        header.setPadding(0, ScreenUtils.dp2px(context, 20), 0, ScreenUtils.dp2px(context, 10));
        header.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        header.initWithString("LOADING",20);
        ptrRvLayout.setLoadingMinTime(1000);
        ptrRvLayout.setDurationToClose(50);
        ptrRvLayout.setDurationToCloseHeader(1000);
        ptrRvLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it receive the layout's pull and refresh
        // state callbacks, which drive its animation.
        ptrRvLayout.addPtrUIHandler(header);
    }


    @Override
    public void autoRefresh() {
        ptrClassicFrameLayout.autoRefresh();
    }


    @Override
    public void clearAnimation() {

    }

    @Override
    public void destroyDrawingCache() {

    }

    @Override
    public void onRefresh(FragmentActivity activity, final OnRefreshListener onRefreshListener) {
        // The activity's content must contain a view with id ptr_rv_layout; otherwise findViewById
        // returns null and the next call fails.
        ptrClassicFrameLayout = activity.findViewById(R.id.ptr_rv_layout);
        setHeaderView(activity,ptrClassicFrameLayout);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Keeps horizontal drags from starting a pull.
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setOnRefreshListener(new OnDefaultRefreshListener(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A null listener is allowed; the refresh then still runs but nothing is notified.
                if (onRefreshListener!=null){
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void onRefreshComplete() {
        // Ends the refresh that the layout started. The layout can keep the header shown until the
        // minimum loading time set in setHeaderView has passed.
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void setRefreshing(boolean x) {


    }

    @Override
    public void onRefresh(View view,final OnRefreshListener onRefreshListener) {
        ptrClassicFrameLayout=view.findViewById(R.id.ptr_rv_layout);
        // Without an activity, the header is built with the application instance as its context,
        // so its resources resolve against the application.
        setHeaderView(PWalletApplication.sInstance,ptrClassicFrameLayout);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setOnRefreshListener(new OnDefaultRefreshListener(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (onRefreshListener!=null){
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

}
