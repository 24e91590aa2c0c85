package com.evrerel.flagship.features.posttv.model;

/**
 * The video events a player reports to the activity's tracking.
 */
public enum TrackingType {
    ON_PLAY_STARTED,
    ON_PLAY_COMPLETED,
    VIDEO_PERCENTAGE_WATCHED,
    ON_MUTE,
    ON_SHARE,
    ON_OPEN_FULL_SCREEN,
    AD_PLAY_STARTED,
    AD_PLAY_COMPLETED
}
