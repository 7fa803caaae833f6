/*
 * Base activity that wraps a StateView to switch the screen between loading, content, empty,
 * error, custom and welcome states. It also adds helpers for the soft keyboard, pull-to-refresh
 * headers, load-more footers and upload progress dialogs. setContentView looks up the StateView by
 * id, and every IStateView method forwards to it, so the layout must contain that view or
 * setStateView must be called first. showUploading sets one dialog field, which setUploadProgress
 * and dismissUploading read.
 */
package com.bravarex.pwallet.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.DefaultLoadMoreView;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.header.StoreHouseHeader;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.base.PWalletApplication;
import com.bravarex.pwallet.ui.widget.indicator.AVLoadMoreView;
import com.bravarex.pwallet.ui.widget.indicator.IStateView;
import com.bravarex.pwallet.ui.widget.indicator.StateView;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;

public class StateViewActivity extends ToolbarActivity implements IStateView {

    /**
     * Message texts are read from application resources when the class loads, so
     * PWalletApplication.sInstance must exist first; StateViewFragment also uses NET_ERROR.
     */
    public static final String LOADING = "";
    public static final String EMPTY = PWalletApplication.sInstance.getString(R.string.glass_baseresource_temp_no_data);
    public static final String NET_ERROR = PWalletApplication.sInstance.getString(R.string.glass_baseresource_network_is_bad);
    public static final String NET_CONNECTED = PWalletApplication.sInstance.getString(R.string.glass_baseresource_network_already_connect);
    public static final String SERVER_ERROR = PWalletApplication.sInstance.getString(R.string.glass_baseresource_server_is_abnormal);

    private StateView stateView;
    /**
     * setContentView looks up this id. Change it with setStateViewId before setContentView, or set
     * it to zero or below to skip the lookup.
     */
    private int stateViewId = R.id.stateView;

    /**
     * Holds only the dialog from the latest showUploading call; a new call replaces the reference
     * without dismissing the earlier dialog.
     */
    private MaterialDialog mUploadingDialog;

    private void initStateView() {
        stateView = new StateView(StateViewActivity.this);
    }

    protected void dismissUploading() {
        if (mUploadingDialog != null && mUploadingDialog.isShowing()) {
            mUploadingDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since there is then no window token to pass.
        if (this.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Takes the window token from the given view, so no focus check is needed.
     */
    public void hideKeyboard(View view) {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reports whether the input method is active for any view; isActive(View) asks about one view.
     */
    public boolean isActive() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // findViewById returns null when the layout lacks this id, and every show* call would then
        // throw a NullPointerException.
        if (stateViewId > 0) {
            super.setContentView(layoutResID);
            stateView = (StateView) findViewById(stateViewId);
        } else {
            super.setContentView(layoutResID);
        }
    }

    public void setHeaderView(PtrClassicFrameLayout ptrRvLayout) {
        // Pull-to-refresh header that animates the text "LOADING", with 20 dp of padding above and
        // 10 dp below, both converted to pixels.
        StoreHouseHeader header = new StoreHouseHeader(getContext());
        header.setPadding(0, ScreenUtils.dpToPx(StateViewActivity.this, 20.0F), 0, ScreenUtils.dpToPx(StateViewActivity.this, 10.0F));
        header.setTextColor(getResources().getColor(R.color.colorPrimary));
        header.initWithString("LOADING", 20);
        // These timings are in milliseconds; the loading state is held for at least 1000 ms.
        ptrRvLayout.setLoadingMinTime(1000);
        ptrRvLayout.setDurationToClose(50);
        ptrRvLayout.setDurationToCloseHeader(1000);
        ptrRvLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull progress and the start
        // and end of refresh.
        ptrRvLayout.addPtrUIHandler(header);
    }

    /**
     * RecyclerView加载更多UI
     *
     * @param rvList 可加载更多的RecyclerView
     */
    public void setLoadMoreDefaultStyle(RecyclerViewFinal rvList) {
        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(getContext());
        rvList.setLoadMoreView(loadMoreView);
    }

    /**
     * RecyclerView加载更多UI
     *
     * @param rvList 可加载更多的RecyclerView
     */
    public void setLoadMoreStyle(RecyclerViewFinal rvList) {
        AVLoadMoreView avLoadMoreView = new AVLoadMoreView(getContext());
        rvList.setLoadMoreView(avLoadMoreView);
        // Unlike the ListView overload, this also hides the footer once there is nothing more to
        // load.
        rvList.setNoLoadMoreHideView(true);
    }

    /**
     * 滚动隐藏软键盘
     *
     * @param v RecyclerView
     */
    public void setScrollHideKeyBoard(RecyclerViewFinal v) {
        v.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, including when scrolling stops.
                hideKeyboard();
            }
        });
    }

