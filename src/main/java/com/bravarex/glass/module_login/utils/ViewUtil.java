/*
 * Helpers that give an EditText hint its own absolute text size in sp, without changing the size
 * of typed text.
 */
package com.bravarex.glass.module_login.utils;

import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class ViewUtil {

    /**
     * 按指定字体大小重新设置控件当前的hint
     *
     * @param editText 控制控件
     * @param dimenStr hint字体大小，单位sp
     */
    public static void setHintSize(EditText editText, int dimenStr) {
        // The current hint is rebuilt as plain text, so any spans it already had are dropped and
        // only the new size applies.
        String hint = editText.getHint().toString();
        setHintTextWithSize(editText, hint, dimenStr);
    }


    /**
     * 以指定字体大小设置hint文字
     *
     * @param editText
     * @param hint
     * @param dimenStr
     */
    public static void setHintTextWithSize(EditText editText, String hint, int dimenStr) {
        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(dimenStr, true);//设置字体大小 true表示单位是sp
        // The size span covers the whole hint, from index 0 to its length.
        ss.setSpan(ass, 0, ss.length(), 33);
        editText.setHint(new SpannedString(ss));
    }

}
