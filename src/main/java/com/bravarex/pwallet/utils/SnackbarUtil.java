/*
 * Shows a new Material Snackbar anchored to the given view, with either long or short duration;
 * nothing is kept between calls.
 */
package com.bravarex.pwallet.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil {
    public static void showLongSnackbar(View v, String mobleMsg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(v, mobleMsg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static void showShortSnackbar(View v, String mobleMsg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(v, mobleMsg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
