package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

/**
 * Screen size classes, smallest first; the config names them as the widths keys do.
 */
public enum ScreenSize {
    @SerializedName("x-small") XSMALL,
    @SerializedName("small") SMALL,
    @SerializedName("medium") MEDIUM,
    @SerializedName("large") LARGE,
    @SerializedName("x-large") XLARGE
}
