package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Part of the PickerView stand-in: told the date and time picked. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
