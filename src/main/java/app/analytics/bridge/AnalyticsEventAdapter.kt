/*
 * Passes every event from the listener callback to the analytics tracker unchanged, one call per
 * event.
 */
package app.analytics.bridge

import app.analytics3.AnalyticsTracker
import com.telravex.android.domain.model.event.Event
import events2.EventListener

class AnalyticsEventAdapter(private val ampliWrapper: AnalyticsTracker) : EventListener {

    override fun onEvent(event: Event) {
        ampliWrapper.trackEvent(event)
    }
}
