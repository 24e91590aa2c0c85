/*
 * Converts PublicationPitch to and from a JSON object keyed by its property names. Reading sends
 * each key to a per-field adapter fetched once from Moshi at construction. After the object
 * closes, it checks that both events were seen. Writing emits all four keys in a fixed order.
 * creation_event and latest_event share one event adapter, so both are read and written by the
 * same rules.
 */
package com.raltanor.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PublicationPitchJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicationPitch>() {
  /**
   * selectName returns a name's position in this list, and the when in fromJson matches on that
   * position, so reordering here breaks parsing; publication_id, for example, is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("additional_properties",
      "publication_id", "creation_event", "latest_event")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, *>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.subtypeOf(Any::class.java)), emptySet(), "additional_properties")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "publication_id")

  /**
   * Serves both creation_event and latest_event; the name passed is only a label for lookup
   * errors.
   */
  private val publicationPitchEventAdapter: JsonAdapter<PublicationPitch.PublicationPitchEvent> =
      moshi.adapter(PublicationPitch.PublicationPitchEvent::class.java, emptySet(), "creation_event")

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("PublicationPitch").append(')')
  }

  override fun fromJson(reader: JsonReader): PublicationPitch {
    var additionalProperties: Map<String, *>? = null
    var publicationId: String? = null
    var creationEvent: PublicationPitch.PublicationPitchEvent? = null
    var latestEvent: PublicationPitch.PublicationPitchEvent? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> additionalProperties = nullableMapOfStringAnyAdapter.fromJson(reader)
        1 -> publicationId = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for either event is rejected here because the model field is
        // non-null; a missing key is caught only after the object ends.
        2 -> creationEvent =
            publicationPitchEventAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("creation_event", "creation_event", reader)

        3 -> latestEvent =
            publicationPitchEventAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("latest_event", "latest_event", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with creation_event but no latest_event parses without error up to here,
    // then throws missingProperty for latest_event; the map and publication_id may stay null.
    return PublicationPitch(
        additional_properties = additionalProperties,
        publication_id = publicationId,
        creation_event = creationEvent ?: throw Util.missingProperty("creation_event", "creation_event",
            reader),
        latest_event = latestEvent ?: throw Util.missingProperty("latest_event", "latest_event",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PublicationPitch?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four names are written even when values are null; whether a null pair appears in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("additional_properties")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.additional_properties)
    writer.name("publication_id")
    nullableStringAdapter.toJson(writer, value_.publication_id)
    writer.name("creation_event")
    publicationPitchEventAdapter.toJson(writer, value_.creation_event)
    writer.name("latest_event")
    publicationPitchEventAdapter.toJson(writer, value_.latest_event)
    writer.endObject()
  }
}
