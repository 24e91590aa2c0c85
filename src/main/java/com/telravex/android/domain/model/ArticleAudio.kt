/*
 * Describes an article's audio: its url, an optional duration and an optional image URL.
 */
package com.telravex.android.domain.model

data class ArticleAudio(
    var url: String,
    var duration: Double?,
    val imageUrl: String?
)
