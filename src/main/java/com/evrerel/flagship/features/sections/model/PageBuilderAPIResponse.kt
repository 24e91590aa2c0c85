/*
 * Response model whose fields Gson binds by name, with the JSON keys last_modified and regions
 * mapped to renamed properties.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PageBuilderAPIResponse(
    val name: String,
    val layout: String,
    val checksum: String,
    @SerializedName("last_modified") val lastModified: String,
    val tracking: Tracking,
    @SerializedName("regions") val regionsContainer: RegionsContainer) : Serializable
