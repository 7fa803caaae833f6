package com.bravarex.pwallet.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.bravarex.glass.lib_umeng.config.UmengLibConfig;
import com.bravarex.pwallet.api.RetrofitFactory;
import com.bravarex.pwallet.bean.go.Balance;
import com.bravarex.pwallet.bean.go.response.BalanceResponse;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.utils.common.JsonUtils;

/**
 * App facts for requests, click throttling, password rules and a coin's balance on its chain.
 */
public class AppUtils {

    private static long lastClickTime;

    /** True when the last click was less than {@code millis} ago; a false answer starts a new wait. */
    public static synchronized boolean isFastClick(long millis) {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        if (lastClickTime != 0 && gap >= 0 && gap < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Holds at least one digit and one letter, and nothing else. */
    public static boolean isNumberAndLetter(String password) {
        return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");
    }

    /**
     * The coin's balance read from its chain through the wallet library: the chain's own coin with
     * no token symbol, a token under its name. Null when the chain cannot answer.
     */
    public static String getBalance(Coin coin) {
        String tokenSymbol = TextUtils.equals(coin.getName(), coin.getChain()) ? "" : coin.getName();
        String json = GoUtils.getBalance(coin.getChain(), coin.getAddress(), tokenSymbol);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BalanceResponse response = JsonUtils.fromJson(json, BalanceResponse.class);
        Balance balance = response == null ? null : response.getResult();
        return balance == null ? null : balance.getBalance();
    }

    public static String getChannelName(Context context) {
        return UmengLibConfig.channel;
    }

    public static String getClientName(Context context) {
        return "android";
    }

    public static String getVersionName(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }

    /** The token-balance switch the user left in the settings, sent with every query. */
    public static String getTokenBalance(Context context) {
        return PreferencesUtils.getString(context, RetrofitFactory.TOKEN_BALANCE_PARAM, "");
    }
}
