package com.telravex.android.data.model.config

import fp.c_2

/**
 * versionCode is a nullable Int; handle null before any numeric comparison.
 */
data class VersionConfig(
    @c_2("packageName") val packageName: String? = null,
    @c_2("appStoreLink") val appStoreLink: String? = null,
    @c_2("versionCode") val versionCode: Int? = null
)
