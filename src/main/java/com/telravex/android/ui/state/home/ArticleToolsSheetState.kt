/*
 * Models which article tools sheet is showing as a closed set of states, each with an analytics
 * identifier and, except Hidden, the article it acts on. MoreMenu holds one small holder per
 * action, so one value can drive every row; the other states carry only what their own sheet
 * needs.
 */
package com.telravex.android.ui.state.home

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState

sealed class ArticleToolsSheetState {
    /**
     * Every subtype must supply this, Hidden included, so even a closed sheet carries an
     * identifier.
     */
    abstract val analyticsId : String
    data class Hidden(
        override val analyticsId: String
    ): ArticleToolsSheetState()

    data class MoreMenu(
        override val analyticsId: String,
        val isLoading: Boolean,
        val article: Article,
        val openArticleUiState : OpenArticleUiState,
        val listenOnPodcastUiState : ListenOnPodcastUiState,
        val bookmarkUiState : BookmarkUiState,
        val bririRaUiState : BririRaUiState,
        val articleShareUiState : ArticleShareUiState,
        val listenToArticleUiState : ListenToArticleUiState,
        val dropDownMenuSheetState : DropDownMenuSheetState
    ): ArticleToolsSheetState() {
        data class OpenArticleUiState(
            val canOpenArticle:Boolean
        )
        data class ListenOnPodcastUiState(
            val canListenOnPodcast : Boolean,
            val article: ArticleModel? = null
        )
        data class BookmarkUiState(
            val canBookmark:Boolean,
            val isBookmarked:Boolean
        )
        data class BririRaUiState (
            val canGift:Boolean,
            val giftState: GiftState
        )
        data class ArticleShareUiState(
            val canShare:Boolean,
            val url: String
        )
        data class ListenToArticleUiState(
            val canListenToArticle:Boolean,
            val isPodcast: Boolean,
            val durationString:String?
        )
    }

    data class Summary(
        override val analyticsId: String,
        val article: Article
    ): ArticleToolsSheetState()

    data class PodcastOptions(
        override val analyticsId: String,
        val article: Article,
        val articleModel: ArticleModel?
    ): ArticleToolsSheetState()

    /**
     * Out-of-gifts has its own state, NoRemainingSendGift, which carries no count.
     */
    data class SendGift (
        override val analyticsId: String,
        val article: Article,
        val remainingCount: Int
    ): ArticleToolsSheetState()

    data class NoRemainingSendGift(
        override val analyticsId: String,
        val article: Article
    ): ArticleToolsSheetState()
}
