package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Website Section Data Class
 */
@Keep
sealed class WebsiteSection(val type: String) {

    /**
     * Reference section
     * @param channels List<String>?
     * @param _id String?
     * @param alignment String?
     * @param subtype String?
     * @param additional_properties Map<*, *>?
     * @param referent Referent?
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Reference(
        val _id: String?,
        val subtype: String?,
        val channels: List<String>?,
        val referent: Referent?,
        val alignment: String?,
        val additional_properties: Map<*, *>?
    ) : WebsiteSection("reference")

    /**
     * Section
     * @param _id String?
     * @param _website String?
     * @param version String?
     * @param name String?
     * @param description String?
     * @param path String?
     * @param parent_id String?
     * @param primary Boolean?
     * @param additional_properties Map<String, Any>?
     * @param parent Parent?
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Section(
        val _id: String?,
        val _website: String?,
        val version: String?,
        val name: String?,
        val description: String?,
        val path: String?,
        val parent_id: String?,
        val parent: Parent?,
        val primary: Boolean?,
        val additional_properties: Map<String, Any>?
    ) : WebsiteSection("section")
}
