/*
 * Gson deserializer for feature items that checks which marker keys a JSON object has and parses
 * it into the matching item class, using a shared inner Gson instance that knows how to read
 * Media.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

/**
 * Picks the concrete feature item type from the keys present in the JSON object.
 */
class BaseFeatureItemDeserializer : JsonDeserializer<BaseFeatureItem> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BaseFeatureItem {
        return deserialize(json)
    }

    fun deserialize(json: JsonElement?): BaseFeatureItem {
        // Throws if json is null or is not a JSON object.
        val jsonObject = json as JsonObject
        val ad = jsonObject.get("ad")
        val liveBlogEdition = jsonObject.get("prime_time_url")
        val screenshotInfo = jsonObject.get("screenshot_info")
        val scoreBoardEvent = jsonObject.get("event")
        val medals = jsonObject.get("medals")

        // Order settles overlaps: an object with both ad and medals becomes an AdItem, and one
        // with none of the five keys falls back to FeatureItem.
        return when {
            ad != null -> gson.fromJson(json, AdItem::class.java)
            liveBlogEdition != null -> gson.fromJson(json, LiveBlogFeatureItem::class.java)
            screenshotInfo != null -> gson.fromJson(json, LiveImageFeatureItem::class.java)
            // Unlike the other branches, only the nested event object is parsed here, not the
            // whole item.
            scoreBoardEvent != null -> gson.fromJson(scoreBoardEvent, ScoreboardFeatureItem::class.java)
            medals != null -> gson.fromJson(json, OlympicsMedalsFeatureItem::class.java)
            else -> gson.fromJson(json, FeatureItem::class.java)
        }
    }

    companion object {
        val gson: Gson = GsonBuilder()
                .registerTypeAdapter(Media::class.java, MediaDeserializer())
                .create()
    }
}
