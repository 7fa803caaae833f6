package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ChinaUMS UnifyPay (a billing service that can't be had here): a payment request
 * reaches no wallet app, so nothing is paid and no result is reported, as when the wallet app is
 * not installed.
 */
public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) instance = new UnifyPayPlugin();
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.w("UnifyPayPlugin", "no wallet app for channel " + request.payChannel + ": unpaid");
    }
}
