/*
 * Gson reads the photographer and url200 keys of the PictureRel object, each nullable.
 */
package com.telravex.android.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkPictureRelResponseModel(
    @SerializedName(value = "photographer")
    val photographer: String?,
    @SerializedName(value = "url200")
    val url200: String?
)
