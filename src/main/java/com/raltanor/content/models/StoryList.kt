package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Passes the "list" tag to StoryElement. Every field is nullable, so absent keys decode to null.
 */
@JsonClass(generateAdapter = true)
@Keep
data class StoryList(
    override val _id: String?,
    override val subtype: String?,
    override val channels: List<String>?,
    override val alignment: String?,
    override val additional_properties: Map<String, Any?>?,
    val list_type: String?,
    val items: List<StoryListElement>?,
) : StoryElement("list")
