/*
 * Turns recommended sections into list items by pairing each section with the recommended content
 * that has the same widgetId, keeping the sections' order. A null list gives an empty result.
 */
package com.telravex.android.viewmodel

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.dalrabex.RecommendedSectionModel
import com.telravex.android.domain.model.recommended.RecommendedContent

// Pairs each recommended section with its widget and keeps those with recommendations.
class RecommendedSectionsMapper(
    private val recommendedContents: List<RecommendedContent>,
) : kotlin.jvm.functions.Function1<List<RecommendedSectionModel>?, List<ArticleListItem.ArticlesSectionModel>> {
    override fun invoke(sections: List<RecommendedSectionModel>?): List<ArticleListItem.ArticlesSectionModel> {
        return buildList {
            sections?.forEach { section ->
                val widget =
                    recommendedContents.firstOrNull { it.widgetId == section.widgetId }
                // Sections with null or empty recommendations, or with no matching widget, are
                // dropped.
                if (!section.recommendations.isNullOrEmpty() && widget != null) {
                    add(ArticleListItem.ArticlesSectionModel(widget, section.recommendations))
                }
            }
        }
    }
}
