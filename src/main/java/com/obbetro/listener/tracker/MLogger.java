/*
 * Static logging wrapper over android.util.Log that filters calls by a global numeric level.
 */
package com.obbetro.listener.tracker;

import android.util.Log;

public class MLogger {
    /**
     * Defaults to OFF (0), so no call logs until it is raised. e needs 1, d needs 2 and v needs 3.
     */
    public static int level = MLogger.LogLevel.OFF.getLevel();

    public static void d(String tag, String message, Object... params) {
        if (level >= 2) {
            Log.d(getTag(tag), getMessage(message, params));
        }

    }

    public static void e(String tag, String message, Object... params) {
        if (level >= 1) {
            Log.e(getTag(tag), getMessage(message, params));
        }

    }

    public static String getMessage(String message, Object... params) {
        // The message goes through String.format, so a literal % must be written as %%. The result
        // is prefixed with the thread name, as in "main|text".
        return Thread.currentThread().getName() + "|" + String.format(message, params);
    }

    public static String getTag(String tag) {
        return "Listener->" + tag;
    }

    public static void v(String tag, String message, Object... params) {
        if (level >= 3) {
            Log.v(getTag(tag), getMessage(message, params));
        }

    }

    /**
     * The numeric levels match the thresholds that d, e and v compare against.
     */
    public static enum LogLevel {
        OFF(0),
        ERROR(1),
        DEBUG(2),
        VERBOSE(3);

        public int level = 0;

        private LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return this.level;
        }
    }
}
