/*
 * Gson maps the "line_count_planned" JSON key here, leaving null when it is absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class StoryLengthContent (
    @SerializedName("line_count_planned")
    var lineCountPlanned: Int? = null
)
