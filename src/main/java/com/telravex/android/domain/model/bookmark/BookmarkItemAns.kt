package com.telravex.android.domain.model.bookmark

/**
 * Wraps a nullable BookmarkItemBody, so a response may carry no body.
 */
data class BookmarkItemAns(
    val body: BookmarkItemBody?
)
