package com.bravarex.glass.lib_base.utils.bigdecimal;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinanceUtils {

    private FinanceUtils() {
    }

    /**
     * 确保数字具有precision精度的小数位。
     * 1.如果是0，去掉小数或去掉数字
     * 2.如果小数点右边的长度>=precision，截取前面precision位
     * 3.如果小数点右边的长度<precision或没小数点 末尾补0
     */
    public static String truncateOrPadDecimals(String truncatable, int precision) {
        // Truncates and never rounds, and expects '.' as the decimal point. Examples: ("1.2389",
        // 2) -> "1.23"; ("1.2", 3) -> "1.200"; ("5", 2) -> "5.00"; ("1.9", 0) -> "1".
        if (truncatable.contains(".")) {// handle decimals
            if (precision == 0) {
                // not only truncate numbers, decimal point also!
                truncatable = truncatable.substring(0, truncatable.indexOf("."));
            } else {
                // truncate because we have room
                if (truncatable.length() - 1 - truncatable.indexOf(".") >= precision) {
                    // the truncated portion includes the seperator, account for it
                    truncatable = truncatable.substring(0, truncatable.indexOf(".") + precision + 1);
                }
                // This is checked again after the cut, so a value that was just truncated has
                // exactly precision digits and is not padded.
                if (truncatable.length() - 1 - truncatable.indexOf(".") < precision) {
                    StringBuilder truncatableBuilder = new StringBuilder(truncatable);
                    int paddableDistance = precision - (truncatable.length() - 1 - truncatable.indexOf("."));
                    for (int i = 0; i < paddableDistance; i++) {
                        // pad with no mas
                        truncatableBuilder.append("0");
                    }
                    truncatable = truncatableBuilder.toString();
                }
            }
        } else { // handle no decimals
            if (precision > 0) {
                StringBuilder truncatableBuilder = new StringBuilder(truncatable);
                // first stick on a decimal
                truncatableBuilder.append(".");
                // then pad the thing
                for (int i = 0; i < precision; i++) {
                    // pad with no mas
                    truncatableBuilder.append("0");
                }
                truncatable = truncatableBuilder.toString();
            }
        }
        return truncatable;
    }

    /**
     * 格式化double，转换成千位用,分割，最大分组100位，最多100位小数
     */
    public static String formatGrouped(double doubled) {
        // Separators come from the default locale, so the grouping and decimal marks depend on the
        // device.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumIntegerDigits(100);
        format.setMaximumFractionDigits(100);
        format.setGroupingUsed(true);
        return format.format(doubled);
    }


    /**
     * 格式化String(待),转换成千位用,分割，最大分组100位，最多100位小数
     */
    public static String formatGroupedString(String amountText) {
        // Text of digits followed by '.' and only zeros (see isIntegral) comes back unchanged and
        // ungrouped, as does empty text. Other text has its commas removed and is parsed, e.g.
        // "1234567" -> "1,234,567" under an English locale.
        if (amountText == null) return "";
        // Pass through integral transformations for users
        if (amountText.length() > 0 && !isIntegral(amountText)) {
            // parse the @amount into a @Double
            Double doubleAmount = Double.parseDouble(amountText.replace(",", ""));
            amountText = formatGrouped(doubleAmount);
        }
        return amountText;

    }

    /**
     * 去掉,分隔符，小数位超过decimals位就截取；以小数点结尾时原样返回
     */
    public static CharSequence trimDecimals(CharSequence s, int decimals) {
        // Empty text, and text ending in '.', come back as is, the latter with its commas kept.
        if (s.length() == 0 || '.' == s.charAt(s.length() - 1)) return s;
        CharSequence outputCharSequence = s.toString().replace(",", "");
        if (outputCharSequence.toString().contains(".")) {
            if (decimals == 0) {
                outputCharSequence = outputCharSequence.toString().subSequence(0,
                        outputCharSequence.toString().indexOf("."));
            } else {
                // This only cuts and never pads: ("1,234.5678", 2) -> "1234.56", ("1.5", 2) ->
                // "1.5".
                if (outputCharSequence.length() - 1 - outputCharSequence.toString().indexOf(".") > decimals) {
                    outputCharSequence = outputCharSequence.toString().subSequence(0,
                            outputCharSequence.toString().indexOf(".") + decimals + 1);
                }
            }
        }
        return outputCharSequence;
    }

    /**
     * 格式化double，转换成千位用,分割，保留decimals位小数，不足补0，超过截取
     */
    public static String formatGroupedWithDecimals(double doubled, int decimals) {
        return formatNumber(doubled, true, decimals);
    }

    /**
     * 格式化String(待)，转换成千位用,分割，保留decimals位小数，不足补0，超过截取
     */
    public static String formatGroupedStringWithDecimals(String amountText, int decimals) {
        if (amountText == null) return "";
        // Pass through integral transformations for users
        if (amountText.length() > 0 && !isIntegral(amountText)) {
            double d = Double.parseDouble(amountText.replace(",", ""));
            amountText = formatNumber(d, true, decimals);
        }
        return amountText;
    }

    /**
     * 按groupingUsed决定是否分组，保留小数
     */
    private static String formatNumber(double doubled, boolean groupingUsed, int decimals) {
        // Formatted with ',' and '.', whatever the device's locale, since truncateOrPadDecimals cuts
        // at '.'.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMaximumIntegerDigits(100);
        format.setMaximumFractionDigits(100);
        format.setGroupingUsed(groupingUsed);
        // The number is formatted with up to 100 fraction digits first and cut afterwards, so it
        // is truncated, not rounded: 1.239 with decimals 2 gives "1.23".
        return truncateOrPadDecimals(format.format(doubled), decimals);
    }


    /**
     * 不分组
     *
     * @param decimals 保留小数的位数
     */
    public static String formatUngroupedWithDecimals(double doubled, int decimals) {
        return formatNumber(doubled, false, decimals);
    }

    /**
     * @param amountText 待格式化的数字（str）
     * @param decimals   保留小数的位数
     */
    public static String formatUngroupedStringWithDecimals(String amountText, int decimals) {
        if (amountText == null) return "";
        // Pass through integral transformations for users
        if (amountText.length() > 0 && !isIntegral(amountText)) {
            double d = Double.parseDouble(amountText.replace(",", ""));
            amountText = formatNumber(d, false, decimals);
        }
        return amountText;
    }


    public static boolean isIntegral(String amountText) {
        // The whole text must match: "12.", "12.00" match; "12.34", "12", "-1.0" and "1,234.5" do
        // not.
        Pattern integralPattern = Pattern.compile("^\\d+\\.0*");
        Matcher integralMatcher = integralPattern.matcher(amountText);
        return integralMatcher.matches();
    }


}
