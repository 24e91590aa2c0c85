/*
 * Models subscribe, sign-up and unsubscribe clicks as a sealed event type, each carrying the
 * ArticleSection.OnArticleNewsletter it targets, which may be null.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

import com.telravex.android.domain.model.ArticleSection

sealed class OnArticleNewsletterUiEvent {
    data class OnSubscribeClick(
        val newsletter: ArticleSection.OnArticleNewsletter?,
    ) : OnArticleNewsletterUiEvent()

    data class OnSignUpClick(
        val newsletter: ArticleSection.OnArticleNewsletter?,
    ) : OnArticleNewsletterUiEvent()

    data class OnUnsubscribeClick(
        val newsletter: ArticleSection.OnArticleNewsletter?,
    ) : OnArticleNewsletterUiEvent()
}
