/*
 * Wraps one tweet's content and pulls a playable video URL out of it. getVideoUrl walks the
 * extended-entity media to the first item of type video and asks its VideoInfo for the mp4
 * variant. Every getContent call stamps TWITTER as the content's provider name.
 */
package com.evrerel.flagship.json;

public class TweetItem extends BaseItem {
    public Content content;

    public Content getContent() {
        if (content != null) {
            content.setProviderName(VideoSource.TWITTER.name());
        }
        return content;
    }

    /**
     * Reads content directly, so content must be non-null. Returns null when there are no
     * entities, the media array is null or empty, or no media item has type video.
     */
    public String getVideoUrl() {
        Entities entities = content.getExtendedEntities();
        if(entities != null) {
            TMediaItem[] mediaItems = entities.getMedia();
            if (mediaItems != null && mediaItems.length > 0) {
                for (TMediaItem tMediaItem : mediaItems) {
                    if (tMediaItem.getType().equalsIgnoreCase("video")) {
                        return tMediaItem.getVideoInfo().getVideoVariant().getUrl();
                    }
                }
            }
        }
        return null;
    }

    public boolean isTweetVideo() {
        // The content check comes first because getVideoUrl dereferences content without checking
        // it.
        return content != null && getVideoUrl() != null;
    }
}
