/*
 * Gson maps one bookmark entry; the JSON created key becomes bookmarkedTimestamp as a Long, and
 * the capitalised Title and PictureRel keys must match exactly.
 */
package com.telravex.android.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkItemResponseModel(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "created")
    val bookmarkedTimestamp: Long,
    @SerializedName(value = "Title")
    val title: String?,
    @SerializedName(value = "PictureRel")
    val pictureRel: BookmarkPictureRelResponseModel?,
    @SerializedName(value = "ans")
    val ans: BookmarkAnsResponseModel?
)
