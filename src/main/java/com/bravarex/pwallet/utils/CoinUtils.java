/*
 * Reads and writes the selected fiat currency's rate, id and symbol in shared preferences through
 * the application instance, and converts coin balance strings to fiat amounts at a given rate.
 * Getters and setters share the three key constants, so a value written by setMoneyRate is what
 * getMoneyRate later returns. isCustomCoin classifies a BaseCoin by comparing its name, chain and
 * platform.
 */
package com.bravarex.pwallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bravarex.pwallet.base.PWalletApplication;
import com.bravarex.pwallet.db.entity.BaseCoin;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;

public class CoinUtils {

    public static final String MONEY_RATE_KEY = "money_rate";
    public static final String MONEY_ID_KEY = "money_id";
    public static final String MONEY_SIGN_KEY = "money_sign";

    /**
     * 获取当前法币汇率，没有获取到时使用默认值1.0
     *
     * @return 当前汇率
     */
    public static float getMoneyRate() {
        float currentRate = PreferencesUtils.getFloat(PWalletApplication.sInstance, MONEY_RATE_KEY, 1.0f);
        // A stored 0 is treated like a missing value, so a rate of 0.0 reads back as 1.0 and never
        // multiplies balances to zero. A stored 6.5 is returned as is.
        return currentRate == 0.0f ? 1.0f : currentRate;
    }

    /**
     * 获取当前选中的法币id
     *
     * @return 当前法币id
     */
    public static int getMoneyId() {
        // Returns 0 when no id has been stored.
        return PreferencesUtils.getInt(PWalletApplication.sInstance, MONEY_ID_KEY, 0);
    }

    /**
     * 获取当前选中法币的符号
     *
     * @return 当前法币的符号
     */
    public static String getMoneySign() {
        return PreferencesUtils.getString(PWalletApplication.sInstance, MONEY_SIGN_KEY, "");
    }

    /**
     * 将虚拟币余额转为法币
     *
     * @param balance 余额
     * @param exRate  当前币种汇率
     * @return 法币金额
     */
    public static double convertBalance(String balance, double exRate) {
        // An empty or null balance gives 0; otherwise the result is the parsed balance times the
        // rate, so "0.5" at 6.5 gives 3.25. A balance that does not parse prints a stack trace and
        // also yields 0.
        if (TextUtils.isEmpty(balance)) return 0;
        double money = 0;
        try {
            money = Double.parseDouble(balance) * exRate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }


    public static double convertBalanceFloat(String balance, float exRate) {
        if (TextUtils.isEmpty(balance)) return 0;
        double money = 0;
        try {
            // The float rate is widened to double before multiplying, so its float rounding
            // carries over: 0.1f multiplies as about 0.10000000149.
            money = Double.parseDouble(balance) * exRate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    public static boolean isCustomCoin(BaseCoin baseCoin) {
        if(null == baseCoin) return false;
        // A coin whose name equals its chain is never custom.
        if(TextUtils.equals(baseCoin.getName(), baseCoin.getChain())) return false;
        // Otherwise the coin is custom if its platform equals the lower-cased chain, or if its
        // chain is anything other than the empty string.
        return TextUtils.equals(baseCoin.getPlatform(), baseCoin.getChain().toLowerCase()) || !TextUtils.equals(baseCoin.getChain(), "");
    }

    /**
     * 是否有支持法币
     */
    public static boolean hasMoneySign() {
        // True only when a non-empty symbol is stored; an unset key reads as the empty default.
        return !TextUtils.isEmpty(getMoneySign());
    }

    /**
     * 是否无支持法币
     */
    public static boolean isMoneySignEmpty() {
        return TextUtils.equals("", getMoneySign());
    }

    /**
     * 是否无支持法币
     */
    public static boolean isMoneySignEmptyInContext(Context context) {
        return TextUtils.equals("", getMoneySign());
    }


    public static void setMoneyRate(float moneyRate) {
        PreferencesUtils.putFloat(PWalletApplication.sInstance, MONEY_RATE_KEY, moneyRate);
    }


    public static void setMoneyId(int moneyId) {
        PreferencesUtils.putInt(PWalletApplication.sInstance, MONEY_ID_KEY, moneyId);
    }


    public static void setMoneySign(String moneySign) {
        PreferencesUtils.putString(PWalletApplication.sInstance, MONEY_SIGN_KEY, moneySign);
    }
}
