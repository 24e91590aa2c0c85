/*
 * Holds one news entry decoded by Gson, with promo_items and label left as raw JsonObject trees
 * for callers to read.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.JsonObject

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so a key missing from the JSON can leave a non-nullable property
 * such as canonicalUrl null.
 */
data class NewsItem(
    @SerializedName("_id")
    val id: String,
    @SerializedName("canonical_url")
    val canonicalUrl: String,
    @SerializedName("credits")
    val credits: Credits?,
    @SerializedName("display_date")
    val displayDate: String,
    @SerializedName("headlines")
    val headlines: Headline,
    @SerializedName("subheadlines")
    val subheadLines: Headline,
    @SerializedName("promo_items")
    val promoItems: JsonObject,
    @SerializedName("content_restrictions")
    val contentRestrictions: ContentRestrictions,
    @SerializedName("type")
    val type: String,
    @SerializedName("source")
    val source: Source?,
    @SerializedName("label")
    val label: JsonObject?
)
