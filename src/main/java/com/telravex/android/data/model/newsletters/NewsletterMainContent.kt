/*
 * Holds the untyped JSON objects Gson finds under the items key.
 */
package com.telravex.android.data.model.newsletters

import com.google.gson.JsonObject

import com.google.gson.annotations.SerializedName

data class NewsletterMainContent(
    @SerializedName("items")
    val items: List<JsonObject>?
)
