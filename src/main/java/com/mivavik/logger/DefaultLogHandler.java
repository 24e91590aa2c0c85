/*
 * Writes log entries to Android's Log. Priorities 0 to 3 map to verbose, debug, warn and error.
 * The tag comes from the payload, or "Logger" if there is none, and any payload error message is
 * added to the text.
 */
package com.mivavik.logger;

import android.text.TextUtils;
import android.util.Log;

public class DefaultLogHandler extends Logger.LogHandler {
    public String getMessage(String msg, Payload logPayload) {
        StringBuilder messageBuilder = new StringBuilder(msg);
        if (logPayload != null && logPayload.getError() != null) {
            // Example: "Sync failed" with an error whose message is "timeout" becomes "Sync
            // failed; Error: timeout".
            messageBuilder.append( "; Error: ");
            messageBuilder.append(logPayload.getError().getMessage());
        }
        return messageBuilder.toString();
    }

    public String getTag(Payload logPayload) {
        String tag = "Logger";

        if (logPayload == null) return tag;

        // An empty or null payload tag keeps the default "Logger" tag.
        if (!TextUtils.isEmpty(logPayload.getTag())) {
            tag = logPayload.getTag();
        }

        return tag;
    }

    @Override
    public void log(int priority, String msg, Payload logPayload) {
        String tag = getTag(logPayload);
        String message = getMessage(msg, logPayload);
        switch (priority) {
            case 0:
                Log.v(tag, message);
                break;
            case 1:
                Log.d(tag, message);
                break;
            case 2:
                Log.w(tag, message);
                break;

            case 3:
                Log.e(tag, message);
                break;

            default:
                // Unknown priorities, for example 7, are logged at debug under "Logger" as "7;
                // message", and the payload tag is dropped.
                Log.d("Logger", priority + "; " + message);
                break;

        }

    }

}
