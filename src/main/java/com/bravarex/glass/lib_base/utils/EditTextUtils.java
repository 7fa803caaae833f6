/*
 * Helpers for EditText: one checks whether the laid-out text is taller than the box and can
 * scroll, the others resize only the hint text with a size span.
 */
package com.bravarex.glass.lib_base.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/**
 * 主要功能：EditText工具类
 */

public class EditTextUtils {

    /**
     * 功能: 判断EditText是否可以滑动
     * 描述: 如EditText layout_height固定成多少，内容超出EditText大小时可滑动
     *
     * @param editText {@link EditText}
     * @return true，如果可以滑动，否则返回false
     */
    public static boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // The range is the laid-out text height minus the inner height. For example, 500 px of
        // text in a 300 px view with 20 px top and bottom padding gives 240.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;

        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    public static void setHintTextSize(EditText editText, int textSize) {
        setHintTextSize(editText, editText.getHint().toString(), textSize);
    }

    public static void setHintTextSize(EditText editText, String hint, int textSize) {
        SpannableString spannableString = new SpannableString(hint);
        // With dip true, textSize is read as dp. The span covers the whole hint.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannableString));
    }

}
