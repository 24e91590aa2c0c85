package telemetry

/**
 * A named destination for analytics events; ChannelEventSink keeps one queue per channel.
 */
data class Channel(val name: String)
