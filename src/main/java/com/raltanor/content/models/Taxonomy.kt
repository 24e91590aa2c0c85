/*
 * Holds a content item's classification as Moshi's generated adapter reads it. Keys equal the
 * property names, underscores included. All properties are nullable, so a missing key or a JSON
 * null gives null rather than a failed parse. primary_section and sections share the nested
 * Section type.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Its fields and their types are those that TaxonomyJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Taxonomy(
    val keywords: List<Taxonomy.Keyword>?,
    val named_entities: List<Taxonomy.NamedEntity>?,
    val topics: List<Taxonomy.Topic>?,
    val auxiliaries: List<Taxonomy.Auxiliary>?,
    val tags: List<Taxonomy.Tag>?,
    val primary_section: Taxonomy.Section?,
    val sections: List<Taxonomy.Section>?,
    val seo_keywords: List<String>?,
    val stock_symbols: List<String>?,
    val associated_tasks: List<String>?,
    val additional_properties: Map<String, Any>?,
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Auxiliary(
        val _id: String?,
        val name: String?,
        val uid: String?,
    )

    /**
     * score takes any JSON value, and Moshi gives a number as Double. frequency must be a whole
     * number within Int range, or the parse fails.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Keyword(
        val keyword: String?,
        val score: Any?,
        val tag: String?,
        val frequency: Int?,
    )

    @Keep
    @JsonClass(generateAdapter = true)
    data class NamedEntity(
        val _id: String?,
        val name: String?,
        val type: String?,
        val number: Any?,
    )

    @Keep
    @JsonClass(generateAdapter = true)
    data class Tag(
        val _id: String?,
        val type: String?,
        val subtype: String?,
        val text: String?,
        val slug: String?,
        val additional_properties: Map<String, Any?>?,
    )

    /**
     * score is Any?, as in Keyword, so its Kotlin type depends on the JSON.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Topic(
        val _id: String?,
        val name: String?,
        val score: Any?,
        val uid: String?,
    )

    /**
     * primary is Boolean?, so an absent flag reads as null, which is distinct from false.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Section(
        val type: String?,
        val _id: String?,
        val _website: String?,
        val version: String?,
        val name: String?,
        val description: String?,
        val path: String?,
        val parent_id: String?,
        val primary: Boolean?,
    )
}
