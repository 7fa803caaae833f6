/*
 * Starts and stops device vibration. Each start fetches the Vibrator service and keeps it in a
 * static field, and cancelVibrate stops whatever that field holds.
 */
package com.bravarex.glass.lib_base.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateUtils {

    /**
     * Stays null until a vibrate call, so cancelVibrate before that does nothing.
     */
    private static Vibrator vibrator;

    /**
     * @param pattern 第一个参数是等待多久开始震动，
     *                然后是震动时长，
     *                在是等待时长，在震动。
     */
    public static void vibratePattern(Context context, long[] pattern, int repeate) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(pattern, repeate);
        }
    }

    public static void vibrate(Context context, int millisecond) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // From API 26 the duration goes through a one-shot VibrationEffect at the default
            // amplitude; older versions use the plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                vibrator.vibrate(VibrationEffect.createOneShot(millisecond,VibrationEffect.DEFAULT_AMPLITUDE));
            }else {
                vibrator.vibrate(millisecond);
            }

        }
    }

    public static void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
