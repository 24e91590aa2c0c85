/*
 * Holds a topic's article listing as Gson reads it from JSON, with each property bound to a JSON
 * key through @SerializedName and nested classes modelling each article and its sub-objects.
 * Fields typed as JsonElement or List<JsonElement> keep their JSON as an unparsed tree, so callers
 * must walk those trees themselves.
 */
package com.telravex.android.data.model.topics

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection without Kotlin's null checks, so a key missing from
 * the JSON can still leave null in a field declared non-null.
 */
data class TopicArticles (
    @SerializedName("topicId")
    val topicId: String,
    @SerializedName("authorTopic")
    val authorTopic: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("nextIndex")
    val nextIndex: Int,
    @SerializedName("score")
    val score: Double,
    @SerializedName("slug")
    val slug: String,
    @SerializedName("storyline")
    val storyline: Boolean,
    @SerializedName("total")
    val total: Long,

    @SerializedName("items")
    val items: List<ApiArticle>
) {

    /**
     * Both headlines and subheadlines reuse ApiHeadline, so each reads only the basic key.
     */
    data class ApiArticle(
        @SerializedName("_id")
        val id: String,
        @SerializedName("canonical_url")
        val canonicalUrl: String,
        @SerializedName("credits")
        val credits: ApiCredits?,
        @SerializedName("display_date")
        val displayDate: String,
        @SerializedName("headlines")
        val headlines: ApiHeadline,
        @SerializedName("subheadlines")
        val subheadLines: ApiHeadline,
        @SerializedName("promo_items")
        val promoItems: JsonElement?,
        @SerializedName("content_restrictions")
        val contentRestrictions: ApiContentRestrictions,
        @SerializedName("type")
        val type: String,
        @SerializedName("subtype")
        val subtype: String,
        @SerializedName("source")
        val source: ApiSource?,
        @SerializedName("label")
        val label: JsonElement?,
        @SerializedName("pictureRel")
        val pictureRel: List<JsonElement>?,
        @SerializedName("authorRel")
        val authorRel: List<JsonElement>?
    )

    data class ApiSource(
        @SerializedName("name")
        val name: String
    )

    /**
     * content_code stays a raw string with no mapping to any restriction type.
     */
    data class ApiContentRestrictions(
            @SerializedName("content_code")
            val contentCode: String
    )
    data class ApiHeadline(
            @SerializedName("basic")
            val basic: String
    )

    /**
     * Each author in by carries only a name.
     */
    data class ApiCredits(
        @SerializedName("by")
        val by: List<ApiAuthor>
    ) {
        data class ApiAuthor(
                @SerializedName("name")
                val name: String
        )
    }
}
