/*
 * Describes one section of a recommendations response, linking a request and widget id to their
 * items.
 */
package com.telravex.android.data.model.recommended

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing recommendations key gives null rather than an empty list.
 */
data class RecommendedSectionResponseModel(
        @SerializedName("request_id") val requestId: String?,
        @SerializedName("widget_id") val widgetId: String?,
        @SerializedName("container_position") val containerPosition: String?,
        @SerializedName("recommendations") val recommendations: List<RecommendedItemResponseModel>?
)
