package app.analytics5

/**
 * Event types whose name is not a literal in the event class. Identify carries Amplitude's
 * reserved identify event type.
 */
enum class EventType(private val type: String) {
    Identify("\$identify");

    fun eventName(): String = type
}
