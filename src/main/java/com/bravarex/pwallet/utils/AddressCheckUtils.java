/*
 * Checks an address string against per-chain rules. isValidAddress first runs the shared input
 * check, then dispatches on the chain symbol to one of the static per-chain checks.
 */
package com.bravarex.pwallet.utils;

import android.text.TextUtils;

import com.bravarex.pwallet.utils.common.RegularUtils;

public class AddressCheckUtils {

    /**
     * 校验地址是否符合对应链的地址规则,未知的链默认通过
     */
    public static boolean isValidAddress(String type, String address) {
        // Input that fails the shared legality check is rejected before the chain is looked at,
        // including chains with no specific rule.
        if (!RegularUtils.isLegalInput(address)) {
            return false;
        }
        switch (type) {
            case "BTC":
                return isBtcAddress(address);
            case "BTY":
                return isBtyAddress(address);
            case "ETH":
                return isEthAddress(address);
            case "DCR":
                return isDcrAddress(address);
            default:
                return true;
        }
    }


    public static boolean isBtcAddress(String value) {
        return !TextUtils.isEmpty(value) && value.length() >= 26 && value.length() <= 35 && !value.startsWith("")&&!value.startsWith("");
    }


    public static boolean isBtyAddress(String value) {
        // Requires a leading "1" and at least 20 characters: "1" followed by 19 characters passes,
        // while 19 characters in total fail.
        return !TextUtils.isEmpty(value) && value.startsWith("1") && value.length() >= 20;
    }


    public static boolean isDcrAddress(String value) {
        return value.startsWith("") && value.length() >= 20;
    }


    public static boolean isEthAddress(String value) {
        return !TextUtils.isEmpty(value) && value.startsWith("") && value.length() == 42;
    }
}
