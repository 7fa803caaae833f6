package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.ui.base.BaseActivity;

/**
 * The wallet's first page while no wallet is stored: create a wallet, or import one by mnemonic or
 * by private key. It closes with the other wallet set-up screens once a wallet is made.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mConfigFinish = true;
        setCustomTop(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_welcome);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_import).setOnClickListener(this);
        findViewById(R.id.tv_import_private_key).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_create) {
            startActivity(new Intent(mContext, CreateWalletActivity.class));
        } else if (view.getId() == R.id.btn_import) {
            startActivity(new Intent(mContext, ImportMnemWalletActivity.class));
        } else if (view.getId() == R.id.tv_import_private_key) {
            startActivity(new Intent(mContext, ImportPrivateKeyWalletActivity.class));
        }
    }
}
