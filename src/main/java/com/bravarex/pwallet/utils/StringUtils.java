package com.bravarex.pwallet.utils;

/**
 * String checks.
 */
public class StringUtils {

    /** True for an even number of hex digits, with or without 0x. */
    public static boolean isHex(String str) {
        String s = str.startsWith("0x") ? str.substring(2) : str;
        return !s.isEmpty() && s.length() % 2 == 0 && s.matches("^[0-9a-fA-F]+$");
    }
}
