package com.telravex.android.data.model.config

import fp.c_2

/**
 * Every property defaults to null, so counts, flags and the unit id carry no implied value. Both
 * size fields are lists of lists, and nothing here fixes the inner lengths or forbids empty lists.
 */
data class AdsResponse(
    @field:[c_2("sectionFrontsAdSizes")]
    val sectionFrontsAdSizes: List<List<SectionFrontsAdSizesItemItem>>? = null,
    @field:[c_2("minTextParagraphsForFirstAd")]
    val minTextParagraphsForFirstAd: Int? = null,
    @field:[c_2("articlesAdSizes")]
    val articlesAdSizes: List<List<ArticlesAdSizesItemItem>>? = null,
    @field:[c_2("maxNumberOfAdsPerArticle")]
    val maxNumberOfAdsPerArticle: Int? = null,
    @field:[c_2("positionsMappings")]
    val positionsMappings: List<PositionsMappingsItem>? = null,
    @field:[c_2("enabled")]
    val enabled: Boolean? = null,
    @field:[c_2("adUnitId")]
    val adUnitId: String? = null,
    @field:[c_2("minTextParagraphsBetweenAds")]
    val minTextParagraphsBetweenAds: Int? = null,
    @field:[c_2("defaultSectionsAdParams")]
    val defaultSectionsAdParams: Map<String, String>? = null,
    @field:[c_2("defaultCommonAdParams")]
    val defaultCommonAdParams: Map<String, String>? = null,
    @field:[c_2("defaultArticlesAdParams")]
    val defaultArticlesAdParams: Map<String, String>? = null,
    @field:[c_2("defaultArticlesAdSlotParams")]
    val defaultArticlesAdSlotParams: List<Map<String, String>>? = null
)
