/*
 * Converts the DateConfig part of a video's content config between a JSON object and the Kotlin
 * class, with all eight date fields read and written as nullable Long values through one shared
 * Moshi adapter. Reading walks the object's keys once, matching each against a fixed name table
 * and keeping the last value seen for each key; writing emits all eight names in a fixed order.
 * Both directions rely on the options table order matching the when branch indexes and the
 * constructor argument order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VideoVO_ContentConfig_DateConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoVO.ContentConfig.DateConfig>() {
    /**
     * Indexes here are the branch numbers in fromJson, from 0 for dateCreated to 7 for
     * publicationStartDate, so inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dateCreated",
            "dateFirstPublished", "dateLastPublished", "datePublished", "dateUpdated", "displayDate",
            "publicationEndDate", "publicationStartDate")

    /**
     * Boxed Long lookup so that nullable values can pass through; this one adapter serves all
     * eight properties even though the label given is dateCreated.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaObjectType,
            emptySet(), "dateCreated")

    public override fun fromJson(reader: JsonReader): VideoVO.ContentConfig.DateConfig {
        // Each local starts null, so a key missing from the input yields a null property rather
        // than an error.
        var dateCreated: Long? = null
        var dateFirstPublished: Long? = null
        var dateLastPublished: Long? = null
        var datePublished: Long? = null
        var dateUpdated: Long? = null
        var displayDate: Long? = null
        var publicationEndDate: Long? = null
        var publicationStartDate: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a matching name and returns its index; if a key appears twice,
            // the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> dateCreated = longAdapter.fromJson(reader)
                1 -> dateFirstPublished = longAdapter.fromJson(reader)
                2 -> dateLastPublished = longAdapter.fromJson(reader)
                3 -> datePublished = longAdapter.fromJson(reader)
                4 -> dateUpdated = longAdapter.fromJson(reader)
                5 -> displayDate = longAdapter.fromJson(reader)
                6 -> publicationEndDate = longAdapter.fromJson(reader)
                7 -> publicationStartDate = longAdapter.fromJson(reader)
                -1 -> {
                    // On -1 the name has not been consumed, so it must be skipped before its
                    // value, or the reader would still be positioned on the name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.ContentConfig.DateConfig(
            dateCreated,
            dateFirstPublished,
            dateLastPublished,
            datePublished,
            dateUpdated,
            displayDate,
            publicationEndDate,
            publicationStartDate
        )
    }

    /**
     * Every name is written even when its value is null; the null is handed to longAdapter, which
     * decides how it is emitted.
     */
    public override fun toJson(writer: JsonWriter, value_: VideoVO.ContentConfig.DateConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dateCreated")
        longAdapter.toJson(writer, value_.dateCreated)
        writer.name("dateFirstPublished")
        longAdapter.toJson(writer, value_.dateFirstPublished)
        writer.name("dateLastPublished")
        longAdapter.toJson(writer, value_.dateLastPublished)
        writer.name("datePublished")
        longAdapter.toJson(writer, value_.datePublished)
        writer.name("dateUpdated")
        longAdapter.toJson(writer, value_.dateUpdated)
        writer.name("displayDate")
        longAdapter.toJson(writer, value_.displayDate)
        writer.name("publicationEndDate")
        longAdapter.toJson(writer, value_.publicationEndDate)
        writer.name("publicationStartDate")
        longAdapter.toJson(writer, value_.publicationStartDate)
        writer.endObject()
    }

    /**
     * The capacity 54 is the exact length of the result: 21 for the prefix, 32 for the type name
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("VideoVO.ContentConfig.DateConfig").append(')')
    }
}
