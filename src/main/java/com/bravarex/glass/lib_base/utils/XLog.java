/*
 * Thin wrappers over android.util.Log that all log under the fixed tag "XLog"; the tag argument
 * only becomes a prefix of the message. String contents are joined with "---->" and int contents
 * with ": ". So verbose("Net", 3) logs "Net: 3", and debugWithTag("Net", "ok") logs "Net---->ok".
 */
package com.bravarex.glass.lib_base.utils;

import android.util.Log;

public class XLog {

    private final static String TAG = "XLog";

    public XLog() {
    }

    public static void verbose(String tag, String content) {
        Log.v(TAG, tag + "---->" + content);
    }

    public static void verbose(String tag, int content) {
        Log.v(TAG, tag + ": " + content);
    }
    public static void verbose(String content) {
        Log.v(TAG, content);
    }

    public static void debug(String tag, int content) {
        Log.d(TAG, tag + ": " + content);
    }

    public static void debug(String content) {
        Log.d(TAG, content);
    }
    public static void debugWithTag(String tag, String content) {
        Log.d(TAG, tag + "---->" + content);
    }

    public static void error(String tag, int content) {
        Log.e(TAG, tag + ": " + content);
    }

    public static void error(String content) {
        Log.e(TAG, content);
    }
    public static void errorWithTag(String tag, String content) {
        Log.e(TAG, tag + "---->" + content);
    }

    public static void info(String tag, int content) {
        Log.i(TAG, tag + ": " + content);
    }

    public static void info(String content) {
        Log.i(TAG, content);
    }
    public static void infoWithTag(String tag, String content) {
        Log.i(TAG, tag + "---->" + content);
    }

}
