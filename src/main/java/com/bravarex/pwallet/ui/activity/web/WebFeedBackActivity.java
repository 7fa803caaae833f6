/*
 * Opens the backend's feedback page in a bridge-enabled web view, using the shared web setup from
 * BaseWebActivity.
 */
package com.bravarex.pwallet.ui.activity.web;

import android.os.Bundle;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.api.ApiEnv;
import com.bravarex.pwallet.ui.base.BaseWebActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The feedback page of the wallet's web backend, with the wallet's page bridge.
 */
public class WebFeedBackActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_web);
        setTitle(R.string.pwallet_feedback);
        BridgeWebView webView = findViewById(R.id.web_view);
        initWebView(webView);
        // The page address is the web base URL from ApiEnv with "feedback" appended directly.
        webView.loadUrl(ApiEnv.getWebBaseUrl() + "feedback");
    }
}
