/*
 * Carries one analytics event with its property maps; only groupProperties can be reassigned, and
 * it alone allows null values.
 */
package telemetry

data class AnalyticsEvent(
    val eventType: String,
    val eventProperties: Map<String, Any>?,
    val userProperties: Map<String, Any>?,
    val groups: Map<String, Any>?,
    var groupProperties: Map<String, Any?>?
) {
    override fun toString(): String =
        "Event(eventType=$eventType, eventProperties=$eventProperties, userProperties=$userProperties, groups=$groups, groupProperties=$groupProperties)"
}
