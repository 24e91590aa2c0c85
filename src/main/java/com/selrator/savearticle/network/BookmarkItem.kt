/*
 * Gson model for one entry of a page's items list, mapping the keys Title, ans and PictureRel.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

/**
 * createdDate is a non-null Long, so a missing "created" key yields 0.
 */
data class BookmarkItem(
        @SerializedName("id")
        var id: String?,
        @SerializedName("created")
        var createdDate: Long,
        @SerializedName("Title")
        var title: String?,
        @SerializedName("ans")
        val content: BookmarkContent?,
        @SerializedName("PictureRel")
        var pictureRel: PictureContent?
)
