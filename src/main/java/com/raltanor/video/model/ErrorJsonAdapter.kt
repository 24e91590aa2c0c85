/*
 * Converts Error to and from JSON objects with the key message. Because message has a Kotlin
 * default, reading records in a bit mask whether the key was present. When it was present, the
 * adapter calls the normal constructor. When it was absent, it calls the defaults-aware
 * constructor through reflection and caches that constructor.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorJsonAdapter(moshi: Moshi) : JsonAdapter<Error>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  /**
   * Holds the reflective constructor so that the lookup runs on the first read without message,
   * not on every such read.
   */
  @Volatile
  private var constructorRef: Constructor<Error>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Error").append(')') }

  override fun fromJson(reader: JsonReader): Error {
    var message: String? = null
    // Each set bit means that a constructor parameter was not supplied and should take its
    // default. Bit 0 stands for message, and -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = stringAdapter.fromJson(reader)
          // Clear the default-value bit for "message".
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals -2 only when the message key was read. In that case every parameter is
    // known, and the direct constructor is enough.
    if (mask0 == 0xfffffffe.toInt()) {
      return Error(
          message = message
      )
    } else {
      // This constructor takes the message, the int mask and a marker argument, and it applies the
      // defaults for the bits still set.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Error> =
          this.constructorRef ?:
              Error::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType
          , Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Here mask0 is -1, so bit 0 is set and the constructor uses the declared default for
      // message instead of the passed value. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          message,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Error?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
