/*
 * Turns a JSON object into Stats. It reads type, name and played, then treats every remaining key
 * as a possible Stat. Unreadable values become null instead of failing the whole parse.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class StatsDeserializer : JsonDeserializer<Stats> {

    /**
     * getAsJsonPrimitive throws when the key holds an object or array. The catch turns that, and
     * any asString failure, into null. A missing key also yields null.
     */
    fun getString(jsonObject: JsonObject, key: String): String? {
        return try {
            jsonObject.getAsJsonPrimitive(key)?.asString
        } catch (ignore: Exception) {
            null
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): Stats {
        // context is not used afterwards, but the parse fails with IllegalStateException when it
        // is missing.
        context ?: throw IllegalStateException("Json serialization context is missing")
        // The cast throws if the element is not a JSON object, for example an array.
        val jsonObject = json as JsonObject
        val keys = jsonObject.keySet().iterator()
        // A missing type falls back to "emptyString", which maps to StatType.EMPTY. Unrecognised
        // type text gives null.
        val type: StatType? = StatType.get(getString(jsonObject, "type") ?: "emptyString")
        val name: String? = getString(jsonObject, "name")
        // played becomes null when it is absent or when reading it as a boolean throws.
        val played: Boolean? = try {jsonObject.getAsJsonPrimitive("played")?.asBoolean} catch (ignore: Exception) {null}
        val stats = Stats(type, name, played)
        while (keys.hasNext()) {
            val key = keys.next()
            if (key != "type" && key != "name" && key != "played") {
                // The map is created on the first extra key even when that key is not a Stat. So a
                // block with only unknown extra keys gets an empty map rather than null.
                if (stats.playerStats == null)
                    stats.playerStats = HashMap()
                val stat: Stat? = Stat.get(key)
                // Unknown keys are dropped. A known key stores the value's string form; for
                // example, {"yards": 112} stores YARDS -> "112".
                if (stat != null) {
                    stats.playerStats!!.put(stat, getString(jsonObject, key))
                }
            }
        }

        return stats
    }
}
