package com.evrerel.flagship.analyticsbase;

/**
 * Tracking Manager to be implemented by the MeasurementManagers, defines the interface for the
 * managers
 */
public interface TrackingManager {
    /**
     * Implementations report either a user action or, via trackState, a screen, together with the
     * collected variables.
     */
    public void trackAction(String action, MeasurementMap measurementMap);
    public void trackState(String screenID, MeasurementMap measurementMap);

}
