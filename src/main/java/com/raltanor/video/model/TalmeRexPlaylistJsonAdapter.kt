/*
 * Converts a JSON object to and from TalmeRexPlaylist by matching three keys against a fixed name
 * table. Reading stores each field in a nullable local and builds the object only after the whole
 * JSON object has been consumed, so the order of keys in the input does not matter. Writing emits
 * the three keys in a fixed order. Writing also hands each value to an adapter that the
 * constructor obtains from the Moshi instance.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TalmeRexPlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<TalmeRexPlaylist>() {
    /**
     * selectName returns the position in this list: 0 for playlistName, 1 for version and 2 for
     * playlistItems, so reordering the names means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playlistName", "version", "playlistItems")
    /**
     * One String adapter serves both playlistName and version, and the last argument only names
     * the property in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "playlistName")
    private val playlistItemsAdapter: JsonAdapter<List<TalmeRexStream>> = moshi.adapter(Types.newParameterizedType(List::class.java, TalmeRexStream::class.java), setOf(),
            "playlistItems")

    override fun fromJson(reader: JsonReader): TalmeRexPlaylist {
        var playlistName: String? = null
        var version: String? = null
        var playlistItems: List<TalmeRexStream>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once, while an absent key fails only
                    // after the loop, through missingProperty. A repeated key overwrites the
                    // earlier value.
                    playlistName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlistName", "playlistName", reader)
                }
                1 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                2 -> {
                    playlistItems = playlistItemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlistItems", "playlistItems", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TalmeRexPlaylist(
                playlistName = playlistName ?: throw Util.missingProperty("playlistName", "playlistName", reader),
                version = version ?: throw Util.missingProperty("version", "version", reader),
                playlistItems = playlistItems ?: throw Util.missingProperty("playlistItems", "playlistItems", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TalmeRexPlaylist?) {
        // A null value is rejected here rather than written as JSON null, and wrapping the adapter
        // with nullSafe() allows null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playlistName")
        stringAdapter.toJson(writer, value_.playlistName)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("playlistItems")
        playlistItemsAdapter.toJson(writer, value_.playlistItems)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("TalmeRexPlaylist").append(')') }
}
