/*
 * Handles a breaking-news push: if the alert gate allows it, the payload is saved as an alert
 * record in the background while a system notification is posted straight away. postNotification
 * makes sure the channel exists, wraps a HomeActivity view intent carrying the deep link in a
 * back-stack PendingIntent, and notifies only when the notification permission is granted. The
 * save and the post run independently, so either can succeed without the other.
 */
package app.notifications.alerts

import app.alerts2.AlertsUseCase
import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import app.barchart.BarchartUseCase
import com.telravex.android.HomeActivity
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.alerts.BreakingNewsPayload
import com.telravex.android.ui.notifications.BreakingNewsHandler
import com.telravex.headliner.R
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.push.braze.NotificationIds
import app.util.AppLogger
import androidx.core.content.ContextCompat

/**
 * Coroutines launched here run on defaultScope, and the caller owns that scope's lifetime.
 */
class BreakingNewsNotifier(
    private val mContext: Context,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val defaultScope: CoroutineScope
) : BreakingNewsHandler {

    override fun showBreakingNews(
        context: Context,
        payload: BreakingNewsPayload,
        defaultLogoId: Int
    ) {
        // Continues only when getAlertLimit() returns exactly 1; any other value logs and returns
        // before anything is saved or shown.
        if (alertsUseCase.getAlertLimit() != 1
        ) {
            AppLogger.log("Braze v33.1.0 .", "disabled")
            return
        }
        val alertsModel: String? = payload.id
        var deepLinkUrl = payload.uri.toString()
        val headline = payload.t

        val body = payload.b

        // A null or empty id skips the save, but the notification is still posted.
        if (!alertsModel.isNullOrEmpty()) {

            // The save is launched and not awaited, so postNotification runs at once; an exception
            // from building or saving the record is caught and logged here and never reaches the
            // caller.
            defaultScope.launch {
                try {
                    val date = Date()
                    // Filled by position with the id, the headline, the type tag breakingNews, the
                    // epoch-millisecond time at which the coroutine ran, the body and the deep
                    // link; the other string slots are empty and the last flag is false.
                    val pushAlert = AlertsModel(
                        "",
                        alertsModel,
                        headline,
                        "",
                        "breakingNews",
                        "",
                        date.time,
                        body,
                        "",
                        "",
                        deepLinkUrl,
                        false
                    )
                    alertsUseCase.saveAlert(pushAlert)
                } catch (e: Exception) {
                    AppLogger.logError(e, "Braze v33.1.0 .", "error parsing the notification")
                }
            }
        }
        postNotification(
            context,
            headline,
            body,
            deepLinkUrl,
            "breaking news alerts",
            defaultLogoId
        )
    }

    private fun postNotification(
        context: Context,
        headline: String,
        body: String,
        url: String,
        NOTIFICATION_CHANNEL_ID: String,
        defaultLogoId: Int
    ) {
        // Runs first because on API 26+ a notification posted to a channel that does not exist is
        // not shown.
        createNotificationChannel2(NOTIFICATION_CHANNEL_ID, context)
        // Create explicit intent for an Activity in your app; one without an address opens the app as it is.
        val intent = Intent(Intent.ACTION_VIEW, url.ifEmpty { null }?.toUri(), context, HomeActivity::class.java)

        // Add the splash screen style to Bundle for the Activity
        val bundle = Bundle()
        bundle.putInt("android.activity.splashScreenStyle", 1)

        // Create TaskStackBuilder to manage the intent's back stack
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
        // Places any parent activities declared for HomeActivity beneath it, so Back from the
        // opened screen walks that stack.
        stackBuilder.addNextIntentWithParentStack(intent)

        // Check if the Android version is 12 (API level 31) or above
        val pendingIntent: PendingIntent

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_MUTABLE,
                bundle
            )
        } else {
            // For versions lower than 12
            pendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT,
                bundle
            )
        }

        // The collapsed text shows body on one line, while BigTextStyle shows all of it when
        // expanded; a tap dismisses the notification. defaultLogoId is passed through as the
        // priority.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.push_icon)
            .setContentTitle(headline)
            .setContentText(body)
            .setPriority(defaultLogoId)
            .setContentIntent(pendingIntent)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(body)
            )
            .setAutoCancel(true)

        // Without POST_NOTIFICATIONS granted, nothing is shown or logged; notify replaces a
        // visible notification with the same id, so NotificationIds.nextId() decides whether
        // alerts stack or overwrite each other.
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

        // Check if POST_NOTIFICATIONS permission is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // Show the notification
            notificationManager.notify(NotificationIds.nextId(), builder.build())
            AppLogger.log("PushFCM", "Notification sent")
        }
    }

    /**
     * Called before every post; creating a channel whose id already exists keeps its importance,
     * so the user's settings for it persist. The id is also the channel's visible name.
     */
    fun createNotificationChannel2(CHANNEL_ID: String, context: Context) {
        // Create the NotificationChannel, but only on Android 8.0 (API level 26) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = CHANNEL_ID
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel: NotificationChannel =
                NotificationChannel(CHANNEL_ID, name, importance)
            // Register the channel with the system.
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
