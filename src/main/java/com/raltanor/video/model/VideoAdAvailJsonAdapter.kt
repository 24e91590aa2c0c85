/*
 * Converts VideoAdAvail to and from a JSON object with six fixed keys. Reading matches each key to
 * its position in the options table and hands the value to a typed adapter that several fields
 * share. An explicit null fails at once, while a missing key is caught only after the whole object
 * is read. Writing emits all six keys in a fixed order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class VideoAdAvailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoAdAvail>() {
  /**
   * Each name's index here is its case number in fromJson's when, so reordering these names
   * without renumbering those cases swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ads", "availId", "duration",
      "durationInSeconds", "startTime", "startTimeInSeconds")

  private val adsAdapter: JsonAdapter<List<AdInfo>?> = moshi.adapter<List<AdInfo>?>(Types.newParameterizedType(List::class.java, AdInfo::class.java), emptySet(), "ads")

  /**
   * This single String adapter serves availId, duration and startTime alike.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "availId")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "durationInSeconds")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VideoAdAvail").append(')')
  }

  override fun fromJson(reader: JsonReader): VideoAdAvail {
    // Each local stays null until its key is read, so null after the loop means the key never
    // appeared.
    var ads: List<AdInfo>? = null
    var availId: String? = null
    var duration: String? = null
    var durationInSeconds: Double? = null
    var startTime: String? = null
    var startTimeInSeconds: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key; for example
      // "startTime" yields 4.
      when (reader.selectName(options)) {
        0 -> ads = adsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ads", "ads", reader)
        1 -> availId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("availId", "availId", reader)
        2 -> duration = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("duration", "duration", reader)
        3 -> durationInSeconds = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("durationInSeconds", "durationInSeconds", reader)
        4 -> startTime = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("startTime", "startTime", reader)
        5 -> startTimeInSeconds = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("startTimeInSeconds", "startTimeInSeconds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // This skips a nested object or array in full, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appears twice keeps its last value, and the first absent key in argument order
    // throws here.
    return VideoAdAvail(
        ads = ads ?: throw Util.missingProperty("ads", "ads", reader),
        availId = availId ?: throw Util.missingProperty("availId", "availId", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        durationInSeconds = durationInSeconds ?: throw Util.missingProperty("durationInSeconds",
            "durationInSeconds", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        startTimeInSeconds = startTimeInSeconds ?: throw
            Util.missingProperty("startTimeInSeconds", "startTimeInSeconds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VideoAdAvail?) {
    // A null root throws instead of writing JSON null, and the message points to nullSafe() as the
    // way to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ads")
    adsAdapter.toJson(writer, value_.ads)
    writer.name("availId")
    stringAdapter.toJson(writer, value_.availId)
    writer.name("duration")
    stringAdapter.toJson(writer, value_.duration)
    writer.name("durationInSeconds")
    doubleAdapter.toJson(writer, value_.durationInSeconds)
    writer.name("startTime")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("startTimeInSeconds")
    doubleAdapter.toJson(writer, value_.startTimeInSeconds)
    writer.endObject()
  }
}
