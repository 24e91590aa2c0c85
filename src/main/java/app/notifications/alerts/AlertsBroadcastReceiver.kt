package app.notifications.alerts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.AppComponent
import com.telravex.android.ui.notifications.BrazeBroadcastReceiver
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/**
 * Base of the receivers that the push SDK sends its notification intents (received, opened,
 * deleted) to; each subclass decides what an intent leads to. As Hilt's receiver base does, the
 * first intent injects the subclass's fields from the application's graph.
 */
abstract class AlertsBroadcastReceiver : BroadcastReceiver() {

    @Volatile
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        if (!injected) {
            synchronized(this) {
                if (!injected) {
                    val component = BroadcastReceiverComponentManager.generatedComponent(context) as AppComponent
                    component.injectBrazeBroadcastReceiver(this as BrazeBroadcastReceiver)
                    injected = true
                }
            }
        }
    }
}
