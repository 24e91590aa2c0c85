/*
 * Static facade that sends debug (1) and error (3) messages to a replaceable handler; assigning
 * logHandler redirects all output.
 */
package com.mivavik.logger;

public class Logger {
    public static LogHandler logHandler = new DefaultLogHandler();

    public static void d(String msg, Payload logPayload) {
        logHandler.log(1, msg, logPayload);
    }

    public static void e(String msg, Payload logPayload) {
        logHandler.log(3, msg, logPayload);
    }

    public static abstract class LogHandler {
        public abstract void log(int priority, String msg, Payload logPayload);

    }


}
