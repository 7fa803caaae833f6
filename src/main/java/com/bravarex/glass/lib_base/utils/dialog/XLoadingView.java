package com.bravarex.glass.lib_base.utils.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * The spinner of a loading XDialog, of the given size and colour.
 */
public class XLoadingView extends ProgressBar {

    public XLoadingView(Context context, int size, int color) {
        super(context);
        setIndeterminateTintList(ColorStateList.valueOf(color));
        setMinimumWidth(size);
        setMinimumHeight(size);
    }
}
