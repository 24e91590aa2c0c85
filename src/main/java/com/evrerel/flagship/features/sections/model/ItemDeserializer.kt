/*
 * Turns an item json object into the concrete Item subclass named by its "item_type" string, or
 * else into a plain Feature. The Gson callback delegates to a second deserialize method, which
 * looks the type string up in the companion's map and hands the json back to the caller's context
 * with that class. Unknown types and any failure along the way are parsed instead by a separate
 * Gson instance that has only the BaseFeatureItem adapter registered.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class ItemDeserializer : JsonDeserializer<Item?> {

    /**
     * Parses the given json into an [Item] and returns the object.
     * Falls back to a [Feature] object for unknown [ItemType]s
     * or when the [Item] cannot be constructed.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Item? {
        return deserialize(json, context)
    }

    /**
     * A null context throws IllegalStateException before the try, so the caller gets the exception
     * rather than a Feature.
     */
    fun deserialize(json: JsonElement?, context: JsonDeserializationContext?): Item? {
        if (context == null) {
            throw IllegalStateException("Json serialization context is missing")
        }
        return try {
            // A non-object element, or a missing "item_type" key on the next line, throws and is
            // caught below, yielding a Feature.
            val item = json as JsonObject
            val itemType: String = item.get("item_type").asString
            val className: Type? = typeForName(itemType)
            if (className != null) {
                // Parses through the caller's context as the mapped concrete class; for example,
                // the COLUMN type string yields a Column.
                context.deserialize<Item>(json, className)
            } else Companion.gson.fromJson(json, Feature::class.java)
        } catch (e:Exception){
            // Errors from the subclass parse also fall back to Feature; an exception thrown by
            // this fallback itself is not caught.
            Companion.gson.fromJson(json, Feature::class.java)

        }
    }

    /**
     * Several type strings share a class: LIVE_VIDEO and LIVE_VIDEO_BAR both map to
     * LiveVideoItemPageBuilder, and STORY_LIST and FEED_METHODE both map to StoryList.
     */
    companion object {
        /**
         * [Feature] Child class definitions mapped to the [ItemType]s
         */
        private val JsonNames: HashMap<String, Class<out Item>> = hashMapOf(

                // Feature and its ChildItemTypes
                ItemType.COLUMN.toString() to Column::class.java,
                ItemType.CHAIN.toString() to Chain::class.java,
                ItemType.BREAKING_NEWS.toString() to BreakingNewsItemPageBuilder::class.java,
                ItemType.LIVE_VIDEO.toString() to LiveVideoItemPageBuilder::class.java,
                ItemType.LIVE_VIDEO_BAR.toString() to LiveVideoItemPageBuilder::class.java,
                ItemType.LIVE_BLOG.toString() to LiveBlogPageBuilder::class.java,
                ItemType.LIVE_IMAGE.toString() to LiveImagePageBuilder::class.java,

                ItemType.BANNER.toString() to Banner::class.java,
                ItemType.AD_BIG_BOX.toString() to BigBoxAdItem::class.java,
                ItemType.AD_NATIVE.toString() to NativeBrandConnectAdItem::class.java,
                ItemType.HOMEPAGE_STORY.toString() to HomepageStory::class.java,
                ItemType.HOMEPAGE_STORY_CARD.toString() to HomepageStoryCard::class.java,
                ItemType.STORY_LIST.toString() to StoryList::class.java,
                ItemType.SUPPRESSED.toString() to Suppressed::class.java,
                ItemType.FEED_METHODE.toString() to StoryList::class.java,
                ItemType.SCOREBOARD.toString() to ScoreboardPageBuilder::class.java,
                ItemType.OLYMPICS_MEDALS.toString() to OlympicsMedalsPageBuilder::class.java

        )

        private val gson: Gson = GsonBuilder().registerTypeAdapter(BaseFeatureItem::class.java, BaseFeatureItemDeserializer()).create()

        fun typeForName(name: String): Type? {
            return JsonNames[name]
        }
    }
}
