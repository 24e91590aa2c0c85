/*
 * Gson model listing the editions scheduled for publishing and for unpublishing; each list is null
 * when its key is absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class ScheduledOperationsContent (
        @SerializedName("published_edition") var publishedEdition: List<String>? = null,
        @SerializedName("unpublished_edition") var unpublishedEdition: List<String>? = null
)
