/*
 * Converts a JSON object into Source and back. The five nullable string fields share one String
 * adapter, and additional_properties goes through a map adapter keyed by strings. fromJson
 * collects each known key into a local and skips the rest, so missing keys become null. toJson
 * writes the six keys in the same order as options.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * @see Source
 *
 * SourceJsonAdapter is a generated subclass of JsonAdapter.toString()
 * ```
 * GeneratedJsonAdapter(Source)
 * ```
 */
public class SourceJsonAdapter(moshi: Moshi) :
    JsonAdapter<Source>() {
    /**
     * Order is important when toJson or fromJson
     * method is used.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("source_id", "source_type",
        "name", "system", "edit_url", "additional_properties")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "source_id"
    )

    /**
     * The value type is a wildcard subtype of Any, so values may be any JSON type. Moshi yields
     * nested objects as maps, arrays as lists and numbers as Double, so {"n": 3} reads back with
     * 3.0.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
        Types.newParameterizedType(kotlin.collections.Map::class.java, String::class.java,
            Types.subtypeOf(kotlin.Any::class.java)),
        emptySet(), "additional_properties"
    )

    override fun fromJson(reader: JsonReader): Source {
        var source_id: String? = null
        var source_type: String? = null
        var name: String? = null
        var system: String? = null
        var edit_url: String? = null
        var additional_properties: Map<String, Any?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Placing -1 first is harmless, because the order of constant branches does not
            // matter. What matters is that 0 to 5 match the positions in options, so adding a key
            // means appending it there and adding a matching branch here.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> source_id = stringAdapter.fromJson(reader)
                1 -> source_type = stringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
                3 -> system = stringAdapter.fromJson(reader)
                4 -> edit_url = stringAdapter.fromJson(reader)
                5 -> additional_properties = mapAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Source(source_id=source_id, source_type=source_type, name=name, system=system,
            edit_url=edit_url, additional_properties=additional_properties)
    }

    override fun toJson(writer: JsonWriter, value_: Source?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source_id")
        stringAdapter.toJson(writer, value_.source_id)
        writer.name("source_type")
        stringAdapter.toJson(writer, value_.source_type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("system")
        stringAdapter.toJson(writer, value_.system)
        writer.name("edit_url")
        stringAdapter.toJson(writer, value_.edit_url)
        writer.name("additional_properties")
        mapAdapter.toJson(writer, value_.additional_properties)
        writer.endObject()
    }

    /**
     * The capacity 28 is the exact length of the result: 21 characters for the prefix, 6 for
     * Source and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Source").append(')')
    }
}
