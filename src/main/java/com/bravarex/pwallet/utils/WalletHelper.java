/*
 * Maps the six network status codes 100 to 105 to localized message strings, and opens the login
 * route through NewPage, optionally with an origin tag.
 */
package com.bravarex.pwallet.utils;

import android.content.Context;
import android.os.Bundle;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.ui.activity.NewPage;

public class WalletHelper {

    public static final int networkEmptyCode = 100;
    public static final int networkLoadingCode = 101;
    public static final int networkConnectedCode = 102;
    public static final int networkErrorCode = 103;
    public static final int serverErrorCode = 104;
    public static final int networkNoMoreCode = 105;

    /**
     * Each known code maps to its string resource; any other code, for example 99 or 106, returns
     * an empty string rather than throwing.
     */
    public static String getNetworkMessage(Context context, int code) {
        switch (code) {
            case networkEmptyCode:
                return context.getString(R.string.pwallet_network_data_empty);
            case networkLoadingCode:
                return context.getString(R.string.pwallet_network_loading);
            case networkConnectedCode:
                return context.getString(R.string.pwallet_network_net_connected);
            case networkErrorCode:
                return context.getString(R.string.pwallet_network_net_error);
            case serverErrorCode:
                return context.getString(R.string.pwallet_network_server_error);
            case networkNoMoreCode:
                return context.getString(R.string.pwallet_network_no_more);
            default:
                return "";
        }
    }

    public static void openLoginPage(Context context) {
        NewPage.navigate("/wallet/login");
    }

    /**
     * Passes fromTag in the bundle under the key "from", so the receiving page must read that same
     * key.
     */
    public static void openLoginPageWithTag(Context context, String fromTag) {
        Bundle bundle = new Bundle();
        bundle.putString("from", fromTag);
        NewPage.navigateWithBundle("/wallet/login", bundle);
    }
}
