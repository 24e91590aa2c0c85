package app.notifications.alerts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Base of the receivers that the push SDK sends its notification intents (received, opened,
 * deleted) to; each subclass decides what an intent leads to.
 */
abstract class AlertsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {}
}
