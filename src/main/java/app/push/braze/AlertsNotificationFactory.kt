/*
 * Intercepts incoming Braze pushes: when alerts are off it returns null, so no notification is
 * built and nothing is saved. Otherwise it starts a background coroutine on defaultScope that
 * copies the push fields into an AlertsModel and saves it through AlertsUseCase. It then hands the
 * same payload to Braze's default factory to build the visible notification. The save runs
 * alongside the notification build and is not awaited, and a parsing exception is only logged, so
 * it does not stop the notification.
 */
package app.push.braze

import android.app.Notification
import app.alerts2.AlertsUseCase
import app.util.AppLogger
import com.braze.IBrazeNotificationFactory
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazeNotificationFactory
import com.telravex.android.domain.model.alerts.AlertsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

class AlertsNotificationFactory(
    private val alertsUseCase: AlertsUseCase,
    private val defaultScope: CoroutineScope,
): IBrazeNotificationFactory {

    override fun createNotification(brazePayload: BrazeNotificationPayload): Notification? {
        // With alerts disabled, null is returned, so no notification is built here and the alert
        // is not saved.
        when(alertsUseCase.isAlertsEnabled()){
            false -> {
                AppLogger.log("Braze v33.1.0 .", "disabled")
                return null
            }
            true -> {}
        }
        // The launched block runs on its own, and the method returns the Braze-built notification
        // without waiting for the save.
        defaultScope.launch {
            AppLogger.log("Braze v33.1.0 .", "start appboyParsing")

            val appboyData = brazePayload.notificationExtras
            val payload = brazePayload.brazeExtras
            try {
                // Braze extras are copied first, so the four notification fields set next
                // overwrite any extra with the same key. Null string values become empty strings.
                val mapOfAppboyData = mutableMapOf<String, String>()
                payload?.let {
                    for (key in it.keySet()) {
                        mapOfAppboyData[key] = it.getString(key) ?: ""
                    }
                }
                appboyData?.let {
                    mapOfAppboyData["headline"] = it.getString("t") ?: ""
                    mapOfAppboyData["kicker"] = it.getString("a") ?: ""
                    mapOfAppboyData["story_url"] = it.getString("uri") ?: ""
                    mapOfAppboyData["push_icon_image_url"] = it.getString("ab_li") ?: ""
                }
                // A push with a missing or empty notifId gets its alert id from NotificationIds
                // instead.
                if (mapOfAppboyData["notifId"].isNullOrEmpty()) {
                    mapOfAppboyData["notifId"] = NotificationIds.nextId().toString()
                }
                // With no Braze extras this line throws; the catch below logs it, so no alert is
                // saved, but the notification is still built.
                mapOfAppboyData["image_url"] = payload!!.getString("appboy_image_url") ?: ""
                // customNotificationId becomes the model id, or an empty string when it is absent.
                val id: String = brazePayload.customNotificationId?.toString() ?: ""

                // Keys missing from the map become empty strings, and timestamp is the parse time
                // in epoch milliseconds.
                val model = AlertsModel(
                    id = id, alertId = mapOfAppboyData["notifId"] ?: "",
                    headline = mapOfAppboyData["headline"] ?: "",
                    alert = mapOfAppboyData["alert"] ?: "",
                    type = mapOfAppboyData["type"] ?: "", imageUrl = mapOfAppboyData["image_url"] ?: "",
                    timestamp = Date().time, kicker = mapOfAppboyData["kicker"] ?: "",
                    alertArticleType = mapOfAppboyData["notifArticleType"] ?: "",
                    pushIconImageUrl = mapOfAppboyData["push_icon_image_url"] ?: "",
                    storyUrl = mapOfAppboyData["story_url"] ?: "",
                    false
                )
                alertsUseCase.saveAlert(model)
            } catch (e: Exception) {
                AppLogger.logError(e, "Braze v33.1.0 .", "error parsing the notification")
            }
            AppLogger.log("Braze v33.1.0 .", "done appboyParsing")
        }
        // Building the visible notification is delegated to Braze's default factory.
        return BrazeNotificationFactory.instance.createNotification(brazePayload)
    }
}
