/*
 * Holds a story element made of a titled list of Links items, all nullable, and tags it with the
 * type string "link_list".
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LinkList(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val additional_properties: Map<String, *>?,
    val title: String?,
    val items: List<Links>?
) : StoryElement("link_list")
