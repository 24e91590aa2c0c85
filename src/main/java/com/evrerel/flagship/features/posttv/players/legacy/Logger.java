/*
 * Builds a log line from a message, optional format arguments, the thread id and a class and
 * method name found on the current stack trace.
 */
package com.evrerel.flagship.features.posttv.players.legacy;


import java.util.Locale;

public class Logger {
    public static String buildMessage(String msg, Object... args) {
        if (msg == null) {
            // A null message returns this placeholder at once, skipping formatting and the stack
            // lookup.
            return "invalid_message";
        }
        if (args != null && args.length > 0) {
            msg = String.format(Locale.US, msg, args);
        }
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Index 0 is this method and index 1 its direct caller, so the search starts two frames
        // up; if the trace is shorter, caller stays <unknown>.
        int i = 2;
        while (true) {
            if (i >= trace.length) {
                break;
            } else if (!trace[i].getClass().equals(Logger.class)) {
                String className = trace[i].getClassName();
                String simpleClassName = className.substring(className.lastIndexOf(46) + 1);
                caller = simpleClassName.substring(simpleClassName.lastIndexOf(36) + 1) + "." + trace[i].getMethodName();
                break;
            } else {
                i++;
            }
        }
        // Thread 12, caller Foo.bar and message hello give "[12] Foo.bar: hello".
        return String.format(Locale.US, "[%d] %s: %s", Long.valueOf(Thread.currentThread().getId()), caller, msg);
    }
}
