package com.unionpay;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for UnionPay's UPPayAssistEx (a billing service that can't be had here): the payment
 * control is not installed, so startPay pays nothing and answers PLUGIN_NOT_FOUND.
 */
public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Log.w("UPPayAssistEx", "no UnionPay control for order " + tn + ": unpaid");
        return PLUGIN_NOT_FOUND;
    }
}
