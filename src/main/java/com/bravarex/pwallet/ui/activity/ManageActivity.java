/*
 * Shows a management menu with rows for contacts, wallet management and feedback, each opening its
 * own screen when clicked. The feedback row is shown only when PWalletBaseConfig.feedbackEnabled
 * is set. The activity registers with the default EventBus in onCreate, unregisters in onDestroy,
 * and finishes itself when a ManageCloseEvent is posted.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.event.ManageCloseEvent;
import com.bravarex.pwallet.ui.activity.web.WebFeedBackActivity;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.fragment.MyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_contract;
    private LinearLayout ll_manage_wallet;
    private LinearLayout ll_feedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_manage);
        setTitle(R.string.pwallet_manage);
        ll_contract = findViewById(R.id.ll_contract);
        ll_manage_wallet = findViewById(R.id.ll_manage_wallet);
        ll_feedback = findViewById(R.id.ll_feedback);
        // A row set to GONE takes no space and receives no clicks, so the listener attached below
        // is never triggered while feedback is off.
        ll_feedback.setVisibility(PWalletBaseConfig.feedbackEnabled ? View.VISIBLE : View.GONE);
        ll_contract.setOnClickListener(this);
        ll_manage_wallet.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        // Registered once per creation and unregistered in onDestroy, so the subscription covers
        // the whole life of the activity, including time spent behind other screens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_contract) {
            Intent intent = new Intent();
            intent.setClass(ManageActivity.this, ContactsActivity.class);
            // The contacts and wallet screens are given MyFragment's simple class name as the
            // "from" extra, not this activity's name.
            intent.putExtra("from", MyFragment.class.getSimpleName());
            startActivity(intent);
        } else if (view.getId() == R.id.ll_manage_wallet) {
            Intent intent = new Intent();
            intent.setClass(ManageActivity.this, MyWalletActivity.class);
            intent.putExtra("from", MyFragment.class.getSimpleName());
            startActivity(intent);
        } else if (view.getId() == R.id.ll_feedback) {
            startActivity(new Intent(this, WebFeedBackActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ManageCloseEvent event) {
        finish();
    }

}
