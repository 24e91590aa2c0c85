package analytics;

import java.util.Map;

/**
 * Base of the tracking plan's events (app.analytics5): an event name and its property map, both
 * set by each event's full constructor. An event built through a no-argument constructor has
 * neither.
 */
public class AnalyticsEvent {
    private String eventName;
    private Map<String, ?> properties;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, ?> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, ?> properties) {
        this.properties = properties;
    }
}
