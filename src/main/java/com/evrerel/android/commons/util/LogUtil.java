package com.evrerel.android.commons.util;

import android.util.Log;

/**
 * A simple wrapper around the android.util.Log lib, all calls will just print nothing unless
 * forceDebug is enabled.
 */
public class LogUtil {

    /**
     * Off by default. While this is false, every method here is a no-op, so set it before any logs
     * are expected.
     */
    public static boolean forceDebug;

    public static void d(String tag, String msg) {
        if (isLoggable()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable()) {
            Log.e(tag, msg);
        }
    }

    /**
     * This is the single gate for all levels. Callers still build their message strings even when
     * nothing prints.
     */
    public static boolean isLoggable() {
        return forceDebug;
    }

    public static void w(String tag, String msg) {
        if (isLoggable()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isLoggable()) {
            Log.e(tag, msg, e);
        }
    }
}
