/*
 * Converts a VideoVO.MetaConfig.Topic to and from a JSON object with ten optional members. The
 * Moshi instance is used only once, to look up one shared adapter per value type. fromJson walks
 * the object one member at a time, matches each name against the options table, passes the value
 * to that type's adapter and builds the Topic only after the object closes. toJson writes all ten
 * members back in the same fixed order. No state changes between calls.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VideoVO_MetaConfig_TopicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoVO.MetaConfig.Topic>() {
    /**
     * The position of each name here is the index selectName returns, and the branches in fromJson
     * depend on it. Reordering or inserting a name without renumbering those branches would store
     * values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apiMethod", "apiParams",
        "collectionPath", "id", "menuVisible", "name", "order", "priority", "subsection", "url")

    /**
     * This one instance reads and writes all six String members, not only apiMethod; the property
     * name passed just labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "apiMethod")

    /**
     * The list elements have no declared type, so JSON numbers inside apiParams arrive as Double;
     * for example, [2, "x"] is read as [2.0, "x"].
     */
    private val listAdapter: JsonAdapter<List<Any?>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Any::class.java), emptySet(), "apiParams")

    /**
     * Shared by menuVisible and priority.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "menuVisible")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "order")

    /**
     * Capacity 46 is the exact label length: 21 for the prefix, 24 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("VideoVO.MetaConfig.Topic").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoVO.MetaConfig.Topic {
        // Every member starts as null, so a member missing from the input stays null in the Topic.
        // If a name appears twice, the last value read wins.
        var apiMethod: String? = null
        var apiParams: List<Any?>? = null
        var collectionPath: String? = null
        var id: String? = null
        var menuVisible: Boolean? = null
        var name: String? = null
        var order: Int? = null
        var priority: Boolean? = null
        var subsection: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 to 9 for a known name and -1 for any other, so these eleven
            // branches cover every result and need no else.
            when (reader.selectName(options)) {
                0 -> apiMethod = stringAdapter.fromJson(reader)
                1 -> apiParams = listAdapter.fromJson(reader)
                2 -> collectionPath = stringAdapter.fromJson(reader)
                3 -> id = stringAdapter.fromJson(reader)
                4 -> menuVisible = booleanAdapter.fromJson(reader)
                5 -> name = stringAdapter.fromJson(reader)
                6 -> order = intAdapter.fromJson(reader)
                7 -> priority = booleanAdapter.fromJson(reader)
                8 -> subsection = stringAdapter.fromJson(reader)
                9 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown member is dropped: its name and then its whole value, nested or
                    // not, are skipped so the next pass of the loop starts at the following name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; the Topic is built only after the whole object has been
        // read.
        reader.endObject()
        return VideoVO.MetaConfig.Topic(
            apiMethod = apiMethod,
            apiParams = apiParams,
            collectionPath = collectionPath,
            id = id,
            menuVisible = menuVisible,
            name = name,
            order = order,
            priority = priority,
            subsection = subsection,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoVO.MetaConfig.Topic?) {
        // Only a present Topic can be written here; callers with a nullable one must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each of the ten names is written even when its field is null, and the field adapter and
        // the writer decide what is emitted for it.
        writer.beginObject()
        writer.name("apiMethod")
        stringAdapter.toJson(writer, value.apiMethod)
        writer.name("apiParams")
        listAdapter.toJson(writer, value.apiParams)
        writer.name("collectionPath")
        stringAdapter.toJson(writer, value.collectionPath)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("menuVisible")
        booleanAdapter.toJson(writer, value.menuVisible)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("order")
        intAdapter.toJson(writer, value.order)
        writer.name("priority")
        booleanAdapter.toJson(writer, value.priority)
        writer.name("subsection")
        stringAdapter.toJson(writer, value.subsection)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
