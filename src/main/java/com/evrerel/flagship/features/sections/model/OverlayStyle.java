/*
 * Gson reads the JSON overlay style strings into these constants, with "secondary_live" becoming
 * LIVE rather than a name matching its string.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum OverlayStyle {
    @SerializedName("default") DEFAULT,
    @SerializedName("secondary") SECONDARY,
    @SerializedName("secondary_live") LIVE
}
