package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Represents a link block within a linkList, which may be of different types
 *
 */
@Keep
sealed class Links(
    val type: String
) {

    /**
     * Represents a sequence of text elements, each of which may contain only text or a text-based link
     *
     * @property _id The id of the text node.
     * @property subtype The sub-type of the text node.
     * @property channels The sets of channels that can have access to this text node.
     * @property alignment The alignment of the text.
     * @property block_properties The block property for the text.
     * @property additional_properties An optional object that may contain additional details
     * related to the list of text elements.
     * @property content The textual content.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Text(
            val _id : String?,
            val subtype: String?,
            val channels: List<String>?,
            val alignment: String?,
            val block_properties : BlockProperties?,
            val additional_properties: Map<String, Any?>?,
            val content: String?
    ) : Links("text") {

        /**
         * @property dropcap The dropcap setting of the text block.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class BlockProperties(
            val dropcap : String?
        )
    }

    /**
     * Represents a image with caption text that is intended to render as an interstitial link
     *
     * @property _id The id of the image node.
     * @property subtype The sub-type of the image node.
     * @property channels The sets of channels that can have access to this image node.
     * @property alignment The alignment of the image.
     * @property additional_properties An optional object that may contain additional details related
     * to the interstitial_link element
     * @property url An optional URL through which the image will be linked.
     * @property content The content of the link.
     * @property description The caption of the image.
     * @property image The details of the referenced image
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class InterstitialLink(
            val _id : String?,
            val subtype: String?,
            val channels: List<String>?,
            val alignment: String?,
            val additional_properties: Map<String, Any?>?,
            val url : String?,
            val content: String?,
            val description : Text?,
            val image : Image?
    ) : Links("interstitial_link")

    /**
     * Fallback link variant with no fields. It is not a data class, so two Unknown instances are
     * equal only when they are the same object. Its "unknown" type, like every type here, is a
     * constructor argument of Links rather than a data-class property. That means it takes no part
     * in equals, hashCode or copy, and the adapters shown neither read nor write it.
     */
    class Unknown () : Links("unknown")
}
