/*
 * Icons overlaid on art, each bound to the JSON string shown; for example, "fa-play" reads as
 * PLAY.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum ArtOverlayIcon {

    @SerializedName("fa-arrow-circle-right")
    ARROW,

    @SerializedName("fa-camera")
    CAMERA,

    @SerializedName("fa-play")
    PLAY,

    @SerializedName("fa-mobile-story")
    MOBILE;

}
