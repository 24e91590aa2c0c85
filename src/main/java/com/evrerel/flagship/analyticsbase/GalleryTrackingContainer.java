/*
 * Accepts a gallery index, tracking info and URL through setters that discard their arguments, so
 * an instance carries no state.
 */
package com.evrerel.flagship.analyticsbase;

import com.evrerel.flagship.json.TrackingInfo;

public class GalleryTrackingContainer {
    @SuppressWarnings("unused")
    public void setIndex(int index) {
    }

    @SuppressWarnings("unused")
    public void setTrackingInfo(TrackingInfo trackingInfo) {
    }

    @SuppressWarnings("unused")
    public void setUrl(String url) {
    }
}
