/*
 * Maps a JSON article payload onto one mutable Kotlin object, using each @SerializedName to tie a
 * property to its JSON key. Nested objects such as omniture, paywall, podcastEpisode and
 * recommendedContent are parsed into their own model types. The items, images and authors lists
 * stay as raw Gson JsonElement values, so their structure is left for the code that reads them.
 * Almost every property is nullable, so callers must handle absent keys.
 */
package com.telravex.android.data.model.article

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.telravex.android.data.model.recommended.ApiRecommendedContent

/**
 * adProperties has no default, so Kotlin generates no no-argument constructor; Gson then builds
 * instances without running the constructor. The defaults below, such as an empty items list or a
 * fresh Omniture, therefore apply only when the class is built directly in Kotlin.
 */
data class ArticleResponse(
    @SerializedName("webview")
    var webview: Boolean? = null,
    @SerializedName("contenturl")
    var contenturl: String? = null,
    @SerializedName("blogname")
    var blogname: String? = null,
    @SerializedName("published")
    var published: Long? = null,
    @SerializedName("firstPublished")
    var firstPublished: Long? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("canonicalurl")
    var canonicalurl: String? = null,
    @SerializedName("sourcesection")
    var sourcesection: String? = null,
    @SerializedName("sourceurl")
    var sourceurl: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("omniture")
    var omniture: Omniture? = Omniture(),
    @SerializedName("tags")
    var tags: List<String>? = null,
    @SerializedName("publishedurl")
    var publishedurl: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("lmt")
    var lmt: Long? = null,
    @SerializedName("shareurl")
    var shareurl: String? = null,
    @SerializedName("items")
    var items: List<JsonElement>? = arrayListOf(),
    @SerializedName("images")
    var images: List<JsonElement>? = arrayListOf(),
    @SerializedName("adProperties")
    var adProperties: Map<String, String>,
    @SerializedName("accessLevel")
    var accessLevel: String? = null,
    @SerializedName("paywall")
    var paywall: ArticlePaywallResponse? = null,
    @SerializedName("podcastEpisode")
    var podcastEpisode: ArticlePodcastResponse? = null,

    /** Whether the article has comments enabled. */
    @SerializedName("showComments")
    var showComments: Boolean = false,
    @SerializedName("recommendedContent")
    var apiRecommendedContents: List<ApiRecommendedContent>? = emptyList(),

    @SerializedName("audioFile")
    var audioFile: String? = null,
    @SerializedName("audioDuration")
    var audioDuration: Double? = null,
    @SerializedName("audioImage")
    var audioImage: String? = null,

    @SerializedName("label")
    var label: String? = null,
    @SerializedName("authors")
    var authors: List<JsonElement>? = null,
    @SerializedName("blurb")
    var blurb: String? = null,
    @SerializedName("credit")
    var credit: String? = null,
) {
}
