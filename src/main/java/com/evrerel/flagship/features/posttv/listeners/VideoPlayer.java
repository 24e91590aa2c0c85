/*
 * Lets the VideoManager play a video, read back the current one for tracking, and release
 * playback.
 */
package com.evrerel.flagship.features.posttv.listeners;

import com.evrerel.flagship.features.posttv.model.Video;

/**
 * A video player the VideoManager drives.
 */
public interface VideoPlayer {

    String getId();

    Video getVideo();

    void playVideo(Video video);

    void onActivityResume();

    void onStickyPlayerStateChanged(boolean isShowing);

    void release();
}
