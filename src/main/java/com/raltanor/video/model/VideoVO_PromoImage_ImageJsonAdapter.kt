/*
 * Converts a VideoVO.PromoImage.Image to and from a JSON object with six optional members. It uses
 * three shared adapters from Moshi: one for the strings caption, photographer and url, one for the
 * untyped credits list, and one for the integers height and width. fromJson matches each member
 * name to its index in the options table, decodes the value into a local and builds the Image once
 * the object closes. toJson writes the six names back in table order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VideoVO_PromoImage_ImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoVO.PromoImage.Image>() {
    /**
     * The index of each name is the branch number in fromJson, for example 2 for height and 5 for
     * width; reordering this list without changing those branches would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("caption", "credits", "height",
        "photographer", "url", "width")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "caption")

    /**
     * Elements have no declared type, so numbers in credits are read as Double, for example [3]
     * becomes [3.0].
     */
    private val listAdapter: JsonAdapter<List<Any?>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Any::class.java), emptySet(), "credits")

    /**
     * Shared by height and width; a non-integer number such as 1.5 in either member makes this
     * adapter fail rather than round.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "height")

    /**
     * Capacity 46 is 21 for the prefix, 24 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("VideoVO.PromoImage.Image").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.PromoImage.Image {
        // Every member left out of the input stays null, and a duplicated name keeps the last
        // value read.
        var caption: String? = null
        var credits: List<Any?>? = null
        var height: Int? = null
        var photographer: String? = null
        var url: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> caption = stringAdapter.fromJson(reader)
                1 -> credits = listAdapter.fromJson(reader)
                2 -> height = intAdapter.fromJson(reader)
                3 -> photographer = stringAdapter.fromJson(reader)
                4 -> url = stringAdapter.fromJson(reader)
                5 -> width = intAdapter.fromJson(reader)
                -1 -> {
                    // An unknown member's name and whole value are skipped so reading continues at
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.PromoImage.Image(
            caption = caption,
            credits = credits,
            height = height,
            photographer = photographer,
            url = url,
            width = width
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.PromoImage.Image?) {
        // Writing a null Image throws; wrap this adapter with nullSafe() for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are written in table order, whether or not their fields are null.
        writer.beginObject()
        writer.name("caption")
        stringAdapter.toJson(writer, value.caption)
        writer.name("credits")
        listAdapter.toJson(writer, value.credits)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("photographer")
        stringAdapter.toJson(writer, value.photographer)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.endObject()
    }
}
