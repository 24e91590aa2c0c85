package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so an instance can be built with any subset of
 * values, including none, and readers must null-check each one. imageConfigs and pushTopics may be
 * null as a whole and may also hold null items, so both levels need a check. Each field's SerializedName
 * value matches its property name, so keep the two in step when renaming. Being a data class,
 * equality and copy cover all fields.
 */
data class ConfigResponse(@SerializedName(value = "reviewDialogThreshold") val reviewDialogThreshold: Int? = null,
                          @SerializedName(value = "loggerConfig") val loggerConfig: LoggerConfig? = null,
                          @SerializedName(value = "siteServiceV2BarUrl") val siteServiceV2BarUrl: String? = null,
                          @SerializedName(value = "siteServiceMenuUrl") val siteServiceMenuUrl: String? = null,
                          @SerializedName(value = "type") val type: String? = null,
                          @SerializedName(value = "imageConfigs") val imageConfigs: List<ImageConfigsItem?>? = null,
                          @SerializedName(value = "paywall") val paywall: Paywall? = null,
                          @SerializedName(value = "siteServiceBarUrl") val siteServiceBarUrl: String? = null,
                          @SerializedName(value = "savedBookmarksUrl") val savedBookmarksUrl: String? = null,
                          @SerializedName(value = "sectionFronts") val sectionFronts: SectionFronts? = null,
                          @SerializedName(value = "podcast") val podcast: Podcast? = null,
                          @SerializedName(value = "searchUrl") val searchUrl: String? = null,
                          @SerializedName(value = "settingsOfflineConfigUrl") val settingsOfflineConfigUrl: String? = null,
                          @SerializedName(value = "pushTopics") val pushTopics: List<PushTopicsItem?>? = null,
                          @SerializedName(value = "isPhone") val isPhone: Boolean? = null,
                          @SerializedName(value = "versionConfig") val versionConfig: VersionConfig? = null,
                          @SerializedName(value = "version") val version: Int? = null,
                          @SerializedName(value = "privacyPolicyUrl") val privacyPolicyUrl: String? = null,
                          @SerializedName(value = "imageServiceKey") val imageServiceKey: String? = null,
                          @SerializedName(value = "siteServiceV2MenuUrl") val siteServiceV2MenuUrl: String? = null,
                          @SerializedName(value = "settingsConfigUrl") val settingsConfigUrl: String? = null,
                          @SerializedName(value = "ads") val ads: AdsResponse? = null,
                          @SerializedName(value = "privacyPolicyVersion") val privacyPolicyVersion: Int? = null,
                          @SerializedName(value = "adRemoval") val adRemoval: AdRemovalResponse? = null,
                          @SerializedName(value = "privacyPolicyOptOutUrl") val privacyPolicyOptOutUrl: String? = null,
                          @SerializedName(value = "articles") val articles: Articles? = null,
                          @SerializedName(value = "imageUrlBase") val imageUrlBase: String? = null,
                          @SerializedName(value = "imageServiceUrl") val imageServiceUrl: String? = null)
