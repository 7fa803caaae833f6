/*
 * Reads and writes single typed values in one SharedPreferences file named by the static
 * prefsName. Each call reopens that file in private mode. The short getters delegate to the
 * overloads with a fixed default, and every setter edits one key and commits it at once.
 */
package com.bravarex.glass.lib_db.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量级的数据读写模块，数据保存在 SharedPreferences中
 *
 */
public class PreferencesUtils {
    /**
     * Public and mutable: assigning it makes all later calls read and write a different
     * preferences file, while values already stored stay in the old one.
     */
    public static String prefsName = "TrineaAndroidCommon";

    public static boolean getBoolean(Context ctx, String key) {
        // A missing key reads as false, the same as a stored false.
        return getBoolean(ctx, key, false);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return settings.getBoolean(key, defValue);
    }

    public static float getFloat(Context ctx, String key) {
        // With the default -1, a stored -1 cannot be told apart from a missing key; getInt and
        // getLong behave the same way.
        return getFloat(ctx, key, -1f);
    }

    public static float getFloat(Context ctx, String key, float defValue) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getFloat(key, defValue);
    }

    public static int getInt(Context ctx, String key) {
        return getInt(ctx, key, -1);
    }

    public static int getInt(Context ctx, String key, int defValue) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public static long getLong(Context ctx, String key) {
        return getLong(ctx, key, -1L);
    }

    public static long getLong(Context ctx, String key, long defValue) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static String getString(Context ctx, String key) {
        // Missing keys yield null, so callers must check before use.
        return getString(ctx, key, null);
    }

    public static String getString(Context ctx, String key, String defValue) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static boolean putBoolean(Context ctx, String key, boolean value) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes to disk before returning and reports whether the write succeeded, and that
        // result is passed on to the caller.
        return editor.commit();
    }

    public static boolean putFloat(Context ctx, String key, float value) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static boolean putInt(Context ctx, String key, int value) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putLong(Context ctx, String key, long value) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putString(Context ctx, String key, String value) {
        final SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
