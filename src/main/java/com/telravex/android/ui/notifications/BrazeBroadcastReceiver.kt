/*
 * Handles push intents broadcast by the Braze SDK, after the parent receiver has done its own
 * handling. Opened notifications start an asynchronous open of the matching alert. Received,
 * deleted, price-alert-opened and unknown actions are only logged. The alert use case and the
 * coroutine scope are lateinit fields that must be injected before a broadcast arrives.
 */
package com.telravex.android.ui.notifications

import android.content.Context
import android.content.Intent
import app.alerts2.AlertsUseCase
import app.notifications.alerts.AlertsBroadcastReceiver
import app.util.AppLogger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BrazeBroadcastReceiver : AlertsBroadcastReceiver() {

    @Inject
    lateinit var alertsUseCase: AlertsUseCase

    @Inject
    lateinit var defaultScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action
        AppLogger.info("Braze v33.1.0 .", String.format("Received intent with action %s", action))
        val brazeId = intent.getStringExtra("uri")
        val extras = intent.getBundleExtra("extra")
        // A missing "extra" bundle leaves notifId null, so the opened branch falls back to the
        // uri.
        val notifId: String? = if (extras != null) extras.getString("notifId") else null
        if (action == "com.braze.push.intent.NOTIFICATION_RECEIVED") {
            AppLogger.info("Braze v33.1.0 .", "Received push notification.")
            return
        }
        if (action == "com.braze.push.intent.NOTIFICATION_OPENED") {
            // The notification id takes precedence over the uri when present
            val alertId: String? = if (notifId != null && notifId.isNotEmpty()) notifId else brazeId
            // Example: notifId "" and uri "a1" give alertId "a1". If both are null or empty, no
            // coroutine is started.
            if (alertId != null && alertId.isNotEmpty()) {
                // The work runs on the injected scope, so onReceive returns without waiting for
                // the open to finish.
                defaultScope.launch { alertsUseCase.openNotification(alertId) }
            }
            return
        }
        if (action == "com.braze.push.intent.NOTIFICATION_DELETED") {
            AppLogger.info("Braze v33.1.0 .", "Received push notification deleted intent.")
            return
        }
        if (action == "ALERT_PRICE_PUSH_INTENT_NOTIFICATION_OPENED") {
            AppLogger.info("Braze v33.1.0 .", "ALERT_PRICE_PUSH_INTENT_NOTIFICATION_OPENED")
            return
        }
        AppLogger.info(
            "Braze v33.1.0 .",
            String.format("Ignoring intent with unsupported action %s", action)
        )
    }
}
