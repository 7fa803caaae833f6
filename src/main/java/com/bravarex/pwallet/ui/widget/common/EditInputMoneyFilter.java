/*
 * Restricts what can be typed into a text field to a plain decimal amount. Digits and a single
 * point are allowed, a leading zero is blocked, and the number of digits after the point is
 * limited. Optional upper and lower bounds can also be set. Returning "" rejects the typed text,
 * and returning the replaced range keeps the old text.
 */
package com.bravarex.pwallet.ui.widget.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.bravarex.glass.lib_base.utils.XLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputMoneyFilter implements InputFilter {

    /**
     * Default number of digits allowed after the point.
     */
    public final static int POINT_INT_LENGTH = 2;
    /**
     * These sentinels mean "no limit", so a bound equal to one of them is never checked.
     */
    public final static int DEFAULT_VALUE_MAX = Integer.MAX_VALUE;
    public final static float DEFAULT_VALUE_MIN = Integer.MIN_VALUE;

    private int mPointIntLength = POINT_INT_LENGTH;
    private int mMaxValue = DEFAULT_VALUE_MAX;
    private float mMinValue = DEFAULT_VALUE_MIN;

    /**
     * 正则表达式: 数字及小数点
     **/
    Pattern digitPattern = Pattern.compile("([0-9]|\\.)*");

    public int getPointIntLength() {
        return mPointIntLength;
    }

    public void setPointIntLength(int pointIntLength) {
        this.mPointIntLength = pointIntLength;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    /**
     * 数字是否超过最大或者最小
     *
     * @param newInputNum newInputNum
     * @return status
     */
    private boolean checkOutMaxOrMin(String newInputNum) {

        boolean isOut_Max = false;
        boolean isOut_Min = false;

        // This is only called with digit-and-point strings that have a digit before any point, so
        // "5." parses as 5.0.
        if (mMaxValue != DEFAULT_VALUE_MAX && Double.valueOf(newInputNum) > mMaxValue) {
            isOut_Max = true;
        }

        if (mMinValue != DEFAULT_VALUE_MIN && Double.valueOf(newInputNum) < mMinValue) {
            isOut_Min = true;
        }

        if (isOut_Max || isOut_Min) {
            return true;
        }
        return false;
    }

    @Override
    public CharSequence filter(CharSequence newInput, int start, int end, Spanned exist, int existStart, int existEnd) {
        XLog.debug("filter:1 -->  newInput:" + newInput + "  start:" + start + "  end:" + end
                + "  exist:" + exist + "  existStart:" + existStart + "  existEnd:" + existEnd);

        String existNumStr = exist.toString();

        //如果删除只有一个数字,直接返回
        if ("".equals(newInput.toString())) {
            return "";
        }

        Matcher m = digitPattern.matcher(newInput);
        //已经存在小数点的情况下，只能输入数字
        if (existNumStr.contains(".")) {
            if (!m.matches() || newInput.toString().contains(".")) {
                return "";
            }
        } else {// 首位不能输入小数点,首位不能输入0
            if (!m.matches()) {
                return "";
            } else {
                // With "0" already in the field, typing "0" or typing "." before it is rejected.
                // Any other digit typed after the 0 also gets an empty result, so "0" then "5"
                // never becomes "05".
                if ("0".equals(existNumStr)) {
                    if ("0".equals(newInput.toString())) {
                        return "";
                    } else if (".".equals(newInput.toString())) {
                        if (existStart == 0) {
                            return "";
                        }
                    } else {
                        if (existStart != 0) {
                            CharSequence maybeCorrectSquence = exist.subSequence(existStart, existEnd) + newInput.toString();
                            if (checkOutMaxOrMin(maybeCorrectSquence.toString())) {
                                return exist.subSequence(existStart, existEnd);
                            } else {
                                return "";
                            }
                        }

                    }
                }
                // A point is refused when the field is empty or when zero decimals are allowed.
                if (".".equals(newInput.toString())) {
                    if (TextUtils.isEmpty(existNumStr) || mPointIntLength == 0)
                        return "";
                }
            }
        }

        //已有内容时，首位不能输入0
        if (!TextUtils.isEmpty(existNumStr) && existStart == 0) {
            if ("0".equals(newInput.toString())) {
                return "";
            }

        }

        //如果已经存在小数点,限制小数位数
        if (existNumStr.contains(".") && existEnd - existNumStr.indexOf(".") > mPointIntLength) {
            return exist.subSequence(existStart, existEnd);
        }

        CharSequence maybeCorrectSquence = exist.subSequence(existStart, existEnd) + newInput.toString();

        // The candidate value is built by inserting at existEnd, e.g. "99" plus "9" with max 100
        // gives "999" and is refused.
        String resultNumStr = existNumStr.substring(0, existEnd) + newInput.toString() + existNumStr.substring(existEnd);
        if (checkOutMaxOrMin(resultNumStr)) { //超出范围，返回老数据
            return exist.subSequence(existStart, existEnd);
        }
        XLog.debug("filter:2 -->  newInput:" + newInput + "  start:" + start + "  end:" + end
                + "  exist:" + exist + "  existStart:" + existStart + "  existEnd:" + existEnd);

        XLog.debug("filter:3 -->: " + maybeCorrectSquence);

        return maybeCorrectSquence;
    }
}
