/*
 * Lets a context supply its own section tracker to SectionTrackerFactory.
 */
package com.evrerel.flagship.features.sections.tracking;

public interface SectionsTrackerProvider {
    TrackerStub getSectionTracker();
}
