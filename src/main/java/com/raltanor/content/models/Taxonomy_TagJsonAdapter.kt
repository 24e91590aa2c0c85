/*
 * Converts Taxonomy.Tag objects to and from JSON objects for Moshi. fromJson walks the object's
 * names once and matches each against options by index. It decodes each value with either the
 * shared String adapter or the map adapter, then builds the Tag from whatever it saw. toJson
 * passes to writeTag, which writes all six names in a fixed order whatever order the input had.
 * Both delegate adapters are looked up from the Moshi instance once, when the adapter is built.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * Moshi JsonAdapter for [Taxonomy.Tag].
 */
class Taxonomy_TagJsonAdapter(moshi: Moshi) : JsonAdapter<Taxonomy.Tag>() {
    /**
     * selectName returns positions in this list, so the when branches in fromJson must follow this
     * exact order; adding or reordering a name means changing both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "_id", "type", "subtype", "text", "slug", "additional_properties"
        )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_id")
    /**
     * Values are typed as a wildcard subtype of Any, so Moshi's Object adapter decodes them; for
     * example, a JSON number 3 arrives in the map as the Double 3.0.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.subtypeOf(Any::class.java)
            ),
            emptySet(),
            "additional_properties"
        )

    override fun toString() = "GeneratedJsonAdapter(Taxonomy.Tag)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Taxonomy.Tag? {
        reader.beginObject()

        var _id: String? = null
        var type: String? = null
        var subtype: String? = null
        var text: String? = null
        var slug: String? = null
        var additional_properties: Map<String, Any?>? = null

        while (reader.hasNext()) {
            // An unknown name such as "color" gives -1 and is skipped together with its value. A
            // repeated name overwrites the earlier value, so the last one wins, and a name that
            // never appears leaves its local null.
            when (reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> subtype = stringAdapter.fromJson(reader)
                3 -> text = stringAdapter.fromJson(reader)
                4 -> slug = stringAdapter.fromJson(reader)
                5 -> additional_properties = mapAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return Taxonomy.Tag(_id, type, subtype, text, slug, additional_properties)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Taxonomy.Tag?) {
        writeTag(writer, value_)
    }

    @Throws(IOException::class)
    fun writeTag(writer: JsonWriter, value_: Taxonomy.Tag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_._id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("subtype")
        stringAdapter.toJson(writer, value_.subtype)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("additional_properties")
        mapAdapter.toJson(writer, value_.additional_properties)
        writer.endObject()
    }
}
