/*
 * Converts TalmeRexResponse to and from a JSON object with the keys arcTypeResponse and
 * talmeRexStreams, passing each field to a nested Moshi adapter created once in the constructor.
 * While reading, a bit mask records whether talmeRexStreams appeared. That decides between the
 * primary constructor and a reflective defaults constructor, which is looked up once and cached.
 * Writing always emits both keys in a fixed order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [TalmeRexResponse] with [Moshi].
 */
internal class TalmeRexResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TalmeRexResponse>() {
  /**
   * The order here fixes what selectName returns: 0 for arcTypeResponse, 1 for talmeRexStreams,
   * and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("arcTypeResponse",
      "talmeRexStreams")

  private val arcTypeResponseAdapter: JsonAdapter<ArcTypeResponse> =
      moshi.adapter<ArcTypeResponse>(ArcTypeResponse::class.java, emptySet(), "arcTypeResponse")

  private val talmeRexStreamsAdapter: JsonAdapter<List<TalmeRexStream>> =
      moshi.adapter<List<TalmeRexStream>>(Types.newParameterizedType(List::class.java,
      TalmeRexStream::class.java), emptySet(), "talmeRexStreams")

  @Volatile
  private var cachedConstructor: Constructor<TalmeRexResponse>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TalmeRexResponse").append(')') }

  public override fun fromJson(reader: JsonReader): TalmeRexResponse {
    var arcTypeResponse: ArcTypeResponse? = null
    var talmeRexStreams: List<TalmeRexStream>? = null
    // Each set bit marks a defaulted parameter not yet read; bit 1 belongs to talmeRexStreams.
    // Starting at -1 means every default applies until a value is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> arcTypeResponse = arcTypeResponseAdapter.fromJson(reader)
        1 -> {
          talmeRexStreams = talmeRexStreamsAdapter.fromJson(reader)
          // Clears bit 1, so -1 (all ones) becomes -3 (binary ...11101).
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown keys are skipped, name and value, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals -3 only when talmeRexStreams was read; arcTypeResponse has no bit and never
    // forces the fallback.
    if (mask0 == 0xfffffffd.toInt()) {
      return TalmeRexResponse(
        arcTypeResponse = arcTypeResponse,
        talmeRexStreams = talmeRexStreams
      )
    } else {
      // Fall back to the synthetic defaults constructor so missing fields get their default values
      val localConstructor = this.cachedConstructor
      val tmp_localConstructor = localConstructor ?:
          TalmeRexResponse::class.java.getDeclaredConstructor(ArcTypeResponse::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.cachedConstructor = it }
      // The mask tells the constructor which parameters to default, and the trailing marker
      // argument is passed as null.
      val tmp_instance = tmp_localConstructor.newInstance(
        /* 0 */ arcTypeResponse,
        /* 1 */ talmeRexStreams,
        /* 2 */ mask0,
        /* 3 */ null
      )
      return tmp_instance
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TalmeRexResponse?) {
    if (value_ == null) {
      // Null input is rejected here rather than written as a JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("arcTypeResponse")
    arcTypeResponseAdapter.toJson(writer, value_.arcTypeResponse)
    writer.name("talmeRexStreams")
    talmeRexStreamsAdapter.toJson(writer, value_.talmeRexStreams)
    writer.endObject()
  }
}
