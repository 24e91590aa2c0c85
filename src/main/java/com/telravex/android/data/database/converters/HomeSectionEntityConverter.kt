/*
 * Converts lists of HomeSubSectionEntity to and from JSON through one JsonHelper. It passes a
 * TypeToken so that the element type, which generics erase, still reaches the codec at runtime.
 */
package com.telravex.android.data.database.converters

import com.google.gson.reflect.TypeToken
import com.telravex.android.data.database.entity.HomeSubSectionEntity
import app.json.JsonHelper
import java.lang.reflect.Type

class HomeSectionEntityConverter {

    @JvmField
    val jsonCodec = JsonHelper()

    fun serialize(src: Any?, type: Type) = jsonCodec.toJson2(src, type)

    fun deserialize(data: String, type: Type): Any? = jsonCodec.fromJson(data, type)

    /**
     * The cast needs a non-null result from deserialize, and a null there throws.
     */
    fun homeSubSectionFromJson(data: String): List<HomeSubSectionEntity> =
        deserialize(data, object : TypeToken<List<HomeSubSectionEntity?>?>() {}.type) as List<HomeSubSectionEntity>

    fun homeSubSectionToJson(subSectionList: List<HomeSubSectionEntity?>) =
        serialize(subSectionList, object : TypeToken<List<HomeSubSectionEntity?>?>() {}.type)
}
