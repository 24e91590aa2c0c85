/*
 * Sends a subscribe click event for a newsletter section to the view model when the action is
 * invoked.
 */
package com.telravex.android.ui.compose.article

import app.article6.ArticleViewModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterUiEvent

class NewsletterSubscribeAction(
    private val viewModel: ArticleViewModel,
    private val section: ArticleSection
) : () -> Unit {
    fun onSubscribe() {
        // The section must be OnArticleNewsletter; any other type throws ClassCastException when
        // the action runs, not at construction.
        viewModel.onArticleNewsletterUiEvent(
            OnArticleNewsletterUiEvent.OnSubscribeClick(section as ArticleSection.OnArticleNewsletter)
        )
    }

    override fun invoke() {
        onSubscribe()
    }
}
