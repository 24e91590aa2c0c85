/*
 * Converts lists of TopicEntity to and from JSON through one JsonHelper. Both directions use the
 * same TypeToken-built list type, so reading and writing agree on the element type.
 */
package com.telravex.android.data.database.converters

import com.google.gson.reflect.TypeToken
import com.telravex.android.data.database.entity.TopicEntity
import app.json.JsonHelper
import java.lang.reflect.Type

class TopicEntityConverter {

    @JvmField
    val jsonCodec = JsonHelper()

    fun serialize(src: Any?, type: Type) = jsonCodec.toJson2(src, type)

    fun deserialize(data: String, type: Type): Any? = jsonCodec.fromJson(data, type)

    fun topicsFromJson(data: String): List<TopicEntity> =
        deserialize(data, object : TypeToken<List<TopicEntity?>?>() {}.type) as List<TopicEntity>

    fun topicsToJson(topics: List<TopicEntity?>) =
        serialize(topics, object : TypeToken<List<TopicEntity?>?>() {}.type)
}
