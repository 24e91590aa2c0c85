/*
 * Stand-in for the old Appboy SDK's notification factory interface (not served): the app's factory builds the
 * notification for a push; the stand-in SDK receives no pushes, so nothing calls it here.
 */
package com.appboy;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.appboy.configuration.AppboyConfigurationProvider;
import com.appboy.models.push.BrazeNotificationPayload;

public interface IAppboyNotificationFactory {
    Notification createNotification(BrazeNotificationPayload payload);

    @Deprecated
    Notification createNotification(AppboyConfigurationProvider provider, Context context, Bundle notificationExtras,
                                    Bundle appboyExtras);
}
