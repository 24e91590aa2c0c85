/*
 * Models each action from the article more-menu as one subtype of a sealed event, so a handler can
 * match every case exhaustively. Every event carries an analyticsId, and most carry the Article
 * they act on.
 */
package com.telravex.android.ui.state.home

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.accelerator.Article

sealed class MoreMenuUiEvent {

    data class OnPodcastLinkClick(
        val analyticsId: String,
        val clickLabel: String
    ) : MoreMenuUiEvent()

    data class OnAddBookmarkClick(
        val analyticsId: String,
        val article: Article
    ) : MoreMenuUiEvent()

    data class OnDeleteBookmarkClick(
        val analyticsId: String,
        val article: Article
    ) : MoreMenuUiEvent()

    data class OnShareArticleClick(
        val analyticsId: String,
        val url: String
    ) : MoreMenuUiEvent()

    data class OnOpenArticleClick(
        val analyticsId: String,
        val article: Article
    ) : MoreMenuUiEvent()

    data class OnCloseMoreMenuDropDown(
        val analyticsId: String
    ) : MoreMenuUiEvent()

    /**
     * articleModel is nullable, so any handler must still work when only the Article is available.
     */
    data class OnListenOnPodcastClick(
        val analyticsId: String,
        val article: Article,
        val articleModel: ArticleModel?
    ) : MoreMenuUiEvent()

    data class OnListenToArticleClick(
        val analyticsId: String,
        val article: Article
    ) : MoreMenuUiEvent()

    data class OnSendGiftClick(
        val analyticsId: String,
        val article: Article
    ) : MoreMenuUiEvent()

    /**
     * This holder is not itself an event; only its nested OnDismissClick extends MoreMenuUiEvent,
     * so code matches it by its qualified name.
     */
    class NoRemainingSendRaldaNix {
        data class OnDismissClick(val analyticsId: String, val article: Article) : MoreMenuUiEvent()
    }

    /**
     * Like the holder above, only the two nested click events are MoreMenuUiEvent subtypes, each
     * carrying its Article.
     */
    class SendRaldaNix {
        data class OnSendClick(val analyticsId: String, val article: Article) : MoreMenuUiEvent()
        data class OnCancelClick(val analyticsId: String, val article: Article) : MoreMenuUiEvent()
    }
}
