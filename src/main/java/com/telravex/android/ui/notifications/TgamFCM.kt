/*
 * Receives Firebase data messages and lets the parent service process each one first. It then
 * turns Braze pushes into breaking-news notifications and stock alerts into stock-alert
 * notifications, using two injected handlers. Each branch reads string keys from the message's
 * data map, builds a payload object, logs it and passes it to its handler with the same small
 * icon. Any exception inside either handler method is caught and logged, so a malformed message is
 * dropped rather than thrown.
 */
package com.telravex.android.ui.notifications

import android.annotation.SuppressLint
import android.content.Context
import app.notifications.alerts.AlertsFirebaseService
import app.push.braze.NotificationIds
import app.util.AppLogger
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.telravex.android.domain.model.alerts.Alert
import com.telravex.android.domain.model.alerts.BreakingNewsPayload
import com.telravex.android.domain.model.alerts.News
import com.telravex.android.domain.model.alerts.StockAlertsPayload
import com.telravex.android.domain.model.alerts.Trigger
import com.telravex.headliner.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
@AndroidEntryPoint
class TgamFCM : AlertsFirebaseService() {

    @Inject
    lateinit var breakingNewsNotifications: BreakingNewsHandler

    @Inject
    lateinit var stockAlertNotifications: StockAlertsHandler

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // The Braze check comes first, so a message that matches both tests becomes breaking news.
        // A message that matches neither gets only the parent's handling.
        if (BrazeFirebaseMessagingService.isBrazePushNotification(remoteMessage)) {
            AppLogger.info(TAG, "Braze Data : ${remoteMessage.data}")
            handleBreakingNewsRemoteMessage(this, remoteMessage)
        } else if (NotificationIds.isStockAlert(remoteMessage)) {
            handleBarchartRemoteMessage(remoteMessage)
        }
    }

    fun handleBarchartRemoteMessage(remoteMessage: RemoteMessage) {
        try {
            val data = remoteMessage.data
            val gson = Gson()
            val body = data["b"] ?: ""
            val title = data["t"] ?: ""

            // A missing key becomes the string "null" through toString. Gson parses that string to
            // a null value rather than throwing.
            val alert = gson.fromJson<Alert>(
                data["alert"].toString(),
                object : TypeToken<Alert>() {}.type
            )
            val news = gson.fromJson<News>(
                data["news"].toString(),
                object : TypeToken<News>() {}.type
            )
            val trigger = gson.fromJson<Trigger>(
                data["trigger"].toString(),
                object : TypeToken<Trigger>() {}.type
            )
            val payload = StockAlertsPayload(title, body, alert, news, trigger)
            AppLogger.info(TAG, "Data Payload: $payload")
            stockAlertNotifications.showStockAlert(this, payload, R.drawable.ic_tgam_horizontal_red_phone)

        } catch (e: Exception) {
            AppLogger.error(TAG, "Exception: ${e.message}")
        }
    }

    fun handleBreakingNewsRemoteMessage(
        context: Context,
        remoteMessage: RemoteMessage
    ) {
        try {
            val remoteData = remoteMessage.data
            // The "extra" value must be a JSON object string that holds contentID. If the key is
            // absent, the text "null" parses to a JSON null and asJsonObject throws. The catch
            // below logs the error, so no notification is shown.
            val id = JsonParser.parseString(remoteData["extra"].toString()).asJsonObject
                .get("contentID").asString
            // Missing title, body or url keys default to empty strings rather than failing.
            val title: String = remoteData["t"] ?: ""
            val body: String = remoteData["a"] ?: ""
            val url: String = remoteData["uri"] ?: ""
            val payload = BreakingNewsPayload(id, title, body, url)
            AppLogger.info(TAG, "Data Payload: $payload")
            breakingNewsNotifications.showBreakingNews(context, payload, R.drawable.ic_tgam_horizontal_red_phone)
        } catch (e: Exception) {
            AppLogger.error(TAG, "Exception: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "TgamFCM"
    }
}
