package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Values for each size, from x-small to x-large.
 */
data class Dimensions(var large: Int? = null,
                      var medium: Int? = null,
                      var small: Int? = null,
                      @SerializedName("x-large") var xLarge: Int? = null,
                      @SerializedName("x-small") var xSmall: Int? = null) : Serializable
