/*
 * Handles a notification action that opens the article. It launches the main activity with the
 * notification's url and type, cancels the notification and closes the notification shade.
 */
package com.selrator.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.IMainApp;

public class ReadArticleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The activity class comes from the notification builder provider, which must be a
        // DefaultNotificationBuilderProvider for this cast to succeed.
        Class mainActivityCls = ((DefaultNotificationBuilderProvider) ((IMainApp) context.getApplicationContext())
                .getMainAppController().context.getNotificationBuilderProvider()).getMainActivityCls();
        String notificationUrl = intent.getExtras().getString("url");
        String analyticsLabel = intent.getExtras().getString("type");
        Intent launch = new Intent(context, mainActivityCls);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP reuses an
        // existing instance of the main activity and closes the activities above it.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launch.putExtra("INTENT_EXTRA_NOTIFICATION_URL", notificationUrl);
        launch.putExtra("INTENT_EXTRA_NOTIFICATION_TYPE", analyticsLabel);
        launch.putExtra("INTENT_EXTRA_FROM_NOTIFICATION", true);
        context.startActivity(launch);

        // If the extra is missing, the notification with id 0 is cancelled.
        int id = intent.getIntExtra("notification_id", 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);

        // Collapses the notification shade after the action.
        Intent closeAction = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeAction);
    }
}
