package com.evrerel.flagship.features.posttv.listeners;

import android.app.Activity;

import com.evrerel.flagship.features.posttv.VideoManager;

/**
 * Implemented by the application: one VideoManager for the app, and the activity on screen.
 */
public interface PostTvApplication {

    Activity getCurrentActivity();

    VideoManager getVideoManager();

    void releaseVideoManager();

    /** Whether videos play in the old player. */
    boolean shouldUseLegacyPlayer();

    boolean shouldSuppressAds();

    /** Told of the players' errors. */
    void logPostTvError(String message);
}
