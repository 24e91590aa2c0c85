/*
 * Wraps a single HTML string in a value-compared data class.
 */
package com.telravex.android.domain.model

data class InstagramContent(
    val html: String
)
