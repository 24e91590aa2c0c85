/*
 * Where art sits relative to a headline or blurb, read from hyphenated JSON strings. Gson reads
 * "below-headline" as BELOW_HEADLINE, and a string that matches no constant reads as null.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum ArtPosition {

    @SerializedName("high")
    HIGH,

    @SerializedName("low")
    LOW,

    @SerializedName("left")
    LEFT,

    @SerializedName("right")
    RIGHT,

    @SerializedName("left-of-blurb")
    LEFT_OF_BLURB,

    @SerializedName("left-of-headline")
    LEFT_OF_HEADLINE,

    @SerializedName("right-of-headline")
    RIGHT_OF_HEADLINE,

    @SerializedName("right-of-blurb")
    RIGHT_OF_BLURB,

    @SerializedName("below-headline")
    BELOW_HEADLINE;

}
