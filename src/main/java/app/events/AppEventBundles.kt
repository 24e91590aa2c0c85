package app.events

import android.os.Bundle
import app.belvera.CrashShield
import app.events.AppEventService.AppEventType
import app.login.AppSettingsManager
import org.json.JSONArray

internal object AppEventBundles {
    val TAG: String =
        AppEventService::class.java.simpleName

    /**
     * Builds a `Bundle` object for the given event type and application. For
     * `CUSTOM_APP_EVENTS` the valid events are added as a JSON array; returns `null`
     * if no events remain to be sent.
     *
     * @param eventType       the type of event
     * @param applicationId   the app ID associated with the event
     * @param appEvents       event parameters
     */
    @JvmStatic
    fun buildEventBundle(
        eventType: AppEventType,
        applicationId: String,
        appEvents: List<AppEvent>
    ): Bundle? {
        // While CrashShield ignores this class, no bundle is built and callers get null.
        if (CrashShield.isIgnored(AppEventBundles::class.java)) {
            return null
        }
        try {
            val eventBundle = Bundle()
            eventBundle.putString("event", eventType.toString())
            eventBundle.putString("app_id", applicationId)
            return if (AppEventType.CUSTOM_APP_EVENTS == eventType) {
                var eventsJsonArray: JSONArray?
                    = buildCustomEventsArray(appEvents, applicationId)
                // A null array, returned when the builder is ignored or fails, throws here and is
                // reported below, so the result is still null. An empty array means validation and
                // the implicit filter dropped every event, and no bundle is sent.
                if (eventsJsonArray!!.length() == 0) {
                    return null
                }
                eventBundle.putString("custom_events", eventsJsonArray.toString())
                eventBundle
            } else {
                eventBundle
            }
        } catch (e: Throwable) {
            // Failures are reported and swallowed, so callers get null instead of an exception.
            CrashShield.report(e, AppEventBundles::class.java)
        }
        return null
    }

    /**
     * Builds a JsonArray out of all the valid events in AppEvents in order to be sent out.
     *
     * @param appEvents     The list of AppEvents that needs to be processed.
     * @param applicationId The application ID.
     * @return A JSONArray with all the valid events to send out.
     */
    fun buildCustomEventsArray(
        appEvents: List<AppEvent>,
        applicationId: String
    ): JSONArray? {
        if (CrashShield.isIgnored(this)) {
            return null
        }
        try {
            val eventsJsonArray = JSONArray()
            // validate works on a new list, so anything it changes never reaches the caller's
            // list.
            val appEventsCopy: MutableList<AppEvent> = appEvents.toMutableList()
            AppEventsValidator.validate(appEventsCopy)
            val shouldIncludeImplicitEvents =
                shouldIncludeImplicitEvents(applicationId)
            for (event in appEventsCopy) {
                // Explicit events are always kept. Implicit ones are kept only when the app's
                // settings allow implicit logging.
                if (!event.isImplicit()
                    || event.isImplicit() && shouldIncludeImplicitEvents
                ) {
                    eventsJsonArray.put(event.jsonObject)
                }
            }
            return eventsJsonArray
        } catch (e: Throwable) {
            CrashShield.report(e, this)
        }
        return null
    }

    /**
     * Returns true if include implicit events.
     *
     * @param applicationId The application ID.
     * @return true if include implicit events.
     */
    fun shouldIncludeImplicitEvents(applicationId: String): Boolean {
        if (CrashShield.isIgnored(this)) {
            return false
        }
        try {
            val appSettings =AppSettingsManager.getAppSettings(applicationId, false)
            if (appSettings != null) {
                return appSettings.supportsImplicitLogging()
            }
        } catch (e: Throwable) {
            CrashShield.report(e, this)
        }
        // Absent settings, an ignored class or any failure all count as not including implicit
        // events.
        return false
    }
}
