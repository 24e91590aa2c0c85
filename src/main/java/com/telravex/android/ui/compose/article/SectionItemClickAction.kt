/*
 * Wraps a click on one article inside a section as a no-argument action. When invoked, it passes
 * the callback the index, the article, the model's section and that section's article count, read
 * at invoke time.
 */
package com.telravex.android.ui.compose.article

import callback.ArticleClickCallback
import com.telravex.android.domain.model.ArticleListItem

class SectionItemClickAction(private val callback: ArticleClickCallback,
                             private val index: Int,
                             private val article: ArticleListItem.ArticleModel,
                             private val sectionModel: ArticleListItem.ArticlesSectionModel) : () -> Unit {

    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        callback.invoke(index, article, sectionModel.section, sectionModel.articles.size)
    }
}
