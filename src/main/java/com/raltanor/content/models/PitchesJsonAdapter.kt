/*
 * Converts Pitches values to and from JSON objects with three optional properties: a free-form map
 * and two typed lists. Each property has its own delegate adapter, resolved from Moshi at
 * construction, and fromJson routes names by options index to those delegates, skipping unknown
 * names. toJson writes all three names in fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PitchesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Pitches>() {
    /**
     * Indices 0, 1 and 2 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("additional_properties", "platform", "publication")

    /**
     * The value type is a wildcard subtype of Any rather than Any itself, matching the out
     * variance Kotlin gives the value parameter of Map.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    private val platformListAdapter: JsonAdapter<List<PlatformPitch>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlatformPitch::class.java),
            emptySet(), "platform")

    private val publicationListAdapter: JsonAdapter<List<PublicationPitch>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PublicationPitch::class.java),
            emptySet(), "publication")

    override fun fromJson(reader: JsonReader): Pitches {
        var additionalProperties: Map<String, Any>? = null
        var platform: List<PlatformPitch>? = null
        var publication: List<PublicationPitch>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    additionalProperties = mapAdapter.fromJson(reader)
                }

                1 -> {
                    platform = platformListAdapter.fromJson(reader)
                }

                2 -> {
                    publication = publicationListAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName drops the unmatched name, its value must be skipped as well,
                    // or the next selectName would meet a value where it expects a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Pitches(
            additional_properties = additionalProperties,
            platform = platform,
            publication = publication
        )
    }

    override fun toJson(writer: JsonWriter, value: Pitches?) {
        // Writing a null Pitches throws; nullSafe() is needed to emit JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("additional_properties")
        mapAdapter.toJson(writer, value.additional_properties)
        writer.name("platform")
        platformListAdapter.toJson(writer, value.platform)
        writer.name("publication")
        publicationListAdapter.toJson(writer, value.publication)
        writer.endObject()
    }

    /**
     * Capacity 29 is the exact result length: 21 characters, plus 7 for "Pitches", plus 1.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Pitches").append(')')
    }
}
