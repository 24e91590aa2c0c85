package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The art of a story: an image url, its caption and placement, an optional video and overlay.
 * Absent keys stay null.
 */
public final class Media implements Serializable {

    @SerializedName("url")
    public String url;

    @SerializedName("caption")
    public String caption;

    @SerializedName("media_type")
    public MediaType mediaType;

    @SerializedName("art_position")
    public ArtPosition artPosition;

    @SerializedName("art_width")
    public ArtWidth artWidth;

    @SerializedName("promo_image_url")
    public String promoImageURL;

    @SerializedName("video")
    public Video video;

    @SerializedName("aspect_ratio")
    public float aspectRatio;

    @SerializedName("overlay")
    public Overlay overlay;

    public final String getUrl() {
        return url;
    }

    public final String getCaption() {
        return caption;
    }

    public final MediaType getMediaType() {
        return mediaType;
    }

    public final ArtPosition getArtPosition() {
        return artPosition;
    }

    public final ArtWidth getArtWidth() {
        return artWidth;
    }

    public final String getPromoImageURL() {
        return promoImageURL;
    }

    public final Video getVideo() {
        return video;
    }

    /** Height over width of the image; 0 when unknown. */
    public final float getAspectRatio() {
        return aspectRatio;
    }

    public final Overlay getOverlay() {
        return overlay;
    }
}
