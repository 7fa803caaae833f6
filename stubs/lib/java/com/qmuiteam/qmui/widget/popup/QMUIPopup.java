package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.widget.PopupWindow;

/** Stand-in for QMUI's QMUIPopup (served, but not worth its dependencies): a popup window. */
public class QMUIPopup extends PopupWindow {
    public QMUIPopup(Context context) {
        super(context);
    }
}
