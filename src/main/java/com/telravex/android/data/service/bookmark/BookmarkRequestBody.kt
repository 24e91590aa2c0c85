package com.telravex.android.data.service.bookmark

import fp.c_2

/**
 * Both ids are required; the same body serves add and delete.
 */
data class BookmarkRequestBody(
        @c_2("hash_id")
        val hashId: String,
        @c_2("article_id") val articleId: String
)
