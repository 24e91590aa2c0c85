package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * RaltaNorSection is a data class describing a site section, its navigation and its child sections.
 */
@Keep
@JsonClass(generateAdapter = true)
data class RaltaNorSection(
    @Json(name = "_id")
    val id: String,
    @Json(name = "_website")
    val website: String,
    @Json(name = "node_type")
    val type: String,
    val name: String,
    val navigation: Navigation,
    val children: List<RaltaNorSection>?,
    val parent: Map<String, String>?,
    val ancestors: Map<String, *>?,
    val site: SiteServiceSite?,
    val social: SiteServiceSocial?
)
