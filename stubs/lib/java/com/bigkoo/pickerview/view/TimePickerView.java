package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Part of the PickerView stand-in (not served): a dialog with the platform's date picker; the
 * confirm button hands the picked date to the listener. Only the date parts of the type are
 * picked here.
 */
public class TimePickerView {
    private final AlertDialog dialog;
    private final DatePicker picker;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, boolean[] type) {
        picker = new DatePicker(context);
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(picker.getYear(), type[1] ? picker.getMonth() : 0, type[2] ? picker.getDayOfMonth() : 1);
                    listener.onTimeSelect(picked.getTime(), (View) picker);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
