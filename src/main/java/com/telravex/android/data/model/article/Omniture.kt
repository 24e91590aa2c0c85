/*
 * Holds analytics fields for an article, which Gson fills from JSON or the caller sets through the
 * var properties.
 */
package com.telravex.android.data.model.article

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor: a missing
 * additionalProperties key keeps the new AdditionalProperties(), but an explicit null stores null.
 */
data class Omniture(
        @SerializedName("channel") var channel: String? = null,
        @SerializedName("contentAuthor") var contentAuthor: String? = null,
        @SerializedName("contentSource") var contentSource: String? = null,
        @SerializedName("contentType") var contentType: String? = null,
        @SerializedName("contentCode") var contentCode: String? = null,
        @SerializedName("additionalProperties") var additionalProperties: AdditionalProperties? = AdditionalProperties(),
        @SerializedName("numberOfChars") var numberOfChars: Int? = null
)