    protected void setStateView(StateView stateView) {
        this.stateView = stateView;
    }

    public void setStateViewId(int stateViewId) {
        this.stateViewId = stateViewId;
    }

    /**
     * Ignored when no upload dialog is showing. The value is measured against the max passed to
     * showUploading(String, int).
     */
    protected void setUploadProgress(int progress) {
        if (mUploadingDialog != null && mUploadingDialog.isShowing()) {
            mUploadingDialog.setProgress(progress);
        }
    }

    @Override
    public void showContent() {
        stateView.showContent();
    }

    @Override
    public void showContent(Runnable runnable) {
        stateView.showContent(runnable);
    }

    @Override
    public void showCustom(int errorImg) {
        stateView.showCustom(errorImg);
    }

    @Override
    public void showCustom(Drawable errorImg) {
        stateView.showCustom(errorImg);
    }

    @Override
    public void showCustom(int errorImg, View.OnClickListener listener) {
        stateView.showCustom(errorImg, listener);
    }

    @Override
    public void showCustom(Drawable errorImg, View.OnClickListener listener) {
        stateView.showCustom(errorImg, listener);
    }

    @Override
    public void showCustom(int errorImg, String errorMsg) {
        stateView.showCustom(errorImg, errorMsg);
    }

    @Override
    public void showCustom(Drawable errorImg, String errorMsg) {
        stateView.showCustom(errorImg, errorMsg);
    }

    @Override
    public void showCustom(int errorImg, String errorMsg, View.OnClickListener listener) {
        stateView.showCustom(errorImg, errorMsg, listener);
    }

    @Override
    public void showCustom(Drawable errorImg, String errorMsg, View.OnClickListener listener) {
        stateView.showCustom(errorImg, errorMsg, listener);
    }

    @Override
    public void showEmpty() {
        stateView.showEmpty();
    }

    @Override
    public void showEmpty(View.OnClickListener listener) {
        stateView.showEmpty(listener);
    }

    @Override
    public void showEmpty(String emptyMsg) {
        stateView.showEmpty(emptyMsg);
    }

    @Override
    public void showEmpty(String emptyMsg, View.OnClickListener listener) {
        stateView.showEmpty(emptyMsg, listener);
    }

    @Override
    public void showError() {
        stateView.showError();
    }

    @Override
    public void showError(View.OnClickListener listener) {
        stateView.showError(null, listener);
    }

    @Override
    public void showError(String errorMsg) {
        stateView.showError(errorMsg);
    }

    @Override
    public void showError(String errorMsg, View.OnClickListener listener) {
        stateView.showError(errorMsg, listener);
    }

    public void showKeyboard(View view) {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 2);
    }

    @Override
    public void showLoading() {
        stateView.showLoading(LOADING);
    }

    @Override
    public void showLoading(String loadingMsg) {
        stateView.showLoading(loadingMsg);
    }

    protected void showUploading(String hintMsg, int maxSize) {
        // Non-cancelable bar running from zero to maxSize; advance it with setUploadProgress and
        // close it with dismissUploading.
        mUploadingDialog = new MaterialDialog.Builder(StateViewActivity.this)
                .content(hintMsg)
                .progress(false, maxSize, false)
                .cancelable(false)
                .show();
    }

    protected void showUploading(String hintMsg) {
        // Indeterminate, non-cancelable progress dialog; close it with dismissUploading.
        mUploadingDialog = new MaterialDialog.Builder(StateViewActivity.this)
                .cancelable(false)
                .content(hintMsg)
                .progress(true, 0)
                .show();
    }

    @Override
    public void showWelcome(int titleId, String desc) {
        stateView.showWelcome(titleId, desc);
    }

    public void toggleKeyboard() {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 2);
    }


    public boolean isActive(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Reports whether this view is the input method's current target.
        return imm.isActive(view);
    }

    /**
     * ListView加载更多UI
     *
     * @param lvList 可加载更多的ListView
     */
    public void setLoadMoreStyle(ListViewFinal lvList) {
        // Same footer as the RecyclerView version, but it stays visible when there is nothing more
        // to load.
        AVLoadMoreView avLoadMoreView = new AVLoadMoreView(getContext());
        lvList.setLoadMoreView(avLoadMoreView);
    }
}
