/*
 * Sends a section-front view once per section change. trackSectionShown ignores empty titles and
 * titles equal to the last one sent, and otherwise records the title and hierarchy it just
 * reported.
 */
package com.selrator.tracking;

import android.text.TextUtils;

import com.selrator.TgamApp;
import com.evrerel.flagship.analyticsbase.SectionTrackingContainer;
import com.evrerel.flagship.features.sections.tracking.TrackerStub;

public class TgamSectionsTracker extends TrackerStub {

    public String sectionTitle;
    public String hierarchy;

    public void trackSectionShown(String sectionTitle, String hierarchy) {
        if (TextUtils.isEmpty(sectionTitle)) {
            return;
        }

        // For example, "World" followed by "World" again sends one event, while "World", "Sports",
        // "World" sends three, since only the last title is kept.
        if (!sectionTitle.equals(this.sectionTitle)) {
            final SectionTrackingContainer container = new SectionTrackingContainer();
            container.setSectionName(sectionTitle);
            container.setSectionPath(hierarchy);
            TgamApp.instance.setUuid();
            TgamMeasurementBase.getInstance().trackSectionFrontView(container);
            this.sectionTitle = sectionTitle;
            this.hierarchy = hierarchy;
        }
    }

    public void trackSectionStartedScrolling(Float aFloat) {
        final SectionTrackingContainer container = new SectionTrackingContainer();
        container.setSectionName(sectionTitle);
        container.setDirectory(hierarchy);
        container.setPercentScroll(aFloat);
    }
}
