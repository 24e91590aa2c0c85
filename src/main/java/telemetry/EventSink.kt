package telemetry

/**
 * Takes analytics events for a channel (ChannelEventSink queues them per channel).
 */
interface EventSink {
    fun dispatch(channel: Channel, event: AnalyticsEvent)
}
