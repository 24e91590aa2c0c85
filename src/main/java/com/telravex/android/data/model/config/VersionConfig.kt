/*
 * Holds a package name, store link and integer version code; absent JSON fields stay null.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class VersionConfig(
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("appStoreLink") val appStoreLink: String? = null,
    @SerializedName("versionCode") val versionCode: Int? = null
)
