/*
 * Serializable headline: text and size, plus optional alignment, bullet type and a font style read
 * from "font_style" json.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Headline(
        val text: String,
        val size: Size,
        val alignment: Alignment?,
        @SerializedName("font_style") val fontStyle: FontStyle?,
        val type: BulletType? = null
) : Serializable
