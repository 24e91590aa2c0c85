package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Its fields and their types are those that AdditionalPropertiesJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class AdditionalProperties(
    val has_published_copy: Boolean?,
    val date_created: String?,
    val first_published: String?,
    val last_published: String?,
    val publication_end: String?,
    val publication_start: String?,
    val published: Boolean?,
    val roles: MutableList<String>?,
    val template: String?,
    val version: Int?,
    val countryId: Int?,
    val galleries: MutableList<Gallery>?,
    val keywords: MutableList<String>?,
    val mime_type: String?,
    val originalName: String?,
    val originalUrl: String?,
    val fullSizeResizeUrl: String?,
    val ingestionMethod: String?,
    val owner: String?,
    val proxyUrl: String?,
    val resizeUrl: String?,
    val takenOn: String?,
    val subsection: String?,
    val videoId: String?,
    val comments: MutableList<Any>?,
    val videoCategory: String?,
    val gifAsThumbnail: Boolean?,
    val permalinkUrl: String?,
    val platform: String?,
    val playlist: String?,
    val forceClosedCaptionsOn: Boolean?,
    val thumbnailResizeUrl: String?,
)
