/*
 * Turns a StoryLength into a JSON object and back using Moshi. The object holds eight integer
 * counts (words, inches, lines and characters, each planned and actual) and one encoding string.
 * Writing emits all nine keys in a fixed order. Reading accepts the keys in any order, leaves
 * missing ones null and skips keys it does not know. Both directions pass each value to one of two
 * shared Moshi adapters, one for Int and one for String.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StoryLengthJsonAdapter(moshi: Moshi) :
    JsonAdapter<StoryLength>() {
    /**
     * Name table for selectName: the index of each key here is its branch number in fromJson, so
     * adding or reordering keys means changing both together.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "word_count_planned",
        "word_count_actual",
        "inch_count_planned",
        "inch_count_actual",
        "line_count_planned",
        "line_count_actual",
        "character_count_planned",
        "character_count_actual",
        "character_encoding")
    /**
     * Uses the boxed Integer type and is shared by all eight count fields, which are read into
     * nullable Int? locals.
     */
    val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "word_count_planned")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "character_encoding")

    /**
     * Writes the nine keys in the same order as options, though fromJson does not depend on that
     * order.
     */
    override fun toJson(writer: JsonWriter, value_: StoryLength?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("word_count_planned")
        integerAdapter.toJson(writer, value_.word_count_planned)
        writer.name("word_count_actual")
        integerAdapter.toJson(writer, value_.word_count_actual)
        writer.name("inch_count_planned")
        integerAdapter.toJson(writer, value_.inch_count_planned)
        writer.name("inch_count_actual")
        integerAdapter.toJson(writer, value_.inch_count_actual)
        writer.name("line_count_planned")
        integerAdapter.toJson(writer, value_.line_count_planned)
        writer.name("line_count_actual")
        integerAdapter.toJson(writer, value_.line_count_actual)
        writer.name("character_count_planned")
        integerAdapter.toJson(writer, value_.character_count_planned)
        writer.name("character_count_actual")
        integerAdapter.toJson(writer, value_.character_count_actual)
        writer.name("character_encoding")
        stringAdapter.toJson(writer, value_.character_encoding)
        writer.endObject()
    }

    /**
     * Each field starts null, so a key absent from the JSON yields null in the result, and if a
     * key repeats, the later value wins.
     */
    override fun fromJson(reader: JsonReader): StoryLength {
        var word_count_planned: Int? = null
        var word_count_actual: Int? = null
        var inch_count_planned: Int? = null
        var inch_count_actual: Int? = null
        var line_count_planned: Int? = null
        var line_count_actual: Int? = null
        var character_count_planned: Int? = null
        var character_count_actual: Int? = null
        var character_encoding: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, for example 5 for "line_count_actual",
            // or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 -> word_count_planned = integerAdapter.fromJson(reader)
                1 -> word_count_actual = integerAdapter.fromJson(reader)
                2 -> inch_count_planned = integerAdapter.fromJson(reader)
                3 -> inch_count_actual = integerAdapter.fromJson(reader)
                4 -> line_count_planned = integerAdapter.fromJson(reader)
                5 -> line_count_actual = integerAdapter.fromJson(reader)
                6 -> character_count_planned = integerAdapter.fromJson(reader)
                7 -> character_count_actual = integerAdapter.fromJson(reader)
                8 -> character_encoding = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must follow the StoryLength constructor or
        // values would land in the wrong fields.
        return StoryLength(word_count_planned,
            word_count_actual,
            inch_count_planned,
            inch_count_actual,
            line_count_planned,
            line_count_actual,
            character_count_planned,
            character_count_actual,
            character_encoding)
    }
    override fun toString(): String {
        return "GeneratedJsonAdapter(StoryLength)"
    }
}
