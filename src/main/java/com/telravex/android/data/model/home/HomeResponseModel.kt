/*
 * Gson model of the home page response: layout metadata, nested regions and tracking, and
 * last_modified, lmt and checksum kept as raw strings.
 */
package com.telravex.android.data.model.home

import com.google.gson.annotations.SerializedName

/**
 * Regions and tracking start as empty objects, so a response without those keys still yields
 * non-null nested objects, though the types still allow null.
 */
data class HomeResponseModel(
    @SerializedName("layout")
    var layout: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("outputType")
    var outputType: String? = null,
    @SerializedName("regions")
    var regions: Regions? = Regions(),
    @SerializedName("tracking")
    var tracking: Tracking? = Tracking(),
    @SerializedName("last_modified")
    var lastModified: String? = null,
    @SerializedName("lmt")
    var lmt: String? = null,
    @SerializedName("checksum")
    var checksum: String? = null
)
