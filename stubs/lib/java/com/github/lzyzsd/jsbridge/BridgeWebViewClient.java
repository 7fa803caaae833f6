package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/** Part of the JsBridge stand-in: the WebViewClient of a BridgeWebView. */
public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
