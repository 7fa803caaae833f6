/*
 * Hosts the wallet's home screen: it sets the layout, places a single HomeFragment in its content
 * frame, asks the user to open notification settings when notifications are off, and uploads push
 * tags. It keeps the selected wallet in mPWallet. When a MyWalletEvent arrives it saves the
 * wallet's id to preferences, and refreshWallet reloads the record from the LitePal database by
 * that id. It listens on the default EventBus from onStart until onDestroy, closing itself on
 * MainCloseEvent, and marks the home fragment for refresh whenever a new intent reaches the
 * activity.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.MainCloseEvent;
import com.bravarex.pwallet.event.MyWalletEvent;
import com.bravarex.pwallet.manager.JPushManager;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.fragment.HomeFragment;
import com.bravarex.pwallet.ui.widget.CommonDialogFragment;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MainActivity extends BaseActivity {


    /**
     * Starts as an empty object so refreshWallet can set an id on it before the first lookup.
     */
    private PWallet mPWallet = new PWallet();

    private HomeFragment homeFragment = new HomeFragment();
    // 是否开启通知
    private boolean getNotification(){
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }
    private void showNotificationFragment(){
        final CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        commonDialogFragment.setResult(getString(R.string.pwallet_permission_tip)).setResultDetails(getString(R.string.pwallet_permission_notification))
                .setType(2)
                .setRightButtonStr(getString(R.string.pwallet_ok))
                .setLeftButtonStr(getString(R.string.pwallet_cancel))
                .setOnButtonClickListener(new CommonDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                        commonDialogFragment.dismiss();
                    }
                    @Override
                    public void onRightButtonClick(View view) {
                        commonDialogFragment.dismiss();
                        // 跳转到应用详情设置界面
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From API 9 the standard app-details action with a package URI opens this
                        // app's settings page; older releases name the settings app's
                        // InstalledAppDetails component directly and pass the package name as an
                        // extra.
                        if(Build.VERSION.SDK_INT >=9){
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if(Build.VERSION.SDK_INT <=8){
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }
                });
        commonDialogFragment.showDialog(getString(R.string.pwallet_permission_tip), getSupportFragmentManager());
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // Loads the wallet whose id was last saved under "pwallet_id", the same key that
        // onMyWalletEvent writes.
        refreshWallet();
    }


    @Override
    protected void initView() {
        // After recreation the fragment manager may already hold a HomeFragment in this frame;
        // reusing it stops a second copy from being added and lets onNewIntent reach the instance
        // that is on screen.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fl_tabcontent);
        if (existing instanceof HomeFragment) {
            homeFragment = (HomeFragment) existing;
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_tabcontent, homeFragment).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCustomTop(true);
        // These are assigned before super.onCreate so the base class sees these values during its
        // own onCreate.
        mFullscreen = true;
        mStatusColor = Color.TRANSPARENT;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_main);
        initView();

        if (!getNotification()){
            showNotificationFragment();
        }
        new JPushManager().uploadTags(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainCloseEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyWalletEvent(final MyWalletEvent event) {
        // 保存所选钱包的id
        if (event.getWallet() == null) {
            return;
        }
        mPWallet = event.getWallet();
        // Stored so refreshWallet can restore the choice later; an event without a wallet leaves
        // both the field and the saved id unchanged.
        PreferencesUtils.putLong(mContext, "pwallet_id", mPWallet.getId());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        homeFragment.pendingRefresh = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册事件订阅者
        if (!(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this);
        }
    }

    public void refreshWallet() {
        long selectedId = PreferencesUtils.getLong(mContext, "pwallet_id");
        mPWallet.setId(selectedId);
        // The record found by id replaces the field, so the object updated above only carries the
        // id into the lookup.
        mPWallet = LitePal.find(PWallet.class, mPWallet.getId());
    }
}
