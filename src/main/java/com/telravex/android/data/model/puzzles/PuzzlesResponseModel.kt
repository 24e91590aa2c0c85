/*
 * Gson-mapped response with a title and items kept as untyped JsonObject values, not typed models.
 */
package com.telravex.android.data.model.puzzles

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class PuzzlesResponseModel(
        @SerializedName("title")
        var title: String?,
        @SerializedName("items")
        var items: List<JsonObject>?
)
