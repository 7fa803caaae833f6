package com.github.lzyzsd.jsbridge;

/** Part of the JsBridge stand-in (not served): answers a call a page makes by name. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
