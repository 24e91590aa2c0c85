/*
 * Converts Comments objects to and from JSON with Moshi, using an int, a boolean and a map adapter
 * built once in the constructor. fromJson reads keys in any order into nullable locals and then
 * builds Comments; toJson writes all five keys in a fixed order through the same adapters.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CommentsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Comments>() {
    /**
     * selectName returns the position of a key in this list, which the when branches in fromJson
     * depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comments_period",
        "allow_comments", "display_comments", "moderation_required", "additional_properties")

    /**
     * javaObjectType requests the boxed Integer type, so JSON null can be read into the nullable
     * field instead of failing as a primitive.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "comments_period")

    /**
     * One boxed Boolean adapter is shared by all three flag fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "allow_comments")

    private val mapAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    override fun fromJson(reader: JsonReader): Comments {
        var comments_period: Int? = null
        var allow_comments: Boolean? = null
        var display_comments: Boolean? = null
        var moderation_required: Boolean? = null
        var additional_properties: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys absent from the JSON stay null; for {"allow_comments":true} only allow_comments
            // is set, and the later of two duplicate keys wins.
            when (reader.selectName(options)) {
                0 -> comments_period = intAdapter.fromJson(reader)
                1 -> allow_comments = booleanAdapter.fromJson(reader)
                2 -> display_comments = booleanAdapter.fromJson(reader)
                3 -> moderation_required = booleanAdapter.fromJson(reader)
                4 -> additional_properties = mapAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key and its whole value are both consumed, so extra server fields
                    // never break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Comments(
            comments_period = comments_period, allow_comments = allow_comments,
            display_comments = display_comments, moderation_required = moderation_required,
            additional_properties = additional_properties)
    }

    override fun toJson(writer: JsonWriter, value: Comments?) {
        // Null is refused here; wrap with nullSafe() to write a null Comments.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comments_period")
        intAdapter.toJson(writer, value.comments_period)
        writer.name("allow_comments")
        booleanAdapter.toJson(writer, value.allow_comments)
        writer.name("display_comments")
        booleanAdapter.toJson(writer, value.display_comments)
        writer.name("moderation_required")
        booleanAdapter.toJson(writer, value.moderation_required)
        writer.name("additional_properties")
        mapAdapter.toJson(writer, value.additional_properties)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Comments)"
    }
}
