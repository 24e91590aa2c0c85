/*
 * Reads and writes Syndication as a JSON object whose only known key is search, holding a boxed
 * Boolean so that null can be represented.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GENERATED CODE
 */
internal class SyndicationJsonAdapter(moshi: Moshi) : JsonAdapter<Syndication>() {
    private val options: JsonReader.Options = JsonReader.Options.of("search")

    /**
     * javaObjectType asks for java.lang.Boolean rather than the primitive, so the adapter accepts
     * a JSON null.
     */
    private val searchAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "search")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Syndication").append(')')
    }

    override fun fromJson(reader: JsonReader): Syndication {
        var search: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> search = searchAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value after the name keeps the reader aligned on the next key,
                    // whatever shape the unknown value has.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Syndication(
                search = search)
    }

    override fun toJson(writer: JsonWriter, value: Syndication?) {
        // A null Syndication is rejected here, while a null search field is written through
        // searchAdapter instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("search")
        searchAdapter.toJson(writer, value.search)
        writer.endObject()
    }
}
