/*
 * Converts AvailList to and from JSON. fromJson reads the object key by key, records in a bit mask
 * which fields appeared, and builds the instance either directly or through a cached
 * default-arguments constructor. toJson always writes the avails key.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvailListJsonAdapter(moshi: Moshi) : JsonAdapter<AvailList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("avails")

  private val availsAdapter: JsonAdapter<List<VideoAdAvail>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoAdAvail::class.java),
      emptySet(), "avails")

  @Volatile
  private var constructorRef: Constructor<AvailList>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AvailList").append(')') }

  override fun fromJson(reader: JsonReader): AvailList {
    var avails: List<VideoAdAvail>? = null
    // Each cleared bit marks a parameter that was read, and bits left set tell the
    // default-arguments constructor to use the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          avails = availsAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means bit 0 was cleared because the avails key was present, so the primary constructor is
    // used; an absent key leaves the mask at -1.
    return if (mask0 == -2) {
      AvailList(
        avails = avails
      )
    } else {
      // Falls back to the synthetic default-arguments constructor.
      val localConstructor: Constructor<AvailList> = this.constructorRef ?:
          AvailList::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The reflective lookup runs only while constructorRef is unset, and later calls reuse the
      // stored constructor.
      localConstructor.newInstance(
          avails,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, `value`: AvailList?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avails")
    availsAdapter.toJson(writer, value.avails)
    writer.endObject()
  }
}
