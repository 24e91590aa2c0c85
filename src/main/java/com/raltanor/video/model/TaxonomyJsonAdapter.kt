/*
 * Translates Taxonomy to and from a JSON object with four optional keys, handing each value to its
 * own adapter from Moshi. fromJson fills four local variables as keys arrive in any order and
 * builds Taxonomy once the object closes. toJson writes the keys back in a fixed order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GENERATED CODE
 */
internal class TaxonomyJsonAdapter(moshi: Moshi) : JsonAdapter<Taxonomy>() {
    /**
     * The key order here fixes the indices used in fromJson: tags 0, primary_site 1, sites 2,
     * seo_keywords 3. Reordering this list therefore requires updating the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tags", "primary_site", "sites",
            "seo_keywords")

    /**
     * Lists use Types.newParameterizedType so that Moshi resolves the element type, for example
     * Tag, rather than a raw List.
     */
    private val tagsAdapter: JsonAdapter<List<Tag>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Tag::class.java), emptySet(),
                    "tags")

    private val primarySiteAdapter: JsonAdapter<Site?> =
            moshi.adapter(Site::class.java, emptySet(), "primarySite")

    private val sitesAdapter: JsonAdapter<List<Site>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Site::class.java), emptySet(),
                    "sites")

    private val seoKeywordsAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "seoKeywords")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Taxonomy").append(')')
    }

    override fun fromJson(reader: JsonReader): Taxonomy {
        var tags: List<Tag>? = null
        var primarySite: Site? = null
        var sites: List<Site>? = null
        var seoKeywords: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, and a missing or null key
            // leaves its property null.
            when (reader.selectName(options)) {
                0 -> tags = tagsAdapter.fromJson(reader)
                1 -> primarySite = primarySiteAdapter.fromJson(reader)
                2 -> sites = sitesAdapter.fromJson(reader)
                3 -> seoKeywords = seoKeywordsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Taxonomy(
                tags = tags,
                primarySite = primarySite,
                sites = sites,
                seoKeywords = seoKeywords)
    }

    override fun toJson(writer: JsonWriter, value: Taxonomy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output keys use the snake_case JSON names, not the Kotlin property names, so the result
        // reads back through fromJson.
        writer.beginObject()
        writer.name("tags")
        tagsAdapter.toJson(writer, value.tags)
        writer.name("primary_site")
        primarySiteAdapter.toJson(writer, value.primarySite)
        writer.name("sites")
        sitesAdapter.toJson(writer, value.sites)
        writer.name("seo_keywords")
        seoKeywordsAdapter.toJson(writer, value.seoKeywords)
        writer.endObject()
    }
}
