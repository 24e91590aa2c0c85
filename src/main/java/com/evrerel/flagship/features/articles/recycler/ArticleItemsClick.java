package com.evrerel.flagship.features.articles.recycler;

import com.evrerel.flagship.features.articles.models.MediaItem;

/**
 * Taps on an article's links, media and videos, handled by the host activity.
 */
public interface ArticleItemsClick {

    void onLinkClick(String link);

    void onWebviewStart(String weblink);

    void onTweetItemClick(String weblink);

    void onMediaClicked(MediaItem mediaItem);

    void onVideoClicked(MediaItem mediaItem, long currentMillis);

    /** An audio player's play, pause, completion or progress, for tracking. */
    void onAudioClick(int length, int duration, String fileName, String module, String documentUrl);

    /** The reader asked for the audio at the URL. */
    void onAudioClick(String directory, String name);
}
