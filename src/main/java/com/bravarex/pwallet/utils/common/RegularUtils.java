package com.bravarex.pwallet.utils.common;

import android.text.TextUtils;

/**
 * Checks of typed text.
 */
public class RegularUtils {

    /** Letters and digits only, as every chain's address is written. */
    public static boolean checkAddress(String address) {
        return !TextUtils.isEmpty(address) && address.matches("^[A-Za-z0-9]+$");
    }

    /** No blanks or symbols: letters and digits only. */
    public static boolean isLegalInput(String input) {
        return checkAddress(input);
    }
}
