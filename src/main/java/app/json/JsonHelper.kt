/*
 * Wraps one shared Gson instance to convert values to and from JSON against an explicit reflection
 * Type.
 */
package app.json

import com.google.gson.Gson
import java.lang.reflect.Type

class JsonHelper {

    val gson = Gson()

    fun toJson2(src: Any?, type: Type): String {
        return gson.toJson(src, type)
    }

    fun <T> fromJson(data: String, type: Type): T? {
        return gson.fromJson(data, type)
    }
}
