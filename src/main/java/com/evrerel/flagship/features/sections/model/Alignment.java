/*
 * Text alignment values, each bound to its lowercase JSON string; for example, "center" reads as
 * CENTER.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum Alignment {

    @SerializedName("center")
    CENTER,

    @SerializedName("left")
    LEFT,

    @SerializedName("right")
    RIGHT,

    @SerializedName("inherit")
    INHERIT;

}
