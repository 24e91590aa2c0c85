/*
 * Immutable value holding a tweet's numeric id and its text.
 */
package com.telravex.android.domain.model

data class TweetContent(val id: Long, val text: String)
