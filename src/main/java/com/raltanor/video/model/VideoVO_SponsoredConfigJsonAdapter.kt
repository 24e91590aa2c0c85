/*
 * Converts a VideoVO.SponsoredConfig to and from a JSON object with three optional members.
 * linkUrl and logoUrl are read and written through one shared String adapter, and sponsoredVideo
 * through a Boolean adapter. fromJson collects each matched member into a local and builds the
 * result after the closing brace. toJson writes the three names in the order of the options table.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoVO_SponsoredConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoVO.SponsoredConfig>() {
    /**
     * Indices 0 to 2 here select the branches in fromJson, so this order and those branches must
     * change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("linkUrl", "logoUrl",
        "sponsoredVideo")

    /**
     * Shared by linkUrl and logoUrl; "linkUrl" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "linkUrl")

    /**
     * Reads only JSON true or false for sponsoredVideo; a quoted "true" makes it fail.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "sponsoredVideo")

    /**
     * Capacity 45 is 21 for the prefix, 23 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("VideoVO.SponsoredConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.SponsoredConfig {
        var linkUrl: String? = null
        var logoUrl: String? = null
        var sponsoredVideo: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> linkUrl = stringAdapter.fromJson(reader)
                1 -> logoUrl = stringAdapter.fromJson(reader)
                2 -> sponsoredVideo = booleanAdapter.fromJson(reader)
                -1 -> {
                    // The unknown member's name and whole value are dropped so the loop continues
                    // at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.SponsoredConfig(
            linkUrl = linkUrl,
            logoUrl = logoUrl,
            sponsoredVideo = sponsoredVideo
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.SponsoredConfig?) {
        // Null SponsoredConfig values need this adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are written even when their fields are null.
        writer.beginObject()
        writer.name("linkUrl")
        stringAdapter.toJson(writer, value.linkUrl)
        writer.name("logoUrl")
        stringAdapter.toJson(writer, value.logoUrl)
        writer.name("sponsoredVideo")
        booleanAdapter.toJson(writer, value.sponsoredVideo)
        writer.endObject()
    }
}
