package com.lorvalor.android.androidlive.util;

/**
 * The live blog library's log switch.
 */
public final class LogUtil {
    public static boolean DEBUG = false;

    private LogUtil() {
    }
}
