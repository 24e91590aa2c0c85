/*
 * Converts the credits block of a video between JSON and VideoVO.CreditsVO, where contributors and
 * hostTalent are string lists and editor and source are single strings. Two Moshi adapters are
 * built once per instance and shared: the list adapter serves both list properties and the string
 * adapter serves both scalar ones. Reading fills nullable locals by key index and builds the
 * object at the end; writing emits all four names whether or not their values are null.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class VideoVO_CreditsVOJsonAdapter(moshi: Moshi) : JsonAdapter<VideoVO.CreditsVO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contributors", "editor",
            "hostTalent", "source")

    /**
     * MutableList::class.java is java.util.List, so this requests an adapter for List<String>.
     */
    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(MutableList::class.java,
            String::class.java), emptySet(), "contributors")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.javaObjectType,
            emptySet(), "editor")

    public override fun fromJson(reader: JsonReader): VideoVO.CreditsVO {
        var contributors: List<String>? = null
        var editor: String? = null
        var hostTalent: List<String>? = null
        var source: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Indexes 0 and 2 go through listAdapter and 1 and 3 through stringAdapter,
                // matching the option order contributors, editor, hostTalent, source.
                0 -> contributors = listAdapter.fromJson(reader)
                1 -> editor = stringAdapter.fromJson(reader)
                2 -> hostTalent = listAdapter.fromJson(reader)
                3 -> source = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped name first, then value, so extra fields in the
                    // input do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoVO.CreditsVO(
            contributors,
            editor,
            hostTalent,
            source
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; callers needing nullable output must
     * wrap this adapter with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: VideoVO.CreditsVO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contributors")
        listAdapter.toJson(writer, value_.contributors)
        writer.name("editor")
        stringAdapter.toJson(writer, value_.editor)
        writer.name("hostTalent")
        listAdapter.toJson(writer, value_.hostTalent)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    /**
     * 39 = 21 for the prefix + 17 for VideoVO.CreditsVO + 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("VideoVO.CreditsVO").append(')')
    }
}
