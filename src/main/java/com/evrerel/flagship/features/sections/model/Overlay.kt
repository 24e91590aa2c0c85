package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Class represents an overlay that displays over the image.
 */
data class Overlay(
    var text: String? = null,
    var style: OverlayStyle? = null,
    @SerializedName("suffix_icon")
    var suffixIcon: ArtOverlayIcon? = null,
    @SerializedName("prefix_icon")
    var prefixIcon: ArtOverlayIcon? = null,
    @SerializedName("secondary_text")
    var secondaryText: String? = null,
    @SerializedName("secondary_style")
    var secondaryStyle: OverlayStyle? = null
) : Serializable
