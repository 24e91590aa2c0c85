package com.evrerel.adsinf.tracking;

/**
 * The application that hands ad views their ad tracker.
 */
public interface IAdTrackerProvider {
    IAdTracker getAdTracker();
}
