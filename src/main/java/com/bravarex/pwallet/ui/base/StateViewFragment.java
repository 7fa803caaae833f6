/*
 * Fragment counterpart of StateViewActivity. It forwards each IStateView call to a StateView,
 * offers the same pull-to-refresh, load-more and upload-dialog helpers, keeps one root view across
 * view re-creation, and turns exceptions into toasts. Unlike the activity it never looks up the
 * StateView itself, so setStateView must be called before any show* method.
 */
package com.bravarex.pwallet.ui.base;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.finalteam.loadingviewfinal.DefaultLoadMoreView;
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
import com.bravarex.pwallet.utils.common.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import me.yokeyword.fragmentation.SupportFragment;

public class StateViewFragment extends SupportFragment implements IStateView {

    /**
     * Texts are read from application resources when the class loads. ERROR is defined here, but
     * showException uses StateViewActivity.NET_ERROR for network failures.
     */
    public static final String LOADING = "";
    public static final String EMPTY = PWalletApplication.sInstance.getString(R.string.glass_baseresource_temp_no_data);
    public static final String ERROR = PWalletApplication.sInstance.getString(R.string.glass_baseresource_network_is_bad_2);
    public static final String SERVER_ERROR = PWalletApplication.sInstance.getString(R.string.glass_baseresource_server_is_abnormal);

    /**
     * Kept across view re-creation, so the inflated layout is reused rather than inflated again.
     */
    protected View mRootView;

    /**
     * Null until setStateView is called, and each show* method dereferences it.
     */
    private StateView stateView;

    private MaterialDialog mUploadingDialog;

    protected void dismissUploading() {
        if (mUploadingDialog != null && mUploadingDialog.isShowing()) {
            mUploadingDialog.dismiss();
        }
    }

    protected void initRootView(LayoutInflater inflater, @Nullable ViewGroup container, int layout) {
        // A cached view still attached to its old container must be detached first, because
        // Android throws when a view that already has a parent is added again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Inflated without attaching to the container, so the caller decides where it is
            // added.
            mRootView = inflater.inflate(layout, container, false);
        }
    }

    public void setHeaderView(PtrClassicFrameLayout ptrRvLayout) {
        // Converts the padding through the host activity, so call it only while the fragment is
        // attached.
        StoreHouseHeader header = new StoreHouseHeader(getContext());
        header.setPadding(0, ScreenUtils.dpToPx(getActivity(), 20.0F), 0, ScreenUtils.dpToPx(getActivity(), 10.0F));
        header.setTextColor(getResources().getColor(R.color.colorPrimary));
        header.initWithString("LOADING", 20);
        ptrRvLayout.setLoadingMinTime(1000);
        ptrRvLayout.setDurationToClose(50);
        ptrRvLayout.setDurationToCloseHeader(1000);
        ptrRvLayout.setHeaderView(header);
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
        AVLoadMoreView loadMoreView = new AVLoadMoreView(getContext());
        rvList.setLoadMoreView(loadMoreView);
    }

    /**
     * Final, so subclasses cannot change how the state view is stored; call it once the layout
     * exists.
     */
    protected final void setStateView(StateView stateView) {
        this.stateView = stateView;
    }

    protected void setUploadProgress(int progress) {
        // Ignored when no upload dialog is showing.
        if (mUploadingDialog != null && mUploadingDialog.isShowing()) {
            mUploadingDialog.setProgress(progress);
        }
    }

    @Override
    public void showContent() {
        stateView.showContent();
    }

    @Override
    public void showContent(Runnable nextAction) {
        stateView.showContent(nextAction);

    }

    @Override
    public void showCustom(int customLayoutId) {
        stateView.showCustom(customLayoutId);
    }

    @Override
    public void showCustom(Drawable customDrawable) {
        stateView.showCustom(customDrawable);
    }

    @Override
    public void showCustom(int customLayoutId, View.OnClickListener retyrListener) {
        stateView.showCustom(customLayoutId, retyrListener);
    }

    @Override
    public void showCustom(Drawable customDrawable, View.OnClickListener retryListener) {
        stateView.showCustom(customDrawable, retryListener);
    }

    @Override
    public void showCustom(int customLayoutId, String customMsg) {
        stateView.showCustom(customLayoutId, customMsg);
    }

    @Override
    public void showCustom(Drawable customDrawable, String customMsg) {
        stateView.showCustom(customDrawable, customMsg);
    }

    @Override
    public void showCustom(int customLayoutId, String customMsg, View.OnClickListener retryListener) {
        stateView.showCustom(customLayoutId, customMsg, retryListener);
    }

    @Override
    public void showCustom(Drawable customDrawable, String customMsg, View.OnClickListener retryListener) {
        stateView.showCustom(customDrawable, customMsg, retryListener);
    }

    @Override
    public void showEmpty() {
        stateView.showEmpty();
    }

    @Override
    public void showEmpty(View.OnClickListener retryListener) {
        stateView.showEmpty(retryListener);
    }

    @Override
    public void showEmpty(String emptyMsg) {
        stateView.showEmpty(emptyMsg);
    }

    @Override
    public void showEmpty(String emptyMsg, View.OnClickListener retryListener) {
        stateView.showEmpty(emptyMsg, retryListener);
    }

    @Override
    public void showError() {
        stateView.showError();
    }

    protected void showException(Throwable t) {
        // Timeouts and failed connections both show the network-error text; any other throwable
        // shows the server-error text.
        if (t instanceof SocketTimeoutException) {
            ToastUtils.showToast(getContext(), StateViewActivity.NET_ERROR);
        } else if (t instanceof ConnectException) {
            ToastUtils.showToast(getContext(), StateViewActivity.NET_ERROR);
        } else if (t instanceof RuntimeException) {
            // String.valueOf turns a null message into the text "null" before logging.
            Log.v("tag", String.valueOf(t.getMessage()));
            ToastUtils.showToast(getContext(), SERVER_ERROR);
        } else {
            ToastUtils.showToast(getContext(), SERVER_ERROR);
        }

    }

    @Override
    public void showError(View.OnClickListener retryListener) {
        stateView.showError(null, retryListener);
    }

    @Override
    public void showError(String errorMsg) {
        stateView.showError(errorMsg);
    }

    @Override
    public void showError(String errorMsg, View.OnClickListener retryListener) {
        stateView.showError(errorMsg, retryListener);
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
        // Non-cancelable bar running from zero to maxSize, built on the host activity; the field
        // keeps only the latest dialog.
        mUploadingDialog = new MaterialDialog.Builder(getActivity())
                .content(hintMsg)
                .progress(false, maxSize, false)
                .cancelable(false)
                .show();
    }

    protected void showUploading(String hintMsg) {
        // Indeterminate, non-cancelable variant; close it with dismissUploading.
        mUploadingDialog = new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .content(hintMsg)
                .progress(true, 0)
                .show();
    }

    @Override
    public void showWelcome(int emptyResId, String emptyMsg) {
        stateView.showWelcome(emptyResId, emptyMsg);
    }
}
