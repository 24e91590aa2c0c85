/*
 * Gson-mapped node record that nests navigation, metadata, site, parent and other sub-objects,
 * each null when its key is missing.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin provides a no-arg constructor and inactive stays false
 * when the JSON omits it. Fields are var, so parsed objects can be changed in place.
 */
data class OriginalContent(
    @SerializedName("_id")
    var id: String? = null,
    @SerializedName("navigation")
    var navigation: NavigationContent? = null,
    @SerializedName("_admin")
    var admin: AdminContent? = null,
    @SerializedName("metadata")
    var metadata: MetadataContent? = null,
    @SerializedName("social")
    var social: SocialContent? = null,
    @SerializedName("sitemap")
    var sitemap: SitemapContent? = null,
    @SerializedName("queries")
    var queries: QueriesContent? = null,
    @SerializedName("site")
    var site: SiteContent? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("order")
    var order: OrderContent? = null,
    @SerializedName("parent")
    var parent: ParentContent? = null,
    @SerializedName("inactive")
    var inactive: Boolean = false,
    @SerializedName("node_type")
    var nodeType: String? = null
)
