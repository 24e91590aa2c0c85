package com.evrerel.flagship.features.articles.recycler;

import com.evrerel.flagship.features.articles.models.MediaItem;

/**
 * Taps on an article's links, media and videos, handled by the host activity.
 */
public interface ArticleItemsClick {

    void onLinkClick(String link);

    void onWebviewStart(String weblink);

    void onMediaClicked(MediaItem mediaItem);

    void onVideoClicked(MediaItem mediaItem, long currentMillis);
}
