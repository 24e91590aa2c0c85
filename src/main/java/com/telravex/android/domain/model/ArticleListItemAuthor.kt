/*
 * Carries an article's author, its timestamp and updated dates, and an optional access level.
 */
package com.telravex.android.domain.model

import java.util.Date

data class ArticleListItemAuthor(
    val author: String?,
    val timestamp: Date?,
    val accessLevelTypes: ArticleAccessLevelTypes? = null,
    val updated: Date?,
)
