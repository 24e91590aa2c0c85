/*
 * Gson model that keeps the planned publish date as an unparsed string.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class SchedulingContent (
        @SerializedName("planned_publish_date") val plannedPublishDate : String? = null
)
