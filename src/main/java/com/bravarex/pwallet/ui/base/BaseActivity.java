package com.bravarex.pwallet.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.api.AppClient;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.IBaseView;
import com.bravarex.pwallet.request.RetrofitHelper;
import com.bravarex.pwallet.request.api.Apis;
import com.bravarex.pwallet.ui.widget.LoadingDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wallet's screens: the data manager for backend requests, the presenter the screen
 * names in {@link #getPresenter()} attached to it, a loading dialog and toasts any thread may ask
 * for, a balance refresh repeated every {@link #mDelayedRefresh}, and the hooks the screens fill.
 * Screens that set {@link #mConfigFinish} are closed together by {@link #closeSomeActivitys()}
 * once the flow they belong to is done.
 */
public class BaseActivity<P extends IBasePresenter> extends StateViewActivity implements IBaseView {

    private static final List<Activity> configActivities = new ArrayList<>();

    protected Context mContext;
    protected DataManager mDataManager;
    protected P mPresenter;
    /** Closed by closeSomeActivitys when the wallet flow it is part of ends. */
    protected boolean mConfigFinish;
    /** Period of the balance refresh, in milliseconds. */
    protected long mDelayedRefresh = 30_000L;

    private LoadingDialogFragment mLoadingDialog;
    private final Handler mRefreshHandler = new Handler(Looper.getMainLooper());
    private long mRefreshPeriod;
    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshBalance();
            mRefreshHandler.postDelayed(this, mRefreshPeriod);
        }
    };

    /** Backend requests of the wallet, over its own Retrofit. */
    static DataManager createDataManager(Context context) {
        AppClient client = new AppClient(context.getApplicationContext());
        Apis apis = client.provideRetrofit(client.newRetrofitBuilder(), client.buildHttpClient(client.newClientBuilder()))
                .create(Apis.class);
        return new DataManager(new RetrofitHelper(apis));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDataManager = createDataManager(this);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        if (mConfigFinish) {
            configActivities.add(this);
        }
    }

    /** The screen's presenter, or null for a screen without one. */
    protected P getPresenter() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefreshHandler.removeCallbacks(mRefreshTask);
        configActivities.remove(this);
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

    protected void initListener() {
    }

    protected void initRefresh() {
    }

    protected void refresh() {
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

    /** Finishes every screen that set mConfigFinish. */
    protected void closeSomeActivitys() {
        for (Activity activity : new ArrayList<>(configActivities)) {
            activity.finish();
        }
        configActivities.clear();
    }

    public void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog == null && !isFinishing()) {
                    mLoadingDialog = LoadingDialogFragment.newInstance();
                    mLoadingDialog.showDialog(LoadingDialogFragment.class.getSimpleName(), getSupportFragmentManager());
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismissAllowingStateLoss();
                    mLoadingDialog = null;
                }
            }
        });
    }

    /** A toast in the middle of the screen; may be asked for from any thread. */
    public void showToastInCenter(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /** Keyboard up: the large title gives way and the toolbar carries the title. */
    protected void hideLargeTitle(TextView largeTitle, String title) {
        largeTitle.setVisibility(View.GONE);
        setTitle(title);
    }

    /** Keyboard down: the large title shows again with the toolbar's title. */
    protected void showLargeTitle(TextView largeTitle, String title) {
        largeTitle.setVisibility(View.VISIBLE);
        setTitle(title);
    }

    /** The layout's own back button: its picture, and back when tapped. */
    protected void setBackButton(int drawableId) {
        ImageView back = findViewById(R.id.iv_back);
        back.setImageResource(drawableId);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void useNightMode(boolean isNight) {
    }

    @Override
    public void showErrorMsg(String msg) {
        showToastInCenter(msg);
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
