/*
 * Carries notification analytics data, storing only a timestamp and tracking info. Values come
 * from the no-arg constructor and setters, or from the nested Builder, whose build() passes eleven
 * values to the positional constructor. The five setters for analytics id, headline, kicker, push
 * id and push URL accept values and discard them.
 */
package com.evrerel.flagship.analyticsbase;

import com.evrerel.flagship.json.TrackingInfo;

@SuppressWarnings("WeakerAccess")
public class NotificationTrackingContainer {
    public String timestamp;
    public TrackingInfo trackingInfo;

    /**
     * Collects eleven public values. Only timestamp and tracking have setters; the rest are
     * assigned directly and stay null if not set.
     */
    public static class Builder {
        public String pushId;
        public String pushUrl;
        public String headline;
        public String kicker;
        public String analyticsId;
        public String timestamp;
        public String contentSource;
        public String pageNavigation;
        public String pathToView;
        public String pushAction;
        public TrackingInfo tracking;

        public Builder() {
        }

        public NotificationTrackingContainer build() {
            // Arguments go by position, so their order must match the constructor's parameter
            // list, where all but the last are Strings.
            return new NotificationTrackingContainer(pushId, pushUrl, headline, kicker, analyticsId, timestamp, contentSource, pageNavigation, pathToView, pushAction, tracking);
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setTracking(TrackingInfo tracking) {
            this.tracking = tracking;
            return this;
        }
    }

    @SuppressWarnings("unused")
    public NotificationTrackingContainer(String pushId, String pushUrl, String headline, String kicker, String analyticsId, String timestamp, String contentSource,
                                         String pageNavigation, String pathToView, String pushAction, TrackingInfo tracking) {
        // Of the eleven parameters, only these two are kept.
        this.timestamp = timestamp;
        this.trackingInfo = tracking;
    }

    public NotificationTrackingContainer() {
    }

    @SuppressWarnings("unused")
    public void setAnalyticsId(String analyticsId) {
    }

    @SuppressWarnings("unused")
    public void setHeadline(String headline) {
    }

    @SuppressWarnings("unused")
    public void setKicker(String kicker) {
    }

    @SuppressWarnings("unused")
    public void setPushId(String pushId) {
    }

    @SuppressWarnings("unused")
    public void setPushUrl(String pushUrl) {
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The getter and setter named for tracking read and write the trackingInfo field.
     */
    public TrackingInfo getTracking() {
        return trackingInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTracking(TrackingInfo tracking) {
        this.trackingInfo = tracking;
    }
}
