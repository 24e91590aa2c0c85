/*
 * Converts Slate to and from a JSON object with the keys id, filename, key, bucket, url and
 * duration. fromJson collects each value into a nullable local and then builds the object. It
 * requires duration but lets the five strings be missing or null. The two child adapters are
 * looked up from moshi once, at construction, and reused on every call.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SlateJsonAdapter(moshi: Moshi) : JsonAdapter<Slate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "filename", "key", "bucket", "url", "duration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Int::class.java is the primitive int type, matching the non-null duration property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "duration")

    override fun fromJson(reader: JsonReader): Slate {
        var id: String? = null
        var filename: String? = null
        var key: String? = null
        var bucket: String? = null
        var url: String? = null
        var duration: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                    0 -> id = stringAdapter.fromJson(reader)
                    1 -> filename = stringAdapter.fromJson(reader)
                    2 -> key = stringAdapter.fromJson(reader)
                    3 -> bucket = stringAdapter.fromJson(reader)
                    4 -> url = stringAdapter.fromJson(reader)
                    5 -> {
                        // An explicit null duration is rejected here rather than stored.
                        duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
        reader.endObject()
        // With no "duration" key the local is still null, so missingProperty throws. For example,
        // {"id":"a"} fails, while {"duration":5} gives a Slate with five null strings.
        return Slate(id, filename, key, bucket, url, duration ?: throw Util.missingProperty("duration", "duration", reader))
    }

    override fun toJson(writer: JsonWriter, value: Slate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("filename")
        stringAdapter.toJson(writer, value.filename)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("bucket")
        stringAdapter.toJson(writer, value.bucket)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.endObject()
    }

    /**
     * The capacity 27 is the exact length of the result: 21 characters of prefix, 5 for Slate and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Slate").append(')')
    }
}
