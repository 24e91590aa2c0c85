/*
 * Drives the audio player's article tools through one state flow, which holds the tools sheet to
 * show and the share-sheet request. The four-argument closeMoreMenu loads session, gift and
 * bookmark data in a coroutine and then puts a MoreMenu into that state. onEvent and the
 * two-argument closeMoreMenu read that MoreMenu back to bookmark, gift or share, and most paths
 * end with the sheet set to Hidden. share raises the share-sheet request, which stays until
 * onShareSheetEvent gets AfterShareSheetTrigger. Click tracking runs in its own coroutine, so no
 * state change waits for it.
 */
package ui.moremenu

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsUseCase
import app.bookmark3.BookmarkUseCase
import app.session2.SessionUseCase
import bririra.BririRaRepository
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.home.ArticleShareSheetState
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.android.ui.state.moremenu.MoreMenuUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The article tools of the audio player: the more-menu sheet (open, bookmark, gift, share, listen),
 * the gift sheets it leads to and the system share sheet.
 */
class MoreMenuViewModel(
    private val sessionUseCase: SessionUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val bririRaRepository: BririRaRepository,
    private val alertsUseCase: AlertsUseCase,
    private val trackEventUseCase: AnalyticsTracker,
) : ViewModel() {
    /**
     * Only this class writes the state; the UI collects the read-only view below.
     */
    private val mutableUiState = MutableStateFlow(MoreMenuUiState())
    val uiStateFlow: StateFlow<MoreMenuUiState> = mutableUiState.asStateFlow()

    /**
     * Opens the more menu for the article being played (the player's Tools button). Bookmarks need a
     * signed-in reader; the gift entry is offered when the gift service allows it for the article.
     */
    fun closeMoreMenu(analyticsId: String, article: Article, model: ArticleModel) {
        // The sheet state changes only after every suspend call below returns, so the old sheet
        // state stays until loading ends. The job is cancelled if the view model is cleared first.
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // A null access level is passed as an empty string. Gift state is fetched only when
            // this check allows gifting.
            val canGift = bririRaRepository.isAdFree(article.accessLevel.orEmpty(), article.url)
            // When gifting is not allowed or the fetch is not a Success, the fallback has 0 gifts
            // left. A later OnSendGiftClick then goes to NoRemainingSendGift.
            val giftState = (if (canGift) bririRaRepository.getGiftState(article.id) else null)
                .let { (it as? Result.Success<GiftState>)?.value } ?: GiftState(article.id, 0)
            // The model's share URL wins, then the article URL, then "". An empty result makes
            // canShare false.
            val shareUrl = model.shareUrl ?: article.url.orEmpty()
            mutableUiState.update {
                it.copy(
                    articleToolsSheetState = ArticleToolsSheetState.MoreMenu(
                        analyticsId = analyticsId,
                        isLoading = false,
                        article = article,
                        openArticleUiState = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(article.url != null),
                        listenOnPodcastUiState = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(model.isPodcast(), model),
                        bookmarkUiState = ArticleToolsSheetState.MoreMenu.BookmarkUiState(
                            canBookmark = session.isLoggedIn,
                            isBookmarked = bookmarkUseCase.isArticleSaved(article.id)
                        ),
                        bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(canGift, giftState),
                        articleShareUiState = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(shareUrl.isNotEmpty(), shareUrl),
                        // The article is already playing in the player.
                        listenToArticleUiState = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(false, model.isPodcast(), null),
                        dropDownMenuSheetState = DropDownMenuSheetState.DropDownMenu(analyticsId, article)
                    )
                )
            }
        }
    }

    /** Closes the tools sheet; the sheet's positive button closes it with shareOnClose and shares the article. */
    fun closeMoreMenu(analyticsId: String, shareOnClose: Boolean) {
        // The menu is read before hiding, because hideArticleToolsSheet replaces it with Hidden.
        val menu = uiStateFlow.value.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
        hideArticleToolsSheet(analyticsId)
        // If the sheet was not a MoreMenu, or it had nothing to share, the call only hides the
        // sheet.
        if (shareOnClose && menu != null && menu.articleShareUiState.canShare) {
            share(analyticsId, menu.articleShareUiState.url)
        }
    }

    fun onShareSheetEvent(event: ArticleShareSheetUiEvent) {
        when (event) {
            // The state is reset to a default ArticleShareSheetState, which undoes the show
            // request that share set.
            ArticleShareSheetUiEvent.AfterShareSheetTrigger ->
                mutableUiState.update { it.copy(articleShareSheetState = ArticleShareSheetState()) }
        }
    }

    fun onEvent(event: MoreMenuUiEvent) {
        when (event) {
            is MoreMenuUiEvent.OnAddBookmarkClick -> setBookmark(event.analyticsId, event.article, true)
            is MoreMenuUiEvent.OnDeleteBookmarkClick -> setBookmark(event.analyticsId, event.article, false)
            is MoreMenuUiEvent.OnShareArticleClick -> share(event.analyticsId, event.url)
            is MoreMenuUiEvent.OnSendGiftClick -> {
                // Outside a MoreMenu the gift click is ignored, with no tracking.
                val menu = uiStateFlow.value.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu ?: return
                trackClick(event.analyticsId, "Gift")
                // The count comes from the gift state loaded when the menu opened. For example, 3
                // gives SendGift with 3, and 0 gives NoRemainingSendGift.
                val remaining = menu.bririRaUiState.giftState.remainingGiftCount
                mutableUiState.update {
                    it.copy(
                        articleToolsSheetState = if (remaining > 0) {
                            ArticleToolsSheetState.SendGift(event.analyticsId, event.article, remaining)
                        } else {
                            ArticleToolsSheetState.NoRemainingSendGift(event.analyticsId, event.article)
                        }
                    )
                }
            }
            is MoreMenuUiEvent.SendRaldaNix.OnSendClick -> {
                // The sheet hides at once, before the gift is recorded.
                hideArticleToolsSheet(event.analyticsId)
                viewModelScope.launch {
                    // The gift link is shared only once the gift is recorded.
                    if ((bririRaRepository.addRaldaNix(event.article.id) as? Result.Success)?.value == true) {
                        share(event.analyticsId, bririRaRepository.giftUrl(event.article))
                    }
                }
            }
            is MoreMenuUiEvent.OnListenToArticleClick -> {
                // This only tracks and hides the sheet; nothing here starts playback.
                trackClick(event.analyticsId, "Listen")
                hideArticleToolsSheet(event.analyticsId)
            }
            is MoreMenuUiEvent.SendRaldaNix.OnCancelClick -> hideArticleToolsSheet(event.analyticsId)
            is MoreMenuUiEvent.NoRemainingSendRaldaNix.OnDismissClick -> hideArticleToolsSheet(event.analyticsId)
            is MoreMenuUiEvent.OnCloseMoreMenuDropDown -> {
                // Closing the drop-down hides the whole tools sheet, not just the menu.
                trackClick(event.analyticsId, "Close Tools")
                hideArticleToolsSheet(event.analyticsId)
            }
            is MoreMenuUiEvent.OnOpenArticleClick,
            is MoreMenuUiEvent.OnListenOnPodcastClick,
            is MoreMenuUiEvent.OnPodcastLinkClick -> Unit // the sheet's caller opens these itself
        }
    }

    /**
     * Bookmark clicks outside a MoreMenu are dropped before tracking.
     */
    private fun setBookmark(analyticsId: String, article: Article, saved: Boolean) {
        val menu = uiStateFlow.value.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu ?: return
        trackClick(analyticsId, "Bookmark")
        viewModelScope.launch {
            // The bookmark is stored under the session's id.
            val owner = sessionUseCase.getUserSession().id
            // observeArticle adds the bookmark and observeArticleAudio removes it (their R8 names).
            val request = if (saved) bookmarkUseCase.observeArticle(owner, article.id) else bookmarkUseCase.observeArticleAudio(owner, article.id)
            // collect runs for every emission of the request flow. Each Success sets isBookmarked
            // to the requested value, and any other result leaves the state unchanged.
            request.collect { result ->
                if (result is Result.Success<*>) {
                    mutableUiState.update {
                        // A sheet closed or switched to another article meanwhile stays as it is.
                        val current = it.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
                        // The check uses the article id captured when the click came in.
                        if (current == null || current.article.id != menu.article.id) it
                        else it.copy(articleToolsSheetState = current.copy(bookmarkUiState = current.bookmarkUiState.copy(isBookmarked = saved)))
                    }
                }
            }
        }
    }

    /** Hides the tools sheet and hands the URL to the system share sheet; sharing turns alerts off. */
    private fun share(analyticsId: String, url: String) {
        // This runs on every path that shares, including the gift link after OnSendClick.
        alertsUseCase.setAlertsEnabled(false)
        trackClick(analyticsId, "Share")
        // A share from the menu replaces the menu with Hidden. When called from closeMoreMenu, the
        // sheet is already Hidden and is set again with the same analyticsId.
        hideArticleToolsSheet(analyticsId)
        // The request stays set until onShareSheetEvent resets it.
        mutableUiState.update { it.copy(articleShareSheetState = ArticleShareSheetState(show = true, url = url)) }
    }

    private fun hideArticleToolsSheet(analyticsId: String) {
        // Hidden keeps the analyticsId of the sheet it replaced.
        mutableUiState.update { it.copy(articleToolsSheetState = ArticleToolsSheetState.Hidden(analyticsId)) }
    }

    private fun trackClick(analyticsId: String, label: String) {
        viewModelScope.launch {
            // Every click sends the same fixed URL string and a null argument; only analyticsId
            // and label differ.
            trackEventUseCase.trackClick(ClickData(analyticsId, "app://www.news.example/no-url", null, label))
        }
    }
}
