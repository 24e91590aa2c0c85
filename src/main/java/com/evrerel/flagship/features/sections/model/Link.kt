package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Models a json link block with a type, URL and access level
 */
data class Link(
    var type: LinkType? = null,
    var url: String? = null,
    @SerializedName("access_level")
    var accessLevel: String? = null
) : Serializable
