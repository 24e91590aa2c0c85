/*
 * Stand-in for the old Appboy SDK's push payload (not served): the context and the two extras bundles the app's
 * notification factory reads.
 */
package com.appboy.models.push;

import android.content.Context;
import android.os.Bundle;

public class BrazeNotificationPayload {
    private final Context context;
    private final Bundle notificationExtras;
    private final Bundle appboyExtras;

    public BrazeNotificationPayload(Context context, Bundle notificationExtras, Bundle appboyExtras) {
        this.context = context;
        this.notificationExtras = notificationExtras;
        this.appboyExtras = appboyExtras;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getNotificationExtras() {
        return notificationExtras;
    }

    public Bundle getAppboyExtras() {
        return appboyExtras;
    }
}
