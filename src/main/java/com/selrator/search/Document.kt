/*
 * Represents one search hit that Gson builds from JSON, renaming keys such as "articletype" and
 * "sortdate" onto SearchResultItem properties; systemId, webHeadline and canonicalUrl have no
 * override.
 */
package com.selrator.search

import com.google.gson.annotations.SerializedName
import com.evrerel.flagship.content.search.SearchResultItem

data class Document(
    @SerializedName("id")
    val systemId: String?,
    @SerializedName("articletype")
    override val contentType: String?,
    @SerializedName("smallthumburl")
    override val thumbUrl: String?,
    @SerializedName("headline")
    override val headline: String?,
    @SerializedName("webheadline")
    val webHeadline: String?,
    @SerializedName("articleurl")
    override val url: String?,
    @SerializedName("bylineKey")
    override val byLine: String?,
    @SerializedName("blurb")
    override val blurb: String?,
    @SerializedName("sortdate")
    override val displayDateTime: Long?,
    @SerializedName("protectionproduct")
    override val accessLevel: String?,
    @SerializedName("canonicalurl")
    var canonicalUrl: String?
) : SearchResultItem {

    /**
     * Ignores the suffix and returns the "articleurl" value as is, so every call gives the same
     * url, possibly null.
     */
    override fun getUrl(suffix: String?): String? {
        return url
    }
}
