/*
 * Maps Site to and from a JSON object whose six keys match the options list, with "_id" feeding
 * the id property. Every field is optional: a missing key or a JSON null leaves that field null,
 * so fromJson never reports a missing property. One string adapter serves all five text fields,
 * and a boxed-Boolean adapter serves primary. toJson writes all six names in a fixed order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SiteJsonAdapter(moshi: Moshi) : JsonAdapter<Site>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "_id", "version", "name", "path", "primary")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "type")

    /**
     * Requested with the boxed type because primary is a nullable Boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "primary")

    override fun fromJson(reader: JsonReader): Site {
        var type: String? = null
        var id: String? = null
        var version: String? = null
        var name: String? = null
        var path: String? = null
        var primary: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                    0 -> type = stringAdapter.fromJson(reader)
                    // Index 1 is "_id"; a repeated key overwrites the earlier value, so the last
                    // occurrence wins.
                    1 -> id = stringAdapter.fromJson(reader)
                    2 -> version = stringAdapter.fromJson(reader)
                    3 -> name = stringAdapter.fromJson(reader)
                    4 -> path = stringAdapter.fromJson(reader)
                    5 -> primary = booleanAdapter.fromJson(reader)
                    -1 -> {
                        // Unmatched names are skipped together with their values, so extra keys in
                        // the input are ignored.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
        reader.endObject()
        return Site(type, id, version, name, path, primary)
    }

    override fun toJson(writer: JsonWriter, value: Site?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("primary")
        booleanAdapter.toJson(writer, value.primary)
        writer.endObject()
    }

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Site").append(')')
    }
}
