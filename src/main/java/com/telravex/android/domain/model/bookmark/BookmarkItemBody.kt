package com.telravex.android.domain.model.bookmark

/**
 * Holds one nullable canonical_url, the only field this body carries.
 */
data class BookmarkItemBody(
    val canonical_url: String?
)
