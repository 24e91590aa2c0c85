/*
 * Describes the JSON body of a recommendations request, which groups several sub-requests under
 * one visitor.
 */
package com.telravex.android.data.model.recommended

import com.google.gson.annotations.SerializedName

/**
 * Platform defaults to "app" and dedup to false; of all fields, only hashId may be null.
 */
data class RecommendedRequestModel(
        @SerializedName("hash_id") val hashId: String?,
        @SerializedName("visitor_id") val visitorId: String,
        @SerializedName("platform") val platform: String = "app",
        @SerializedName("dedup") val dedup: Boolean = false,
        @SerializedName("sub_requests") val subRequests: List<RecommendedSubRequestModel>
)
