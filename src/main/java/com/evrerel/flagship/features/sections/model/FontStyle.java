/*
 * Font styles read from JSON strings. "normal-style" is also a BlurbStyle value, but the two enums
 * are separate types.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum FontStyle {

    @SerializedName("highlight-style")
    HIGHLIGHT_STYLE,

    @SerializedName("normal-style")
    NORMAL_STYLE,

    @SerializedName("thin-style")
    THIN_STYLE

}
