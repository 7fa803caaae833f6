package com.github.lzyzsd.jsbridge;

/** Part of the JsBridge stand-in: hands an answer back to the page that called. */
public interface CallBackFunction {
    void onCallBack(String data);
}
