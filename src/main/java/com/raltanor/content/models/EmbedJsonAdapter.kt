/*
 * Converts Embed objects to and from JSON objects with Moshi, using the keys id, url and config.
 * One string adapter serves both id and url. config goes through a map adapter with String keys
 * and values of any type. fromJson skips unknown keys, and toJson writes all three names in order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EmbedJsonAdapter(moshi: Moshi) : JsonAdapter<Embed>() {
    /**
     * selectName returns 0 for id, 1 for url and 2 for config, which matches the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "url",
        "config")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val configAdapter: JsonAdapter<Map<String, *>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "config")

    /**
     * 27 equals the length of "GeneratedJsonAdapter(Embed)": 21 + 5 + 1.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Embed").append(')')
    }

    override fun fromJson(reader: JsonReader): Embed {
        var id: String? = null
        var url: String? = null
        var config: Map<String, *>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> url = stringAdapter.fromJson(reader)
                2 -> config = configAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing keys stay null, so {} gives Embed(null, null, null).
        return Embed(id, url, config)
    }

    override fun toJson(writer: JsonWriter, value: Embed?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("config")
        configAdapter.toJson(writer, value.config)
        writer.endObject()
    }
}
