package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum ArtWidth {

    // the image fraction is the width of the image as a fraction of the available width

    @SerializedName("2")
    XXSMALL(0.17f),

    @SerializedName("3")
    XSMALL(0.25f),

    @SerializedName("4")
    SMALL(0.33f),

    @SerializedName("5")
    MEDIUM(0.41f),

    @SerializedName("6")
    LARGE(0.49f),

    @SerializedName("7")
    XLARGE(0.57f),

    @SerializedName("8")
    XXLARGE(0.65f);

    /**
     * Fractions rise by 0.08 per step; in a 1000 px wide area MEDIUM gives a 410 px image.
     */
    public final float imageFraction;

    ArtWidth(float imageFraction) {
        this.imageFraction = imageFraction;
    }

    public final float getImageFraction() {
        return imageFraction;
    }

}
