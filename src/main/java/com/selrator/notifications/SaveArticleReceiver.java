/*
 * Handles a notification action that saves the article. It marks the notification's url as a
 * favorite, then cancels the notification and closes the notification shade.
 */
package com.selrator.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.IMainApp;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;

import java.util.Collections;

public class SaveArticleReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The url goes to the article manager as a one-item list marked FAVORITE. take(1) stops
        // after the first result, and the empty handlers drop both the result and any error. The
        // notification is therefore removed without waiting for the save.
        String notificationUrl = intent.getExtras().getString("url");

        ((IMainApp) context.getApplicationContext()).getMainAppController().getArticleManager()
                .setUserArticleStatus(true, null, null, Collections
                .singletonList(notificationUrl), UserArticleStatus.Type.FAVORITE).take(1).subscribe(
                        result -> { }, throwable -> { });

        int id = intent.getIntExtra("notification_id", 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);

        // Collapses the notification shade after the action.
        Intent closeAction = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeAction);
    }

}
