/*
 * Holds shared login defaults as mutable static fields, so any assignment changes the value for
 * every later reader.
 */
package com.bravarex.glass.module_login.global;

import java.util.Arrays;
import java.util.List;

public class GlobalConstant {

    public static int resendIntervalSeconds = 30;
    public static int passwordMinLength = 6;
    public static int mobileNumberLength = 11;
    public static int captchaLength = 4;

    public static String defaultAreaCode = "86";

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> emailSuffixes = Arrays.asList("@", "@qq.com", "@163.com");


}
