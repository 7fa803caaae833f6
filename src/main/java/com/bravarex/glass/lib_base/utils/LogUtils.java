/*
 * Routes leveled log calls to the Logger library. A static block registers one AndroidLogAdapter
 * with a pretty format strategy tagged TAG. Each public method first compares its own threshold
 * with the mutable logLevel, then hands the message to log, which picks the Logger method for the
 * Android priority. Calls without a tag pass an empty tag to Logger.t.
 */
package com.bravarex.glass.lib_base.utils;

import android.util.Log;

import com.bravarex.glass.lib_base.config.BaseLibConfig;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 日志工具类
 */
public class LogUtils {

    public static final String TAG = "Chat33";
    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    /**
     * Raising this silences the lower calls. At LEVEL_INFO (3), verbose, debug and info return
     * early, while warn and error still print.
     */
    public static int logLevel = LEVEL_ALL;

    static {
        try {
            PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(false)//是否需要显示线程信息
                .methodCount(0)
                .methodOffset(7)
                    .tag(TAG)//日志tag
                    .build();

            // Whatever logLevel allows, nothing prints unless BaseLibConfig.develop is true, and
            // that flag is checked on every call.
            Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    //是否需要打印日志，控制后可以不用到时候手动注释掉
                    return BaseLibConfig.develop;
                }
            });

        } catch (Exception e) {
            // If setup throws before addLogAdapter, no adapter is registered and the error is only
            // printed.
            e.printStackTrace();
        }
    }

    public static void debug(String msg) {
        if (LEVEL_DEBUG < logLevel) {
            return;
        }
        log("", msg, Log.DEBUG);
    }


    public static void debug(String tag, String msg) {
        if (LEVEL_DEBUG < logLevel) {
            return;
        }
        log(tag, msg, Log.DEBUG);
    }

    public static void error(String msg) {
        // error passes for every level up to LEVEL_WARN, so only LEVEL_ERROR stops it.
        if (LEVEL_WARN < logLevel) {
            return;
        }
        log("",msg, Log.ERROR);
    }

    public static void error(String tag, String msg) {
        if (LEVEL_WARN < logLevel) {
            return;
        }
        log(tag, msg, Log.ERROR);
    }

    public static void info(String msg) {
        if (LEVEL_VERBOSE < logLevel) {
            return;
        }
        log("", msg, Log.INFO);
    }

    public static void info(String tag, String msg) {
        if (LEVEL_VERBOSE < logLevel) {
            return;
        }
        log(tag, msg, Log.INFO);
    }

    /**
     * Maps an android.util.Log priority to the matching Logger call under the given tag. ASSERT
     * and unknown priorities print nothing.
     */
    private static void log(String tag, String msg, int level) {
        switch (level) {
            case Log.VERBOSE:
                Logger.t(tag).v(msg);
                break;
            case Log.DEBUG:
                Logger.t(tag).d(msg);
                break;
            case Log.INFO:
                Logger.t(tag).i(msg);
                break;
            case Log.WARN:
                Logger.t(tag).w(msg);
                break;
            case Log.ERROR:
                Logger.t(tag).e(msg);
                break;
            default:
            case Log.ASSERT:
                break;
        }
    }

    public static void verbose(String msg) {
        // verbose prints only when logLevel is LEVEL_ALL.
        if (logLevel > LEVEL_ALL) {
            return;
        }
        log("",msg, Log.VERBOSE);
    }

    public static void verbose(String tag, String msg) {
        if (logLevel > LEVEL_ALL) {
            return;
        }
        log(tag, msg, Log.VERBOSE);
    }

    public static void warn(String msg) {
        if (LEVEL_INFO < logLevel) {
            return;
        }
        log("", msg, Log.WARN);
    }

    public static void warn(String tag, String msg) {
        if (LEVEL_INFO < logLevel) {
            return;
        }
        log(tag, msg, Log.WARN);
    }
}
