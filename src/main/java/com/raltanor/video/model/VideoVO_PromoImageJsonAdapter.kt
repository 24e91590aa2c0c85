/*
 * Converts a VideoVO.PromoImage to and from a JSON object. The only member it reads or writes is
 * image, and it delegates that nested object to the Image adapter Moshi supplies. Any other member
 * in the input is skipped.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VideoVO_PromoImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoVO.PromoImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image")

    private val imageAdapter: JsonAdapter<VideoVO.PromoImage.Image?> = moshi.adapter(VideoVO.PromoImage.Image::class.java,
        emptySet(), "image")

    /**
     * Capacity 40 is 21 for the prefix, 18 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("VideoVO.PromoImage").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.PromoImage {
        // Stays null when the input has no image member; if the member repeats, the last one wins.
        var image: VideoVO.PromoImage.Image? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> image = imageAdapter.fromJson(reader)
                -1 -> {
                    // Any member other than image is skipped, name first and then value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.PromoImage(
            image = image
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.PromoImage?) {
        // Null PromoImage values must go through a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The image name is written even when the field is null.
        writer.beginObject()
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.endObject()
    }
}
