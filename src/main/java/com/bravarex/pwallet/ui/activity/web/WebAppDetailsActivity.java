package com.bravarex.pwallet.ui.activity.web;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.ui.activity.NewPage;
import com.bravarex.pwallet.ui.base.BaseWebActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * A DApp or browser page by its address, titled with its name, with the wallet's page bridge.
 */
@Route(path = NewPage.H5_PATH)
public class WebAppDetailsActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_web);
        setTitle(getIntent().getStringExtra(NewPage.NAME));
        BridgeWebView webView = findViewById(R.id.web_view);
        initWebView(webView);
        webView.loadUrl(getIntent().getStringExtra(NewPage.H5_URL));
    }
}
