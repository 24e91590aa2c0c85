package com.telravex.android.data.model.config

import fp.c_2

/**
 * Every field is nullable and defaults to null, so an instance can be built with any subset of
 * values, including none, and readers must null-check each one. imageConfigs and pushTopics may be
 * null as a whole and may also hold null items, so both levels need a check. Each field's c_2
 * value matches its property name, so keep the two in step when renaming. Being a data class,
 * equality and copy cover all fields.
 */
data class ConfigResponse(@c_2(value = "reviewDialogThreshold") val reviewDialogThreshold: Int? = null,
                          @c_2(value = "loggerConfig") val loggerConfig: LoggerConfig? = null,
                          @c_2(value = "siteServiceV2BarUrl") val siteServiceV2BarUrl: String? = null,
                          @c_2(value = "siteServiceMenuUrl") val siteServiceMenuUrl: String? = null,
                          @c_2(value = "type") val type: String? = null,
                          @c_2(value = "imageConfigs") val imageConfigs: List<ImageConfigsItem?>? = null,
                          @c_2(value = "paywall") val paywall: Paywall? = null,
                          @c_2(value = "siteServiceBarUrl") val siteServiceBarUrl: String? = null,
                          @c_2(value = "savedBookmarksUrl") val savedBookmarksUrl: String? = null,
                          @c_2(value = "sectionFronts") val sectionFronts: SectionFronts? = null,
                          @c_2(value = "podcast") val podcast: Podcast? = null,
                          @c_2(value = "searchUrl") val searchUrl: String? = null,
                          @c_2(value = "settingsOfflineConfigUrl") val settingsOfflineConfigUrl: String? = null,
                          @c_2(value = "pushTopics") val pushTopics: List<PushTopicsItem?>? = null,
                          @c_2(value = "isPhone") val isPhone: Boolean? = null,
                          @c_2(value = "versionConfig") val versionConfig: VersionConfig? = null,
                          @c_2(value = "version") val version: Int? = null,
                          @c_2(value = "privacyPolicyUrl") val privacyPolicyUrl: String? = null,
                          @c_2(value = "imageServiceKey") val imageServiceKey: String? = null,
                          @c_2(value = "siteServiceV2MenuUrl") val siteServiceV2MenuUrl: String? = null,
                          @c_2(value = "settingsConfigUrl") val settingsConfigUrl: String? = null,
                          @c_2(value = "ads") val ads: AdsResponse? = null,
                          @c_2(value = "privacyPolicyVersion") val privacyPolicyVersion: Int? = null,
                          @c_2(value = "adRemoval") val adRemoval: AdRemovalResponse? = null,
                          @c_2(value = "privacyPolicyOptOutUrl") val privacyPolicyOptOutUrl: String? = null,
                          @c_2(value = "articles") val articles: Articles? = null,
                          @c_2(value = "imageUrlBase") val imageUrlBase: String? = null,
                          @c_2(value = "imageServiceUrl") val imageServiceUrl: String? = null)
