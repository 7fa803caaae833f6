package com.bravarex.pwallet.utils.common;

import java.math.BigDecimal;

/**
 * Decimal amounts as whole numbers of their smallest digit, for seek bars.
 */
public class DoubleUtils {

    /** Number of digits after the point: "0.0015" has 4, "2" has 0. */
    public static int getDigitCount(String number) {
        return Math.max(0, new BigDecimal(number).stripTrailingZeros().scale());
    }

    /** The number scaled by 10^digits: ("0.0015", 4) gives 15. */
    public static int formatToInt(String number, int digits) {
        return new BigDecimal(number).movePointRight(digits).intValue();
    }
}
