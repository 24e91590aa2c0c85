/*
 * Converts RaltanorAnalytics to and from a JSON object with Moshi, handing the nested event to a
 * RaltanorEventFields adapter and the other fields to Long and String adapters fetched once at
 * construction. Reading requires all five keys to be present and non-null and skips unknown ones.
 * Writing emits the five keys in a fixed order and rejects a null record.
 */
package com.raltanor.commons.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RaltanorAnalyticsJsonAdapter(moshi: Moshi) :
    JsonAdapter<RaltanorAnalytics>() {

    /**
     * The order here fixes the indices selectName returns, from 0 for event to 4 for index, so it
     * must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "time", "source",
        "sourcetype", "index")

    private val eventFieldsAdapter: JsonAdapter<RaltanorEventFields> =
        moshi.adapter(RaltanorEventFields::class.java, emptySet(), "event")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "time")

    /**
     * One String adapter serves source, sourcetype and index.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "source")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RaltanorAnalytics").append(')')
    }

    /**
     * Each local starts null so that a missing key can be detected after the loop; if a key
     * appears twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): RaltanorAnalytics {
        var event: RaltanorEventFields? = null
        var time: Long? = null
        var source: String? = null
        var sourcetype: String? = null
        var index: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, rather than being treated as a missing
                // key.
                0 -> event = eventFieldsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event",
                    "event", reader)
                1 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                    reader)
                2 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                    "source", reader)
                3 -> sourcetype = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourcetype",
                    "sourcetype", reader)
                4 -> index = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
                    "index", reader)
                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that never appeared fails only here, after the whole object has been read.
        return RaltanorAnalytics(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader),
            sourcetype = sourcetype ?: throw Util.missingProperty("sourcetype", "sourcetype", reader),
            index = index ?: throw Util.missingProperty("index", "index", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RaltanorAnalytics?) {
        // A null record is refused; a caller that wants null output wraps this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        eventFieldsAdapter.toJson(writer, value.event)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("sourcetype")
        stringAdapter.toJson(writer, value.sourcetype)
        writer.name("index")
        stringAdapter.toJson(writer, value.index)
        writer.endObject()
    }
}
