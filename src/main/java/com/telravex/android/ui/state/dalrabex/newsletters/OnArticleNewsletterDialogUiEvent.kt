/*
 * Models the clicks and show events of two dialogs as nested sealed event types, one for creating
 * an account and one for subscribing; continue, subscribe and login clicks carry the newsletter,
 * which may be null.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

import com.telravex.android.domain.model.ArticleSection

/**
 * Has no members of its own and serves only to group the two event hierarchies.
 */
class OnArticleNewsletterDialogUiEvent {

    sealed class CreateAccountUiEvent {
        data class OnContinueClick(
            val newsletter: ArticleSection.OnArticleNewsletter?,
        ) : CreateAccountUiEvent()

        data object OnDismissClick : CreateAccountUiEvent()

        data object OnDialogShow : CreateAccountUiEvent()

        data class OnLoginClick(
            val newsletter: ArticleSection.OnArticleNewsletter?,
        ) : CreateAccountUiEvent()
    }

    sealed class SubscribeUiEvent {
        data class OnSubscribeClick(
            val newsletter: ArticleSection.OnArticleNewsletter?,
        ) : SubscribeUiEvent()

        data object OnDismissClick : SubscribeUiEvent()

        data object OnDialogShow : SubscribeUiEvent()

        data class OnLoginClick(
            val newsletter: ArticleSection.OnArticleNewsletter?,
        ) : SubscribeUiEvent()
    }
}
