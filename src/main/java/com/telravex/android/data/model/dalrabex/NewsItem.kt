package com.telravex.android.data.model.dalrabex

import com.google.gson.k_2

import fp.c_2

/**
 * Only credits, source and label are nullable. Every other field is typed non-null, so code
 * reading an item does not check them.
 */
data class NewsItem(
    @c_2("_id")
    val id: String,
    @c_2("canonical_url")
    val canonicalUrl: String,
    @c_2("credits")
    val credits: Credits?,
    @c_2("display_date")
    val displayDate: String,
    @c_2("headlines")
    val headlines: Headline,
    @c_2("subheadlines")
    val subheadLines: Headline,
    @c_2("promo_items")
    val promoItems: k_2,
    @c_2("content_restrictions")
    val contentRestrictions: ContentRestrictions,
    @c_2("type")
    val type: String,
    @c_2("source")
    val source: Source?,
    @c_2("label")
    val label: k_2?
)
