/*
 * Carries ad settings: unit id, enable flag, per-article limits, size lists, position mappings and
 * string parameter maps.
 */
package com.telravex.android.domain.model.config

/**
 * All fields are nullable without defaults, so each must be passed.
 */
data class AdsModel(
    val adUnitId: String?,
    val articlesAdSizes: List<AdsSizesModel>?,
    val enabled: Boolean?,
    val maxNumberOfAdsPerArticle: Int?,
    val minTextParagraphsBetweenAds: Int?,
    val minTextParagraphsForFirstAd: Int?,
    val positionsMappings: List<PositionsMappingModel>?,
    val sectionFrontsAdSizes: List<AdsSizesModel>?,
    val defaultSectionsAdParams: Map<String, String>?,
    val defaultCommonAdParams: Map<String, String>?,
    val defaultArticlesAdParams: Map<String, String>?,
    val defaultArticlesAdSlotParams: List<Map<String, String>>?
)
