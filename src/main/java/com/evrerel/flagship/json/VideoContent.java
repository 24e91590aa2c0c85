/*
 * Gson model of a video entry in page content, holding playback URLs, display hints, image size
 * and source metadata on top of what NativeContent supplies. Most accessors return fields as
 * parsed. getMediaURL picks one playable URL from three candidate fields, and getFallbackURL
 * applies the same choice to an optional nested fallback entry.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public class VideoContent extends NativeContent {

    @SerializedName("fullcaption")
    public String fullCaption;
    public boolean vertical;
    public String host;
    public String widthFactor;
    public String mediaURL;
    public VideoContent fallback;
    public boolean upscale = false;
    public String mp4url;
    public String streamURL;
    public String videoSourceid;
    public String videoClassification;
    public String videoSource;
    public String imageURL;
    public Float imageWidth;
    public Float imageHeight;
    public long duration;
    public String videoSlug;
    public String placement;
    public Content content;
    public String videoOwner;

    /**
     * The JSON key is prerollOnly, which differs from the field name only in letter case.
     */
    @SerializedName("prerollOnly") public boolean preRollOnly;

    public String getVideoCaption() {
        return fullCaption;
    }

    public boolean isVertical() {
        return vertical;
    }

    public String getHost() {
        return host;
    }

    public String getWidthFactor() {
        return widthFactor;
    }

    /**
     * Takes the first usable URL in the order mp4url, mediaURL, streamURL. mp4url counts only if
     * its text contains mp4, so mp4url "a.m3u8" with mediaURL "b" yields "b". Returns null when
     * all three are null.
     */
    public String getMediaURL() {
        String mediaURL = null;

        if (this.mp4url != null && this.mp4url.contains("mp4")) {
            mediaURL = this.mp4url;
        } else if (this.mediaURL != null) {
            mediaURL = this.mediaURL;
        } else if (this.streamURL != null) {
            mediaURL = this.streamURL;
        }
        return mediaURL;
    }

    /**
     * Without a fallback entry this is the same URL as getMediaURL; otherwise it is the fallback's
     * own choice, which can be null even when this entry has a URL.
     */
    public String getFallbackURL() {
        if (this.fallback == null) {
            return getMediaURL();
        } else {
            return fallback.getMediaURL();
        }
    }

    /**
     * The parsed float is truncated toward zero, so 320.9 gives 320, and a missing value gives 0
     * rather than null.
     */
    public Integer getImageWidth() {
        return imageWidth != null ? imageWidth.intValue() : 0;
    }

    /**
     * Same truncation and 0 default as getImageWidth.
     */
    public Integer getImageHeight() {
        return imageHeight != null ? imageHeight.intValue() : 0;
    }

    public boolean isUpscale() {
        return upscale;
    }

    public String getVideoSourceid() {
        return videoSourceid;
    }

    public String getVideoClassification() {
        return videoClassification;
    }

    public String getImageURL() {
        return imageURL;
    }

    public long getDuration() {
        return duration;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public String getVideoSlug() {
        return videoSlug;
    }

    public String getPlacement() {
        return placement;
    }

    public Content getContent() {
        return content;
    }

    public boolean isPreRollOnly() {
        return preRollOnly;
    }

    public String getVideoOwner() {
        return videoOwner;
    }
}
