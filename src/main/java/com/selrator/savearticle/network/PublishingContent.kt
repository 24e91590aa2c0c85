/*
 * Gson wrapper holding only the nested scheduled-operations object, which is null when the key is
 * absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class PublishingContent (
        @SerializedName("scheduled_operations") var scheduledOperations: ScheduledOperationsContent? = null
)
