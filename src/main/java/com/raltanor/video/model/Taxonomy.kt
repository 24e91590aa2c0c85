/*
 * Groups optional tags, a primary site, further sites and SEO keywords; @Json maps primary_site
 * and seo_keywords onto camelCase names.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class Taxonomy(
    val tags: List<Tag>?,
    @Json(name = "primary_site")
    val primarySite: Site?,
    val sites: List<Site>?,
    @Json(name = "seo_keywords")
    val seoKeywords: List<String>?
)
