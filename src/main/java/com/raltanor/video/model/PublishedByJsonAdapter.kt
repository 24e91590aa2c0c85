/*
 * Maps PublishedBy to and from a JSON object keyed email, name and lastname, all read and written
 * through a single String adapter from the supplied Moshi. fromJson fills three locals that start
 * as null and ignores any other key; toJson writes the three keys in that same order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PublishedByJsonAdapter(moshi: Moshi) : JsonAdapter<PublishedBy>() {
    /**
     * Indices 0, 1 and 2 from selectName correspond to these names in order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "name", "lastname")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Capacity 33 matches the 21-character prefix, 11 for PublishedBy and the parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PublishedBy").append(')')
    }

    override fun fromJson(reader: JsonReader): PublishedBy {
        var email: String? = null
        var name: String? = null
        var lastname: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> lastname = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PublishedBy(
            email = email,
            name = name,
            lastname = lastname
        )
    }

    override fun toJson(writer: JsonWriter, value: PublishedBy?) {
        // A null PublishedBy throws here; only a nullSafe() wrapper turns it into JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("lastname")
        stringAdapter.toJson(writer, value.lastname)
        writer.endObject()
    }
}
