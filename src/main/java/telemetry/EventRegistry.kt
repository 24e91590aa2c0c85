/*
 * Hands out one EventRegistry per instance name, created lazily under a shared lock; each registry
 * owns its own ChannelEventSink.
 */
package telemetry

class EventRegistry {

    private val engine: EventSink = ChannelEventSink()

    fun getEngine(): EventSink {
        return engine
    }
    companion object {
        private val instances = LinkedHashMap<String, EventRegistry>()
        private val lock = Any()
        fun getInstance(instanceName: String): EventRegistry {
            synchronized(lock) {
                // A repeated name returns the same registry.
                return instances.getOrPut(instanceName) {
                    EventRegistry()
                }
            }
        }
    }
}
