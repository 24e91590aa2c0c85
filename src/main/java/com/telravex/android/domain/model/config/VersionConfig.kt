/*
 * Unlike the sibling models, all three fields are non-null and must be supplied at construction.
 */
package com.telravex.android.domain.model.config

data class VersionConfig(val appStoreLink: String, val packageName: String, val versionCode: Int)
