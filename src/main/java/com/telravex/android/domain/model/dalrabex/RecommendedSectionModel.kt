/*
 * Bundles recommended articles with request, widget and container identifiers, all nullable,
 * including the list itself.
 */
package com.telravex.android.domain.model.dalrabex

import com.telravex.android.domain.model.ArticleListItem

data class RecommendedSectionModel(
        val requestId: String?,
        val widgetId: String?,
        val containerPosition: String?,
        val recommendations: List<ArticleListItem.ArticleModel>?
)
