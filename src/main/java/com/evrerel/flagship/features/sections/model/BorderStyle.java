/*
 * Bottom border styles keyed by JSON strings. Item starts both of its border fields at
 * BORDER_BOTTOM_STYLE_NONE, which is the "none" value.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum BorderStyle {

    @SerializedName("none")
    BORDER_BOTTOM_STYLE_NONE,

    @SerializedName("thick")
    BORDER_BOTTOM_STYLE_THICK,

    @SerializedName("hairline-top-table")
    BORDER_BOTTOM_STYLE_HAIRLINE_TOP_TABLE,

    @SerializedName("hairline")
    BORDER_BOTTOM_STYLE_HAIRLINE

}
