/*
 * Describes one recommended content item as Gson reads it from JSON, with each @SerializedName
 * mapping a snake_case key onto a camelCase property. These items fill a section's recommendations
 * list, and each item's pictures nest as RecommendedItemImageResponseModel entries.
 */
package com.telravex.android.data.model.recommended

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, including the sponsored and state flags and the Int counts, so a key
 * missing from the response leaves that property null and readers must pick their own defaults.
 * The images list is read from the picture_rel key.
 */
data class RecommendedItemResponseModel(
        @SerializedName("byline") val byline: List<String>?,
        @SerializedName("category") val category: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("content_type") val contentType: String?,
        @SerializedName("credit") val credit: String?,
        @SerializedName("deck") val deck: String?,
        @SerializedName("keywords") val keywords: List<String>?,
        @SerializedName("label") val label: String?,
        @SerializedName("ownership") val ownership: String?,
        @SerializedName("protection_product") val protectionProduct: String?,
        @SerializedName("published_at") val publishedAt: String?,
        @SerializedName("section") val section: String?,
        @SerializedName("sponsored") val sponsored: Boolean?,
        @SerializedName("state") val state: Boolean?,
        @SerializedName("title") val title: String?,
        @SerializedName("updated_at") val updatedAt: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("video_duration") val videoDuration: Int?,
        @SerializedName("word_count") val wordCount: Int?,
        @SerializedName("picture_rel") val images: List<RecommendedItemImageResponseModel>?
)
