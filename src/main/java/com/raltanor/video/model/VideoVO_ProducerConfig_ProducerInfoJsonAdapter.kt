/*
 * Converts a VideoVO.ProducerConfig.ProducerInfo to and from a JSON object of four optional string
 * members: email, lastname, name and samAccountName. All four go through the one String adapter
 * from Moshi. fromJson fills one local per member as its name is matched and builds the result
 * after the object closes. toJson writes the four names in the same order as the options table.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoVO_ProducerConfig_ProducerInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoVO.ProducerConfig.ProducerInfo>() {
    /**
     * The branches of fromJson rely on this index order, from 0 for email through 3 for
     * samAccountName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "lastname", "name",
        "samAccountName")

    /**
     * Shared by all four members; "email" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "email")

    /**
     * Capacity 57 is 21 prefix characters, 35 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("VideoVO.ProducerConfig.ProducerInfo")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.ProducerConfig.ProducerInfo {
        // An absent member ends as null; for a repeated name the last occurrence wins.
        var email: String? = null
        var lastname: String? = null
        var name: String? = null
        var samAccountName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader)
                1 -> lastname = stringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
                3 -> samAccountName = stringAdapter.fromJson(reader)
                -1 -> {
                    // The unknown member's name and its whole value are consumed so the loop
                    // resumes at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.ProducerConfig.ProducerInfo(
            email = email,
            lastname = lastname,
            name = name,
            samAccountName = samAccountName
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.ProducerConfig.ProducerInfo?) {
        // A null ProducerInfo cannot be written directly; callers must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written even when their fields are null.
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("lastname")
        stringAdapter.toJson(writer, value.lastname)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("samAccountName")
        stringAdapter.toJson(writer, value.samAccountName)
        writer.endObject()
    }
}
