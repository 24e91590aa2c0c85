package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * Adapter for JSON serialization of [ContentRestrictions] objects.
 * This class handles the conversion between JSON data and the [ContentRestrictions] data structure,
 * ensuring proper mapping of fields like content code, embargo, and geographic restrictions.
 * 
 * @param moshi The Moshi instance used for JSON processing
 */
class ContentRestrictionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentRestrictions>() {
    /**
     * Configuration for JSON field names.
     * Defines the exact field names used in the JSON input.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content_code",
        "embargo",
        "geo"
    )

    /**
     * Adapter for String type.
     * Handles serialization of string-typed fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "content_code"
    )

    /**
     * Adapter for Embargo type.
     * Handles serialization of embargo-related fields.
     */
    private val embargoAdapter: JsonAdapter<ContentRestrictions.Embargo?> = moshi.adapter(
        ContentRestrictions.Embargo::class.java,
        emptySet(),
        "embargo"
    )

    /**
     * Adapter for Geo type.
     * Handles serialization of geographic restriction fields.
     */
    private val geoAdapter: JsonAdapter<Geo?> = moshi.adapter(
        Geo::class.java,
        emptySet(),
        "geo"
    )

    /**
     * Reads a JSON document and converts it to a [ContentRestrictions] object.
     * 
     * @param reader The JSON reader to parse data from
     * @return A [ContentRestrictions] object containing the parsed data
     * @throws IOException if the JSON is malformed
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ContentRestrictions {
        // Fails unless the next token opens an object. A JSON null here is rejected too, so
        // nullable input needs nullSafe().
        reader.beginObject()
        // A key missing from the input leaves its field null. A key seen twice keeps its later
        // value.
        var contentCode: String? = null
        var embargo: ContentRestrictions.Embargo? = null
        var geo: Geo? = null
        while (reader.hasNext()) {
            // Indices 0 to 2 follow the order of names in options, so reordering that list means
            // renumbering these branches.
            when (reader.selectName(options)) {
                // Parse content_code field
                0 -> contentCode = stringAdapter.fromJson(reader)
                // Parse embargo field
                1 -> embargo = embargoAdapter.fromJson(reader)
                // Parse geo field
                2 -> geo = geoAdapter.fromJson(reader)
                // Skip unknown fields
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value. That value may be of any JSON shape, including nested objects and
                    // arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentRestrictions(
            content_code = contentCode,
            embargo = embargo,
            geo = geo
        )
    }

    /**
     * Converts a [ContentRestrictions] object to JSON and writes it to the provided writer.
     * 
     * @param writer The JSON writer to serialize to
     * @param value The [ContentRestrictions] object to serialize
     * @throws IOException if writing fails
     * @throws NullPointerException if value is null
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ContentRestrictions?) {
        // A top-level null is rejected rather than written. Null properties inside a non-null
        // value are handed to their field adapters instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is named even when its value is null. With the writer's serializeNulls left
        // off, those null pairs are dropped from the output.
        writer.name("content_code")
        stringAdapter.toJson(writer, value.content_code)
        writer.name("embargo")
        embargoAdapter.toJson(writer, value.embargo)
        writer.name("geo")
        geoAdapter.toJson(writer, value.geo)
        writer.endObject()
    }

    /**
     * Returns a string representation of this adapter.
     * 
     * @return A string in the format "GeneratedJsonAdapter(ContentRestrictions)"
     */
    override fun toString(): String = buildString(41) {
        // Capacity 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the
        // closing bracket.
        append("GeneratedJsonAdapter(")
        append("ContentRestrictions")
        append(')')
    }
}
