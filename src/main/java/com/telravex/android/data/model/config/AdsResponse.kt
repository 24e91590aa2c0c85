/*
 * Gson model for ad configuration: ad unit ID, on/off flag, paragraph spacing limits, size lists,
 * position mappings and default parameter maps. Every property is nullable, so callers must handle
 * any key missing from the JSON.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

/**
 * sectionFrontsAdSizes and articlesAdSizes expect a JSON array of arrays, with Gson filling each
 * inner list with item objects; defaultArticlesAdSlotParams is likewise an array of
 * string-to-string objects.
 */
data class AdsResponse(
    @field:[SerializedName("sectionFrontsAdSizes")]
    val sectionFrontsAdSizes: List<List<SectionFrontsAdSizesItemItem>>? = null,
    @field:[SerializedName("minTextParagraphsForFirstAd")]
    val minTextParagraphsForFirstAd: Int? = null,
    @field:[SerializedName("articlesAdSizes")]
    val articlesAdSizes: List<List<ArticlesAdSizesItemItem>>? = null,
    @field:[SerializedName("maxNumberOfAdsPerArticle")]
    val maxNumberOfAdsPerArticle: Int? = null,
    @field:[SerializedName("positionsMappings")]
    val positionsMappings: List<PositionsMappingsItem>? = null,
    @field:[SerializedName("enabled")]
    val enabled: Boolean? = null,
    @field:[SerializedName("adUnitId")]
    val adUnitId: String? = null,
    @field:[SerializedName("minTextParagraphsBetweenAds")]
    val minTextParagraphsBetweenAds: Int? = null,
    @field:[SerializedName("defaultSectionsAdParams")]
    val defaultSectionsAdParams: Map<String, String>? = null,
    @field:[SerializedName("defaultCommonAdParams")]
    val defaultCommonAdParams: Map<String, String>? = null,
    @field:[SerializedName("defaultArticlesAdParams")]
    val defaultArticlesAdParams: Map<String, String>? = null,
    @field:[SerializedName("defaultArticlesAdSlotParams")]
    val defaultArticlesAdSlotParams: List<Map<String, String>>? = null
)
