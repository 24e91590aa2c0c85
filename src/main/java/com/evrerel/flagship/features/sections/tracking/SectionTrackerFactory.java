/*
 * Finds a section tracker for a context and falls back to a no-op tracker.
 */
package com.evrerel.flagship.features.sections.tracking;

import android.content.Context;

public class SectionTrackerFactory {
    public static TrackerStub get(Context context) {
        TrackerStub result = null;
        if (context instanceof SectionsTrackerProvider) {
            result = ((SectionsTrackerProvider) context).getSectionTracker();
        }
        // The caller always gets a tracker, never null: this covers a context that is not a
        // provider and a provider that returns null.
        return result != null ? result : new TrackerStub();
    }
}
