/*
 * Declares every section tracking callback with an empty body, so an instance accepts any event
 * and does nothing. SectionTrackerFactory returns a bare instance when no provider tracker exists,
 * and a subclass overrides only the callbacks it needs.
 */
package com.evrerel.flagship.features.sections.tracking;

public class TrackerStub {
    /**
     * The boxed Float may be null; the base body ignores it, but an override that unboxes it must
     * check for null first.
     */
    public void trackSectionStartedScrolling(Float scrollPercent) {}

    public void trackPageDownloaded() {}

    public void trackSectionSwipe() {}

    public void trackPageSelected() {}

    public void onSectionLoadStart() {}

    public void onSectionLoadSuccess() {}

    public void onSectionLoadError() {}

    public void trackSectionLoadComplete() {}

    public void onPagerShown() {}
    public void trackStoryClicked() {}
    public void trackBreakingNewsClicked() {}
    public void trackLiveClicked() {}
    public void trackLiveBlogClicked() {}
    public void trackLabelClick() {}
    public void trackWebViewClick(String article, String action) {}
    public void onPodcastNavigationClicked() {}
}
