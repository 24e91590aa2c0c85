/*
 * Wraps a single html string as YouTube content, compared by value.
 */
package com.telravex.android.domain.model

data class YoutubeContent(val html: String)
