/*
 * Item pairing an image URL and size with a nested Content, from which it decides whether to show
 * a photo or a video.
 */
package com.evrerel.flagship.json;

public class InstagramItem extends BaseItem {
    public String imageURL;
    /**
     * These are primitive ints, so a missing size reads as 0 rather than null.
     */
    public int imageWidth;
    public int imageHeight;
    public Content content;

    public String getImageURL() {
        return imageURL;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public Content getContent() {
        return content;
    }


    /**
     * Any content URL containing ".mp4", such as ".../clip.mp4?x=1", counts as VIDEO; a missing
     * content or URL defaults to PHOTO.
     */
    public ContentType getContentType() {
        if (content == null || content.getUrl() == null) {
            return ContentType.PHOTO;
        } else {
            return content.getUrl().contains(".mp4") ? ContentType.VIDEO : ContentType.PHOTO;
        }
    }

    public enum ContentType {
        VIDEO,
        PHOTO
    }
}
