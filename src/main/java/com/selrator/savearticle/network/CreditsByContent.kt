/*
 * Credit entry parsed by Gson from JSON, with each mutable field left null for any missing key.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin supplies a no-arg constructor and Gson keeps those
 * nulls. Both "social_links" and "socialLinks" are read, each into its own list. List items are
 * untyped, so Gson fills them with maps, strings, doubles or booleans.
 */
data class CreditsByContent(
    @SerializedName("_id")
    var id: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("version")
    var version: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("org")
    var org: String? = null,
    @SerializedName("image")
    var image: ImageContent? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("social_links")
    var socialLinks: List<@JvmSuppressWildcards Any?>? = null,
    @SerializedName("socialLinks")
    var socialLinks2: List<@JvmSuppressWildcards Any?>? = null,
    @SerializedName("additional_properties")
    var additionalProperties: AdditionalPropertiesContent? = null
)
