/*
 * Forwards main-screen analytics events to the shared TgamMeasurementBase instance. The alert
 * settings, search and saved page views call TgamApp.instance.setUuid() before sending. Navigation
 * events are described by a NavigationTrackingContainer with a menu name, fixed as "saved" or
 * "web" or supplied by the caller. Section visits go to one TgamSectionsTracker held for the
 * object's lifetime, so its repeat suppression spans calls.
 */
package com.selrator.tracking;

import com.selrator.TgamApp;
import com.evrerel.flagship.analyticsbase.NavigationTrackingContainer;
import com.evrerel.flagship.analyticsbase.SearchTrackingContainer;
import com.evrerel.flagship.features.sections.tracking.TrackerStub;
import com.evrerel.flagship.json.TrackingInfo;

public class MainActivityTrackerImpl {

    /**
     * A single instance is shared by trackSectionShown and getSectionTracker, so callers of either
     * see the same last-shown section state.
     */
    public final TgamSectionsTracker sectionsTracker = new TgamSectionsTracker();

    public void trackAlertsPageView() {
        TgamMeasurementBase.getInstance().trackAlertsPageView();
    }

    public void trackAlertSettingsPageView() {
        final NavigationTrackingContainer container = new NavigationTrackingContainer();
        container.setMenuName("alerts");
        container.setTrackingInfo(new TrackingInfo());
        TgamApp.instance.setUuid();
        TgamMeasurementBase.getInstance().trackAlertSettingsPageView();
    }

    public void trackSearchResultsView() {
        final SearchTrackingContainer container = new SearchTrackingContainer();
        container.setScreen("search");
        TgamApp.instance.setUuid();
        TgamMeasurementBase.getInstance().trackSearchResultsView();
    }

    public void trackMenuPageView(String menuName) {
        final NavigationTrackingContainer container = new NavigationTrackingContainer();
        container.setMenuName(menuName);
        TgamMeasurementBase.getInstance().trackMenuItemClick(container);
    }

    public void trackOptInOut(Boolean autoOptIn, String source) {
        TgamMeasurementBase.getInstance().trackNotificationOpt(autoOptIn, source);
    }

    public void trackSavedPageView() {
        final NavigationTrackingContainer container = new NavigationTrackingContainer();
        container.setMenuName("saved");
        container.setTrackingInfo(new TrackingInfo());
        TgamApp.instance.setUuid();
        TgamMeasurementBase.getInstance().trackSavedPageView(container);
    }

    public void trackExternalLink(String url) {
        final NavigationTrackingContainer container = new NavigationTrackingContainer();
        container.setUrl(url);
        container.setMenuName("web");
        TgamMeasurementBase.getInstance().trackExternalLink(container);
    }

    public void trackSectionShown(String sectionTitle, String sectionPath) {
        // An empty path falls back to the title, so ("World", "") is tracked with hierarchy
        // "World".
        sectionsTracker.trackSectionShown(sectionTitle, sectionPath.isEmpty() ? sectionTitle : sectionPath);
    }

    public TrackerStub getSectionTracker() {
        return sectionsTracker;
    }
}
