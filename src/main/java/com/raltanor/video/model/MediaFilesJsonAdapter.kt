/*
 * Converts MediaFiles to and from a JSON object whose two keys are both required. Field adapters
 * are fetched once from the supplied Moshi at construction and reused on every call. fromJson
 * fails on an explicit null as soon as that value is read, but reports an absent key only after
 * the whole object is consumed.
 */
package com.raltanor.video.model

import com.squareup.moshi.internal.Util
import org.json.JSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class MediaFilesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaFiles>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mezzanine", "mediaFilesList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mezzanine")

  /**
   * The List<JSONObject> type is built at runtime with Types, so how the entries are parsed
   * depends on the adapter the given Moshi supplies for that type.
   */
  private val mediaFilesListAdapter: JsonAdapter<List<JSONObject>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JSONObject::class.java), emptySet(),
      "mediaFilesList")

  /**
   * Capacity 32 matches 21 prefix characters, 10 for MediaFiles and one parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MediaFiles").append(')') }

  override fun fromJson(reader: JsonReader): MediaFiles {
    var mezzanine: String? = null
    var mediaFilesList: List<JSONObject>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mezzanine = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mezzanine",
            "mezzanine", reader)
        1 -> mediaFilesList = mediaFilesListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mediaFilesList", "mediaFilesList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"mezzanine":"a"} the loop ends with mediaFilesList still null, so construction throws
    // missingProperty for mediaFilesList.
    return MediaFiles(
        mezzanine = mezzanine ?: throw Util.missingProperty("mezzanine", "mezzanine", reader),
        mediaFilesList = mediaFilesList ?: throw Util.missingProperty("mediaFilesList",
            "mediaFilesList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MediaFiles?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mezzanine")
    stringAdapter.toJson(writer, value.mezzanine)
    writer.name("mediaFilesList")
    mediaFilesListAdapter.toJson(writer, value.mediaFilesList)
    writer.endObject()
  }
}
