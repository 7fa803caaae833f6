/*
 * Filters keystrokes in a money field. It accepts only digits and a single decimal point, limits
 * the digits after the point, blocks leading zeros, and rejects any edit that would take the whole
 * value outside the configured range. Returning an empty string or the replaced span rejects the
 * input; returning the new text accepts it.
 */
package com.bravarex.glass.module_account.utilview;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.bravarex.glass.lib_base.utils.XLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputMoneyFilter implements InputFilter {

    /**
     * A sentinel value: isOutOfRange skips the minimum check while minValue equals it.
     */
    public static final float NO_MIN_VALUE = -2.1474836E09F;
    public static final int NO_MAX_VALUE = Integer.MAX_VALUE;
    public static final int DEFAULT_POINT_LENGTH = 2;

    private int pointLength = 2;
    private int maxValue = NO_MAX_VALUE;
    private float minValue = NO_MIN_VALUE;

    /**
     * Matches only digits and dots, including the empty string, so signs and letters are rejected.
     */
    Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

    private boolean isOutOfRange(String newNumStr) {
        // Double.valueOf parses the full resulting text; for example, with maxValue 100, "123" is
        // out of range.
        boolean isOutOfMaxValue = maxValue != NO_MAX_VALUE && Double.valueOf(newNumStr) > maxValue;
        boolean isOutOfMinValue = minValue != NO_MIN_VALUE && Double.valueOf(newNumStr) < minValue;
        return isOutOfMaxValue || isOutOfMinValue;
    }

    public int getPointLength() {
        return pointLength;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setPointLength(int pointLength) {
        this.pointLength = pointLength;
    }


    @Override
    public CharSequence filter(CharSequence newInput, int start, int end, Spanned exist, int existStart, int existEnd) {
        XLog.debug("filter:1 -->  newInput:" + newInput + "  start:" + start + "  end:" + end + "  exist:" + exist + "  existStart:" + existStart + "  existEnd:" + existEnd);
        String existStr = exist.toString();
        if ("".equals(newInput.toString())) {
            //删除时不做限制
            return "";
        }
        Matcher m = numberPattern.matcher(newInput);
        // Once the text has a point, any input containing another point is rejected.
        if (existStr.contains(".")) {
            if (!m.matches() || newInput.toString().contains(".")) {
                return "";
            }
        } else {
            if (!m.matches()) {
                return "";
            }
            // When the text is exactly "0", another "0" is refused, and a "." typed in front of
            // the 0 is refused. A digit typed after the 0 is accepted after the range check, and
            // the view's watcher then drops the leading zero: "0" plus "5" becomes "05", then "5".
            if ("0".equals(existStr)) {
                if ("0".equals(newInput.toString())) {
                    return "";
                } else if (".".equals(newInput.toString())) {
                    if (existStart == 0) {
                        return "";
                    }
                } else {
                    if (existStart != 0) {
                        CharSequence subExist = exist.subSequence(existStart, existEnd);
                        CharSequence newNum = subExist + newInput.toString();
                        if (isOutOfRange(newNum.toString())) {
                            //超出取值范围，阻止本次输入
                            return exist.subSequence(existStart, existEnd);
                        }
                        return newNum;
                    }
                }
            }
            // A point cannot start the text or be typed when no decimals are allowed.
            if (".".equals(newInput.toString()) && (TextUtils.isEmpty(existStr) || pointLength == 0)) {
                return "";
            }
        }


        // A "0" typed at the front of existing text is refused, which stops values like "012".
        if (!TextUtils.isEmpty(existStr) && existStart == 0 && "0".equals(newInput.toString())) {
            return "";
        }
        // The decimal limit depends on the cursor. With "1.2" and pointLength 2, typing at
        // position 3 gives 3-1=2, which is allowed; at position 4 in "1.23", 4-1=3 exceeds 2, so
        // the input is rejected.
        if (existStr.contains(".") && (existEnd - existStr.indexOf(".") > pointLength)) {
            return exist.subSequence(existStart, existEnd);
        }
        CharSequence subExist = exist.subSequence(existStart, existEnd);
        CharSequence newNum = subExist + newInput.toString();
        // This rebuilds the full text as it would look after the edit, so the range check sees the
        // whole number rather than just the typed part.
        String resultStr = existStr.substring(0, existStart) + newNum + existStr.substring(existEnd);
        if (isOutOfRange(resultStr)) {
            //超出取值范围，阻止本次输入
            return exist.subSequence(existStart, existEnd);
        }

        XLog.debug("filter:2 -->  newInput:" + newInput + "  start:" + start + "  end:" + end + "  exist:" + exist + "  existStart:" + existStart + "  existEnd:" + existEnd);
        XLog.debug("filter:3 -->: " + newNum);
        // For a plain insertion the replaced span is empty, so this is just the typed text. For a
        // selection, the selected text is kept in front of it.
        return newNum;
    }
}
