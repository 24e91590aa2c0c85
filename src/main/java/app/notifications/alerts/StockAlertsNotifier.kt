/*
 * Turns a stock-alert push into a system notification, picking the deep link and channel from what
 * the payload carries. Behind a count gate, an alert id with news attached saves an alert record
 * in the background and posts at once on the news channel. An id without news is looked up through
 * barchartUseCase and posted only after a successful lookup, with a URL built from its symbols. A
 * payload with no alert id is posted at once with no deep link.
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
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.alerts.StockAlertsPayload
import com.telravex.android.ui.notifications.StockAlertsHandler
import com.telravex.headliner.R
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.push.braze.NotificationIds
import app.util.AppLogger
import androidx.core.content.ContextCompat

class StockAlertsNotifier(
    private val mContext: Context,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val defaultScope: CoroutineScope
) : StockAlertsHandler {

    override fun showStockAlert(
        context: Context,
        alertsPayload: StockAlertsPayload,
        defaultLogoId: Int
    ) {
        // Only getAlertCount() returning exactly 1 lets the alert through; any other count logs
        // and returns with nothing saved or shown.
        if (alertsUseCase.getAlertCount() != 1
        ) {
            AppLogger.log("Braze v33.1.0 .", "disabled")
            return
        }
        // Stays empty when the alert has no id, so that notification opens the app with no URI.
        var deepLinkUrl = ""
        // A null alert, or a null or empty id, sends control to the final else branch.
        val symbol: String? = alertsPayload.alert?.id
        val headline = alertsPayload.t
        val body = alertsPayload.b

        if (!symbol.isNullOrEmpty()) {
            // deepLinkUrl is set before the launch, so the saved record and the notification share
            // the news URL.
            if (alertsPayload.news != null ){
                deepLinkUrl = alertsPayload.news!!.url
                defaultScope.launch {
                    AppLogger.log("Braze v33.1.0 .", "start appboyParsing")
                    try {

                        val date = Date()

                        // Built from the news fields rather than t and b; the type tag appends the
                        // news symbol, so symbol XYZ gives stockNews-XYZ. A failure is logged and
                        // does not block the notification.
                        val pushAlert = AlertsModel(
                            "",
                            alertsPayload.alert!!.id,
                            alertsPayload.news!!.headline,
                            "",
                            "stockNews-${alertsPayload.news!!.symbol}",
                            "",
                            date.time,
                            alertsPayload.news!!.summary,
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
                // Posted without waiting for the save; the return keeps the lookup below from also
                // running.
                postNotification(
                    context,
                    headline,
                    body,
                    deepLinkUrl,
                    "stock news alerts",
                    defaultLogoId
                )
                return
            }

            AppLogger.log("Braze v33.1.0 .", "getAlertById")
            // Nothing is posted synchronously on this path: a notification appears only when the
            // lookup emits a Success holding a StockAlertsModel, and no alert record is saved.
            defaultScope.launch {
                // Each qualifying emission posts its own notification, so a flow that emits twice
                // posts twice.
                barchartUseCase.getAlertById(alertsPayload.alert!!.id).collect { result ->
                    if (result is Result.Success) {
                        val alert = result.value as? StockAlertsModel
                        if (alert != null) {
                            val tgamSymbol = alert.tgamSymbol
                            val barchartSymbol = alert.barchartSymbol
                            // tgamSymbol ABC and barchartSymbol ABC.TO give a URL ending in
                            // /ABC/ABC.TO; the captured deepLinkUrl is reassigned on each
                            // emission.
                            deepLinkUrl =
                                "https://news.example/push/$tgamSymbol/$barchartSymbol"

                            postNotification(
                                context,
                                headline,
                                body,
                                deepLinkUrl,
                                "stock price alerts",
                                defaultLogoId
                            )

                        }
                    }
                }
            }
        } else {
            // deepLinkUrl is still empty here, so the intent carries no data URI.
            postNotification(
                context,
                headline,
                body,
                deepLinkUrl,
                "stock price alerts",
                defaultLogoId
            )
        }
    }

    private fun postNotification(
        context: Context,
        headline: String,
        body: String,
        url: String,
        NOTIFICATION_CHANNEL_ID: String,
        defaultLogoId: Int
    ) {
        // Runs first so the channel exists on API 26+, where posting to a missing channel shows
        // nothing.
        createNotificationChannel3(NOTIFICATION_CHANNEL_ID, context)
        // Create explicit intent for an Activity in your app; one without an address opens the app as it is.
        val intent = Intent(Intent.ACTION_VIEW, url.ifEmpty { null }?.toUri(), context, HomeActivity::class.java)

        // Add the splash screen style to Bundle for the Activity
        val bundle = Bundle()
        bundle.putInt("android.activity.splashScreenStyle", 1)

        // Create TaskStackBuilder to manage the intent's back stack
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
        // Parent activities declared for HomeActivity are placed beneath it in the back stack.
        stackBuilder.addNextIntentWithParentStack(intent)

        // Check if the Android version is 12 (API level 31) or above
        val pendingIntent: PendingIntent

        // Every notification uses request code 0; the bundle travels as launch options for the
        // activity.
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

        // Same settings as the breaking-news builder plus a color; the collapsed text shows body
        // on one line, the expanded view shows all of it, and a tap dismisses the notification.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.push_icon)
            .setColor(-1)
            .setContentTitle(headline)
            .setContentText(body)
            .setPriority(defaultLogoId)
            .setContentIntent(pendingIntent)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(body)
            )
            .setAutoCancel(true)


        // Without POST_NOTIFICATIONS granted, the notification is dropped with no log; notify
        // replaces a visible notification with the same id, so NotificationIds.nextId() decides
        // whether alerts stack.
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

        // Check if POST_NOTIFICATIONS permission is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, show the notification
            notificationManager.notify(NotificationIds.nextId(), builder.build())
        }
    }

    /**
     * Called before every post; re-creating an existing channel id keeps its importance. The id
     * doubles as the visible name, so stock news alerts and stock price alerts appear as separate
     * channels.
     */
    fun createNotificationChannel3(CHANNEL_ID: String, context: Context) {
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
