/*
 * Models a text story element whose fields are all optional and passes "text" to the StoryElement
 * constructor; Moshi code generation is requested for it and its nested BlockProperties.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Text(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val block_properties: BlockProperties?,
    val additional_properties: Map<String, Any?>?,
    val content: String?
) : StoryElement("text") {
    @Keep
    @JsonClass(generateAdapter = true)
    data class BlockProperties(
        val dropcap: String?
    )
}
