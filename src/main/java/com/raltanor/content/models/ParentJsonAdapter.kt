/*
 * Converts Parent values to and from JSON objects holding eleven optional string properties by
 * driving a Moshi JsonReader and JsonWriter directly. Reading routes each property by its options
 * index into a local variable and builds Parent only after the object closes. Writing emits every
 * name in one fixed order through a single shared string adapter.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Parent>() {
    /**
     * Positions here are the indices selectName returns, so this order must stay aligned with the
     * when branches in fromJson; for example "goldfish" is index 4 and lands in goldfish.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clone", "matTest", "ellipsis", "test",
        "goldfish", "default", "cloneSomesite", "nativeAppBar", "cloneLaur", "cloneTest",
        "nativeApp")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "clone")

    override fun fromJson(reader: JsonReader): Parent {
        // Each local starts null, so a property missing from the JSON reaches Parent as null, and
        // a repeated name overwrites the earlier value.
        var clone: String? = null
        var matTest: String? = null
        var ellipsisTest: String? = null
        var test: String? = null
        var goldfish: String? = null
        var defaultTest: String? = null
        var cloneSomesite: String? = null
        var nativeAppBar: String? = null
        var cloneLaur: String? = null
        var cloneTest: String? = null
        var nativeApp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clone = stringAdapter.fromJson(reader)
                1 -> matTest = stringAdapter.fromJson(reader)
                // The JSON name "ellipsis" is held in ellipsisTest and passed on as Parent's
                // ellipsis; "default" at index 5 goes the same way through defaultTest.
                2 -> ellipsisTest = stringAdapter.fromJson(reader)
                3 -> test = stringAdapter.fromJson(reader)
                4 -> goldfish = stringAdapter.fromJson(reader)
                5 -> defaultTest = stringAdapter.fromJson(reader)
                6 -> cloneSomesite = stringAdapter.fromJson(reader)
                7 -> nativeAppBar = stringAdapter.fromJson(reader)
                8 -> cloneLaur = stringAdapter.fromJson(reader)
                9 -> cloneTest = stringAdapter.fromJson(reader)
                10 -> nativeApp = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Parent(
            clone = clone,
            matTest = matTest,
            ellipsis = ellipsisTest,
            test = test,
            goldfish = goldfish,
            default = defaultTest,
            cloneSomesite = cloneSomesite,
            nativeAppBar = nativeAppBar,
            cloneLaur = cloneLaur,
            cloneTest = cloneTest,
            nativeApp = nativeApp
        )
    }

    override fun toJson(writer: JsonWriter, value: Parent?) {
        // Writing a null Parent throws instead of emitting JSON null, so callers needing nulls
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clone")
        stringAdapter.toJson(writer, value.clone)
        writer.name("matTest")
        stringAdapter.toJson(writer, value.matTest)
        writer.name("ellipsis")
        stringAdapter.toJson(writer, value.ellipsis)
        writer.name("test")
        stringAdapter.toJson(writer, value.test)
        writer.name("goldfish")
        stringAdapter.toJson(writer, value.goldfish)
        writer.name("default")
        stringAdapter.toJson(writer, value.default)
        writer.name("cloneSomesite")
        stringAdapter.toJson(writer, value.cloneSomesite)
        writer.name("nativeAppBar")
        stringAdapter.toJson(writer, value.nativeAppBar)
        writer.name("cloneLaur")
        stringAdapter.toJson(writer, value.cloneLaur)
        writer.name("cloneTest")
        stringAdapter.toJson(writer, value.cloneTest)
        writer.name("nativeApp")
        stringAdapter.toJson(writer, value.nativeApp)
        writer.endObject()
    }

    /**
     * Capacity 28 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 6 for
     * "Parent" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Parent").append(')')
    }
}
