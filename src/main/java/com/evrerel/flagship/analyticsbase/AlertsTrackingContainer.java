/*
 * Accepts a subscribed-topics string through a setter that discards it, so an instance holds no
 * state.
 */
package com.evrerel.flagship.analyticsbase;

public class AlertsTrackingContainer {
    @SuppressWarnings("unused")
    public void setSubscribedTopics(String topics) {
    }
}
