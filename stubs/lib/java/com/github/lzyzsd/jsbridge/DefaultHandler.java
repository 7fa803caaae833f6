package com.github.lzyzsd.jsbridge;

/** Part of the JsBridge stand-in: answers calls that name no registered handler. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
