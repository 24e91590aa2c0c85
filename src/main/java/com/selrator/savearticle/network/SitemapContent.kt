/*
 * Gson model in which include_in_sitemap stays a string and is not parsed into a boolean.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class SitemapContent (
    @SerializedName("include_in_sitemap") val includeInSitemap : String? = null
)
