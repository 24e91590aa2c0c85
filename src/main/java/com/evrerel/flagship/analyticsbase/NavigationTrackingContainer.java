/*
 * Holds navigation analytics values (menu name, tracking info and URL), set and read through plain
 * accessors, each null until set.
 */
package com.evrerel.flagship.analyticsbase;

import com.evrerel.flagship.json.TrackingInfo;

@SuppressWarnings("unused")
public class NavigationTrackingContainer {
    public String menuName;
    public TrackingInfo trackingInfo;
    public String url;

    public NavigationTrackingContainer() {
    }

    public String getMenuName() {
        return menuName;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /**
     * Accepts a page name but stores nothing, so no getter returns it.
     */
    public void setPageName(String pageName) {
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
