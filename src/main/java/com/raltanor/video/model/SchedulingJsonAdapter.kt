/*
 * Converts Scheduling to and from a JSON object with a single "unknown" key. fromJson records in a
 * bit mask whether that key was read. If it was, the plain constructor is called. Otherwise the
 * Kotlin default-argument constructor is found by reflection, cached and used, so the declared
 * default fills the gap. toJson always writes the key.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchedulingJsonAdapter(moshi: Moshi) : JsonAdapter<Scheduling>() {
    private val options: JsonReader.Options = JsonReader.Options.of("unknown")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "unknown")

    @Volatile
    private var constructorRef: Constructor<Scheduling>? = null

    override fun fromJson(reader: JsonReader): Scheduling {
        var unknown: String? = null
        // Starts with every bit set, and bit 0 is cleared once "unknown" is read, so -1 means use
        // the default and -2 means every value was supplied.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                    0 -> {
                        // unknown has a default value, tracked at mask bit #0.
                        unknown = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unknown", "unknown", reader)
                            mask = mask and 0xfffffffe.toInt()

                    }
                    -1 -> {
                        // Names not in options are skipped with their values, so extra keys are
                        // ignored.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
        reader.endObject()
        if (mask == -2) {
            return Scheduling(unknown!!)
        } else {
            val constructor: Constructor<Scheduling> = this.constructorRef ?: Scheduling::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For input {} the mask stays -1 and unknown is null, so bit 0 tells the constructor
            // to use "Fill in details later".
            return constructor.newInstance(unknown, mask, null)
        }

    }

    override fun toJson(writer: JsonWriter, value: Scheduling?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unknown")
        stringAdapter.toJson(writer, value.unknown)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Scheduling").append(')')
    }

}
