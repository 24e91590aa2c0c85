/*
 * Gson model of the main region: a location plus items held as untyped JsonObject, so items of
 * differing shapes fit one list.
 */
package com.telravex.android.data.model.home

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MainContent(
    @SerializedName("location")
    var location: String? = null,
    @SerializedName("items")
    var items: List<JsonObject> = ArrayList()
)
