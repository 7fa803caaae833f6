/*
 * An EditText for money amounts. It builds an EditInputMoneyFilter from XML attributes (decimal
 * places, maximum and minimum) and installs it as the field's input filter. A text watcher strips
 * leading zeros the filter lets through. getMoneyValue parses the text as a double and returns 0
 * for empty input.
 */
package com.bravarex.glass.module_account.utilview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bravarex.glass.lib_base.utils.XLog;
import com.bravarex.glass.module_account.R;

public class MoneyEditTextView extends AppCompatEditText {

    private EditInputMoneyFilter mInputMoneyFilter;

    public MoneyEditTextView(Context context) {
        super(context);
        init(context, null);
    }

    public MoneyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MoneyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context mContext, AttributeSet attrs) {
        // With null attrs, the defaults below apply: two decimals and no range limits.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.glass_account_MoneyEditTextView);
        int pointLength = a.getInt(R.styleable.glass_account_MoneyEditTextView_glass_account_point_length, EditInputMoneyFilter.DEFAULT_POINT_LENGTH);
        int maxValue = a.getInt(R.styleable.glass_account_MoneyEditTextView_glass_account_max_value, EditInputMoneyFilter.NO_MAX_VALUE);
        float minValue = a.getFloat(R.styleable.glass_account_MoneyEditTextView_glass_account_min_value, EditInputMoneyFilter.NO_MIN_VALUE);
        a.recycle();

        mInputMoneyFilter = new EditInputMoneyFilter();
        mInputMoneyFilter.setPointLength(pointLength);
        mInputMoneyFilter.setMaxValue(maxValue);
        mInputMoneyFilter.setMinValue(minValue);

        // This replaces any filters set earlier, including one coming from android:maxLength.
        setFilters(new InputFilter[]{mInputMoneyFilter});

        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                XLog.debug("onTextChanged   s:" + s + "   start:" + " " + " before:" + start);
                if (s != null && s.length() >= 2) {
                    String str = s.toString();
                    // 去掉多余的前导0
                    if (str.startsWith("0") && !str.startsWith("0.")) {
                        String value = str.substring(1);
                        setText(value);
                        // The cursor moves to the end, since setText would otherwise reset its
                        // position.
                        setSelection(value.length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public Editable getText() {
        return super.getText();
    }

    public double getMoneyValue() {
        // Empty text returns 0 instead of reaching Double.valueOf, which would throw.
        if (super.getText().length() == 0) {
            return 0;
        }
        double doubleValue = Double.valueOf(super.getText().toString());
        // For example, "0.00" returns 0 and "12.5" returns 12.5.
        if (doubleValue == 0.0) {
            return 0;
        }
        return doubleValue;
    }

    public void setMinValue(float value) {
        // The new limit applies only to later input; the current text is not rechecked.
        mInputMoneyFilter.setMinValue(value);
    }


    public void setPointLength(int pointLength) {
        mInputMoneyFilter.setPointLength(pointLength);
    }

}
