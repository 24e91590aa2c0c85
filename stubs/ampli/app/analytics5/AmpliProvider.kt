// Stand-in for the tracking plan's generated Amplitude client ("Ampli"), which is not in the tree and whose
// service can't be reached here. It keeps the user and session and holds the events handed to it after
// init until flush; it sends nothing.
package app.analytics5

import analytics.AnalyticsEvent
import android.content.Context

class AmpliProvider private constructor() {

    class UserSession(private val userId: String?, private val profileId: Long) {
        fun getUserId(): String? = userId

        fun getProfileId(): Long = profileId
    }

    private var trackingContext: TrackingContext? = null
    private var session: UserSession? = null

    /** Events tracked since the last flush, oldest first. */
    val pendingEvents = mutableListOf<AnalyticsEvent>()

    fun init(context: Context, trackingContext: TrackingContext) {
        this.trackingContext = trackingContext
        session = UserSession(null, System.currentTimeMillis())
    }

    fun getUserSession(): UserSession? = session

    fun identify(userId: String?, identify: IdentifyEvent) {
        session = UserSession(userId, session?.getProfileId() ?: System.currentTimeMillis())
        track(identify)
    }

    /** Before init, or with tracking switched off, an event is dropped. */
    fun track(event: AnalyticsEvent) {
        val context = trackingContext ?: return
        if (context.enabled != false) pendingEvents += event
    }

    fun flush() {
        pendingEvents.clear()
    }

    companion object {
        private val instance = AmpliProvider()

        fun getInstance(): AmpliProvider = instance
    }
}
