/*
 * Reads and writes a Links.InterstitialLink as a flat JSON object of nine keys, each bound to the
 * constructor parameter of the same name. Adapters for strings, the channel list, the free-form
 * map, the nested Text caption and the Image are obtained from the Moshi instance once, at
 * construction, and are reused on every call. fromJson walks the keys in whatever order they
 * arrive and fills nullable locals, whereas toJson always writes the keys in the order of the
 * option table.
 */
package com.raltanor.content.models

import android.annotation.SuppressLint
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Links_InterstitialLinkJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Links.InterstitialLink>() {
    /**
     * selectName returns the position of a key in this list, so indices 0 to 8 in fromJson depend
     * on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "subtype",
            "channels", "alignment", "additional_properties", "url", "content", "description",
            "image")

    /**
     * Shared by the five string fields _id, subtype, alignment, url and content.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "_id")

    private val channelsAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "channels")

    /**
     * Values are typed as Any, so Moshi's general object adapter decodes them, giving maps, lists,
     * strings, booleans and Double for every JSON number.
     */
    private val additionalPropertiesAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

    /**
     * The caption is a full Text block, so its JSON must be an object that the Text adapter of
     * this Moshi instance can read.
     */
    private val descriptionAdapter: JsonAdapter<Links.Text?> =
            moshi.adapter(Links.Text::class.java, emptySet(), "description")

    private val imageAdapter: JsonAdapter<Image?> =
            moshi.adapter(Image::class.java, emptySet(), "image")

    @SuppressLint("WrongConstant")
    override fun fromJson(reader: JsonReader): Links.InterstitialLink {
        // Each local stays null unless its key appears, so missing keys produce null properties
        // and no error.
        var _id: String? = null
        var subtype: String? = null
        var channels: List<String>? = null
        var alignment: String? = null
        var additionalProperties: Map<String, Any?>? = null
        var url: String? = null
        var content: String? = null
        var description: Links.Text? = null
        var image: Image? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Given {"url":"u","foo":[1,2],"url":"v"}, index 5 sets url to "u", "foo" yields -1
            // and is skipped, then the second "url" overwrites it with "v".
            when(reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> subtype = stringAdapter.fromJson(reader)
                2 -> channels = channelsAdapter.fromJson(reader)
                3 -> alignment = stringAdapter.fromJson(reader)
                4 -> additionalProperties = additionalPropertiesAdapter.fromJson(reader)
                5 -> url = stringAdapter.fromJson(reader)
                6 -> content = stringAdapter.fromJson(reader)
                7 -> description = descriptionAdapter.fromJson(reader)
                8 -> image = imageAdapter.fromJson(reader)
                -1 -> {
                    // The name must be skipped before the value because a -1 result leaves it
                    // unread; skipValue also passes over any nested array or object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Links.InterstitialLink(
                _id = _id,
                subtype = subtype,
                channels = channels,
                alignment = alignment,
                additional_properties = additionalProperties,
                url = url,
                content = content,
                description = description,
                image = image
        )
    }

    @SuppressLint("WrongConstant")
    override fun toJson(writer: JsonWriter, value: Links.InterstitialLink?): Unit {
        // Writing a null link directly is rejected here rather than emitting a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are named even when a field is null, and the nested adapter writes a JSON
        // null that the writer keeps or drops according to its serializeNulls setting.
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value._id)
        writer.name("subtype")
        stringAdapter.toJson(writer, value.subtype)
        writer.name("channels")
        channelsAdapter.toJson(writer, value.channels)
        writer.name("alignment")
        stringAdapter.toJson(writer, value.alignment)
        writer.name("additional_properties")
        additionalPropertiesAdapter.toJson(writer, value.additional_properties)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"Links.InterstitialLink"})"
}
