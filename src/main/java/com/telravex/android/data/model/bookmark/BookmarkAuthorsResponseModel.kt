/*
 * Gson reads one credited entry, its type and name, each null when absent.
 */
package com.telravex.android.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkAuthorsResponseModel(
    @SerializedName(value = "type")
    val type: String?,
    @SerializedName(value = "name")
    val name: String?
)
