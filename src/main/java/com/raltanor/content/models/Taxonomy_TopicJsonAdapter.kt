/*
 * Reads and writes Taxonomy.Topic JSON objects through Moshi. One shared String adapter maps _id,
 * name and uid, and Moshi's Object adapter maps score. fromJson collects matched values into
 * locals and builds the Topic after endObject, leaving unseen fields null. writeTopic emits all
 * four names in a fixed order.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * Moshi JsonAdapter for [Taxonomy.Topic].
 */
class Taxonomy_TopicJsonAdapter(moshi: Moshi) : JsonAdapter<Taxonomy.Topic>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("_id", "name", "score", "uid")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_id")
    /**
     * Because score is typed Any, its runtime type follows the JSON: 0.87 becomes the Double 0.87,
     * "high" stays a String, and a nested object becomes a Map.
     */
    private val scoreAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "score")

    override fun toString() = "GeneratedJsonAdapter(Taxonomy.Topic)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Taxonomy.Topic? {
        reader.beginObject()

        var _id: String? = null
        var name: String? = null
        var score: Any? = null
        var uid: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> score = scoreAdapter.fromJson(reader)
                3 -> uid = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return Taxonomy.Topic(_id, name, score, uid)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Taxonomy.Topic?) {
        writeTopic(writer, value_)
    }

    @Throws(IOException::class)
    fun writeTopic(writer: JsonWriter, value_: Taxonomy.Topic?) {
        // A null Topic is rejected here rather than written as JSON null; callers that need nulls
        // must use the nullSafe wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_._id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("score")
        scoreAdapter.toJson(writer, value_.score)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.endObject()
    }
}
