package com.evrerel.flagship.features.posttv.listeners;

import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.features.posttv.model.TrackingType;

/**
 * Implemented by an activity that plays videos: it tracks their events and shares them.
 */
public interface PostTvActivity {

    void onTrackingEvent(TrackingType trackingType, Video video, Object additionalInfo);

    void shareVideo(String headline, String shareUrl);
}
