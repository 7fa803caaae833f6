package com.bravarex.pwallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

/**
 * An input that knows whether what was typed keeps to the pattern it is given.
 */
public class LimitEditText extends AppCompatEditText {
    private Pattern regex;

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRegex(String regex) {
        this.regex = Pattern.compile(regex);
    }

    /** True when the text matches the pattern (or no pattern is set). */
    public boolean isRegex() {
        return regex == null || regex.matcher(getText() == null ? "" : getText().toString()).matches();
    }
}
