package com.evrerel.flagship.features.posttv.listeners;

import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.features.posttv.model.TrackingType;

/**
 * Implemented by an activity that plays videos: it tracks their events and shares them.
 */
public interface PostTvActivity {

    void onTrackingEvent(TrackingType trackingType, Video video, Object additionalInfo);

    void shareVideo(String headline, String shareUrl);

    /** Shows a fragment (a full-screen player) over the activity's content, and takes it away. */
    void addFragment(int containerViewId, androidx.fragment.app.Fragment fragment);

    void removeFragment(androidx.fragment.app.Fragment fragment);

    void onVideoStarted();

    boolean isPIPEnabled();

    void startPIP(Video video);
}
