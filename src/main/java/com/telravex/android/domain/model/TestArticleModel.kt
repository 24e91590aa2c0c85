/*
 * Immutable value pairing an article's title with its url, compared by value.
 */
package com.telravex.android.domain.model

data class TestArticleModel(val title: String, val url: String)
