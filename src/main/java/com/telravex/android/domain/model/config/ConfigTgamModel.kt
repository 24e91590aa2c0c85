/*
 * Holds one configuration snapshot as an immutable data class that groups nested models, URLs and
 * numeric settings, alongside pixel-size constants for two ad dimensions.
 */
package com.telravex.android.domain.model.config

/**
 * Every property is nullable and defaults to null, so ConfigTgamModel() with no arguments is valid
 * and each reader must handle an absent value.
 */
data class ConfigTgamModel(
    val adRemoval: AdRemovalModel? = null,
    val adsModel: AdsModel? = null,
    val articles: Articles? = null,
    val imageConfigs: List<ImageConfig>? = null,
    val imageServiceKey: String? = null,
    val imageServiceUrl: String? = null,
    val imageUrlBase: String? = null,
    val isPhone: Boolean? = null,
    val loggerConfig: LoggerConfig? = null,
    val paywall: Paywall? = null,
    val podcast: Podcast? = null,
    val privacyPolicyOptOutUrl: String? = null,
    val privacyPolicyUrl: String? = null,
    val privacyPolicyVersion: Int? = null,
    val pushTopicsModel: List<PushTopicModel>? = null,
    val reviewDialogThreshold: Int? = null,
    val savedBookmarksUrl: String? = null,
    val searchUrl: String? = null,
    val sectionFronts: SectionFronts? = null,
    val settingsConfigUrl: String? = null,
    val settingsOfflineConfigUrl: String? = null,
    val siteServiceBarUrl: String? = null,
    val siteServiceMenuUrl: String? = null,
    val siteServiceV2BarUrl: String? = null,
    val siteServiceV2MenuUrl: String? = null,
    val type: String? = null,
    val version: Int? = null,
    val versionConfig: VersionConfig? = null
)

/**
 * Forms a 300 by 250 pixel pair with DEFAULT_HEIGHT_PX.
 */
const val DEFAULT_WIDTH_PX = 300
const val DEFAULT_HEIGHT_PX = 250

/**
 * Forms a 728 by 90 pixel pair with LEADERBOARD_AD_HEIGHT_PX.
 */
const val LEADERBOARD_AD_WIDTH_PX = 728
const val LEADERBOARD_AD_HEIGHT_PX = 90
