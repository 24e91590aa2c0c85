/*
 * Converts lists of WatchlistEntryEntity to and from JSON through one JsonHelper. It builds the
 * list type from an anonymous TypeToken subclass, because a plain class literal would lose the
 * element type.
 */
package com.telravex.android.data.database.converters

import com.google.gson.reflect.TypeToken
import com.telravex.android.data.database.entity.WatchlistEntryEntity
import app.json.JsonHelper
import java.lang.reflect.Type

class WatchlistEntryEntityConverter {

    @JvmField
    val jsonCodec = JsonHelper()

    fun serialize(src: Any?, type: Type) = jsonCodec.toJson2(src, type)

    fun deserialize(data: String, type: Type): Any? = jsonCodec.fromJson(data, type)

    /**
     * A null from deserialize fails the non-null cast.
     */
    fun watchlistEntryEntityFromJson(data: String): List<WatchlistEntryEntity> =
        deserialize(data, object : TypeToken<List<WatchlistEntryEntity?>?>() {}.type) as List<WatchlistEntryEntity>

    fun watchlistEntryEntityToJson(list: List<WatchlistEntryEntity?>) =
        serialize(list, object : TypeToken<List<WatchlistEntryEntity?>?>() {}.type)
}
