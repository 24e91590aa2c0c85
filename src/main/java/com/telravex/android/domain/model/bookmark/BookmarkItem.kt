/*
 * Carries one bookmark's id, date and nullable text and URL fields; isBookmarked is mutable and
 * defaults to true.
 */
package com.telravex.android.domain.model.bookmark

import java.util.Date

data class BookmarkItem(
    val id: String,
    val created: Date,
    val title: String?,
    val deck: String?,
    val articleUrl: String?,
    val imageUrl: String?,
    val authors: String?,
    var isBookmarked: Boolean = true
)
