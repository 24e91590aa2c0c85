/*
 * Null-tolerant readers for Gson JsonElement values. Each returns a fallback (empty string, zero,
 * null, a default or an empty list) when the receiver is a Kotlin null or a JsonNull. Otherwise it
 * delegates to Gson's asX conversion. Only the three Int readers catch conversion exceptions; the
 * others let them reach the caller.
 */
package com.telravex.android.data.extensions

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

fun JsonElement?.getStringOrEmpty(): String {
    // JsonNull is a non-null object, so the safe call below would not catch it. This explicit
    // check is what returns the fallback.
    if (this is JsonNull) return ""
    return this?.asString ?: ""
}

fun JsonElement?.getIntOrZero(): Int {
    try {
        if (this is JsonNull) return 0
        return this?.asInt ?: 0
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return 0
}

fun JsonElement?.getIntOrNull(): Int? {
    try {
        if (this is JsonNull) return null
        return this?.asInt
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun JsonElement?.getIntOrDefault(def: Int): Int {
    try {
        if (this is JsonNull) return def
        return this?.asInt ?: def
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return def
}

fun JsonElement?.getStringOrNull(): String? {
    if (this is JsonNull) return null
    return this?.asString
}

fun JsonElement?.getBooleanOrNull(): Boolean? {
    if (this is JsonNull) return null
    return this?.asBoolean
}

fun JsonElement?.getObjectOrNull(): JsonObject? {
    if (this is JsonNull) return null
    return this?.asJsonObject
}

fun JsonElement?.getObjectList(): List<JsonObject> {
    if (this is JsonNull) return emptyList()
    // Elements go through asJsonObject, so the array is expected to hold objects only. mapNotNull
    // does not skip other element kinds.
    return this?.asJsonArray?.mapNotNull { it.asJsonObject } ?: emptyList()
}

fun JsonElement?.getDoubleOrNull(): Double? {
    if (this is JsonNull) return null
    return this?.asDouble
}

fun JsonElement?.getStringList(): List<String> {
    if (this is JsonNull) return emptyList()
    return this?.asJsonArray?.mapNotNull { it.asString } ?: emptyList()
}

fun JsonElement?.getFloatOrZero(): Float {
    if (this is JsonNull) return 0f
    return this?.asFloat ?: 0f
}

fun JsonElement?.getBooleanOrDefault(default: Boolean = false): Boolean {
    if (this is JsonNull) return default
    return this?.asBoolean ?: default
}

fun JsonElement?.getStringMap(): Map<String?, String?>? {
    return try {
        // Only JsonParseException becomes null. The anonymous TypeToken subclass carries the
        // generic Map type to Gson.
        Gson().fromJson(this, object : TypeToken<Map<String?, String?>?>() {}.type)
    } catch (e: JsonParseException) {
        null
    }
}

fun JsonElement?.getFloatOrNull(): Float? {
    if (this is JsonNull) return null
    return this?.asFloat
}

fun JsonElement?.getLongOrZero(): Long {
    if (this is JsonNull) return 0
    return this?.asLong ?: 0
}
