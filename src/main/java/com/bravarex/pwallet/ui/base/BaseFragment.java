package com.bravarex.pwallet.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.IBaseView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the wallet's fragments: the root view from {@link #getLayout()} made once and kept
 * ({@link #mNullRootView} tells whether this call made it), bound views, the data manager, the
 * presenter attached to the fragment, and a balance refresh repeated every
 * {@link #mDelayedRefresh} (again on every resume while {@link #mRepeatRefresh}).
 */
public abstract class BaseFragment<P extends IBasePresenter> extends StateViewFragment implements IBaseView {

    protected Context mContext;
    protected DataManager mDataManager;
    protected P mPresenter;
    /** True when the last onCreateView had to make the root view. */
    protected boolean mNullRootView;
    /** Refresh the balance again each time the fragment resumes. */
    protected boolean mRepeatRefresh = true;
    protected boolean mResume;
    protected long mDelayedRefresh = 30_000L;

    private Unbinder mUnbinder;
    private final Handler mRefreshHandler = new Handler(Looper.getMainLooper());
    private long mRefreshPeriod;
    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshBalance();
            mRefreshHandler.postDelayed(this, mRefreshPeriod);
        }
    };

    protected abstract int getLayout();

    /** The fragment's presenter, or null for a fragment without one. */
    protected P getPresenter() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mNullRootView = mRootView == null;
        initRootView(inflater, container, getLayout());
        if (mNullRootView) {
            mUnbinder = ButterKnife.bind(this, mRootView);
            mDataManager = BaseActivity.createDataManager(mContext);
            mPresenter = getPresenter();
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResume = true;
        if (mRepeatRefresh && mRefreshPeriod > 0) {
            setFirstTime(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRefreshHandler.removeCallbacks(mRefreshTask);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected void initIntent() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void refreshBalance() {
    }

    protected void configWallets() {
    }

    /** Refreshes the balance every {@code period} milliseconds, the first time after one period. */
    protected void setRefreshBalance(long period) {
        mRefreshPeriod = period;
        setFirstTime(period);
    }

    /** Runs the next balance refresh after {@code delay} milliseconds. */
    protected void setFirstTime(long delay) {
        mRefreshHandler.removeCallbacks(mRefreshTask);
        mRefreshHandler.postDelayed(mRefreshTask, delay);
    }

    @Override
    public void useNightMode(boolean isNight) {
    }

    @Override
    public void showErrorMsg(String msg) {
    }

    @Override
    public void stateEmpty() {
        showEmpty();
    }

    @Override
    public void stateError() {
        showError();
    }

    @Override
    public void stateLoading() {
        showLoading();
    }

    @Override
    public void stateMain() {
        showContent();
    }
}
