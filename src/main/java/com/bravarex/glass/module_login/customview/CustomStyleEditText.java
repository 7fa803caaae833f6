/*
 * An EditText that draws its hint at a set pixel size and can switch text gravity between a
 * single-line and a multi-line value as the user types. init reads four styled attributes once at
 * construction, wraps any hint already present in an absolute-size span, and registers a text
 * watcher that reapplies gravity after each edit.
 */
package com.bravarex.glass.module_login.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.bravarex.glass.module_login.R;

public class CustomStyleEditText extends AppCompatEditText {

    /**
     * Hint size in pixels, because AbsoluteSizeSpan is built with dip set to false, so this value
     * is read as px.
     */
    private int hintSize;
    private int gravity_text_multiline;
    private int gravity_text_singline;
    /**
     * When false, the watcher never touches gravity and it stays as set by layout or code.
     * Defaults to false.
     */
    private boolean mutative_text_gravity;

    public CustomStyleEditText(Context context) {
        super(context);
        init(context, null);
    }

    public CustomStyleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomStyleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor, and then every read below falls back to
        // its default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.glass_login_CustomStyleEditText);
        // getDimension returns pixels, and the int cast truncates, so 14.7px becomes 14.
        hintSize = (int) array.getDimension(R.styleable.glass_login_CustomStyleEditText_glass_login_hint_size,
                getResources().getDimension(R.dimen.glass_login_CustomHintSizeEditText_hint_size));
        mutative_text_gravity = array.getBoolean(R.styleable.glass_login_CustomStyleEditText_glass_login_mutative_text_gravity, false);
        gravity_text_singline = array.getInteger(R.styleable.glass_login_CustomStyleEditText_glass_login_gravity_text_singline, Gravity.CENTER);
        gravity_text_multiline = array.getInteger(R.styleable.glass_login_CustomStyleEditText_glass_login_gravity_text_multiline, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Recycled only after all four reads, because the TypedArray must not be used afterwards.
        array.recycle();
        // Only a hint present at construction is resized, so a hint set later through setHint
        // keeps its normal size.
        if (!TextUtils.isEmpty(getHint())) {
            SpannableString spannableString = new SpannableString(getHint());
            AbsoluteSizeSpan abSpSize = new AbsoluteSizeSpan(hintSize, false);
            // The span runs from 0 to the hint's length, so every character gets hintSize.
            spannableString.setSpan(abSpSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(spannableString);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mutative_text_gravity) {
                    // Two or more lines choose the multi-line gravity, which defaults to
                    // centre-vertical left. One line, or 0 before layout, chooses the single-line
                    // gravity, which defaults to centre.
                    if (getLineCount() > 1) {
                        setGravity(gravity_text_multiline);
                    } else {
                        setGravity(gravity_text_singline);
                    }
                }
            }
        });
    }

}
