package app.home

import androidx.lifecycle.ViewModel
import app.article.mapper.getAudioDurationText
import app.article.mapper.getShareUrl
import app.util.AppLogger
import articles.errorMessage
import articles.isNotNullOrEmpty
import articles.onSuccess
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.config.NewConfigModel
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.home.HomeSubSection
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.headliner.R
import com.telravex.android.domain.model.ArticleListItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModel : ViewModel() {
	
	private suspend fun articleToolsMenuUpdate(moreMenuSelected: Article, articleUUID: String) {
		val articleOpenMenu = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(false)
		val podcastMenu = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(
			enabled = false
		)
		
		val useArticleAudio = moreMenuSelected.articleAudioFile
		val articleAudioMenu = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(
			enabled = useArticleAudio?.url.isNotNullOrEmpty(),
			isPodcast = moreMenuSelected.isPodcast,
			articleAudioDuration = useArticleAudio?.let { getAudioDurationText(it) }
		)
		
		// Non-subscribers get a menu published once with ready = false. The gift entry is always
		// enabled here, the bookmark is not gated by isBookmarkAllowed or isRegistered, no menu
		// action is tracked, and no gift lookup runs.
		if (userTier != UserTier.Subscriber) {
			// Bookmark Menu
			// A timestamp of 0 falls back to a fixed default date
			val bookmarkedArticle =
				bookmarkUseCase.isBookmarkEnabled(moreMenuSelected.timestamp.takeIf { it != 0L } ?: 1524801600000)
			// Every item in articleListUseCase must be an ArticleListItem.ArticleModel, or this
			// cast throws.
			val isSavedWatchlist =
				articleListUseCase.firstOrNull { (it as ArticleListItem.ArticleModel).id == moreMenuSelected.id } != null
			
			// true means bookmarked is present
			val bookmarkMenu = ArticleToolsSheetState.MoreMenu.BookmarkUiState(
				enabled = bookmarkedArticle,
				isSaved = isSavedWatchlist
			)
			val bririRaMenu = ArticleToolsSheetState.MoreMenu.BririRaUiState(
				enabled = true,
				giftState = GiftState(articleId = moreMenuSelected.id,
					remoteId = 0, giftState = GiftState.State.NOT_SHARED)
			)
			
			val shareMenu = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(
				enabled = moreMenuSelected.url != null,
				shareUrl = getShareUrl(moreMenuSelected, articleUseCase.onPackageExpanded())
			)
			
			updateState(
				uiState.copy(
					moreMenu = ArticleToolsSheetState.MoreMenu(
						articleUUID = articleUUID,
						ready = false,
						articleData = moreMenuSelected,
						openArticleUiState = articleOpenMenu,
						listenOnPodcastUiState = podcastMenu,
						bookmarkUiState = bookmarkMenu,
						bririRaUiState = bririRaMenu,
						shareMenuUiState = shareMenu,
						listenToArticleUiState = articleAudioMenu,
						dropDownMenu = DropDownMenuSheetState.DropDownMenu(articleUUID, moreMenuSelected)
					)
				)
			)
			
			homeState.value = uiState
			return
		}
		val isWithBririRa = bririRaRepository.hasArticleAccess(
			moreMenuSelected.accessLevel, moreMenuSelected.url)
		val bookmarkedArticle =
			bookmarkUseCase.isBookmarkEnabled(moreMenuSelected.timestamp.takeIf { it != 0L } ?: 1524801600000) && isBookmarkAllowed && isRegistered
		val isSavedWatchlist =
			articleListUseCase.firstOrNull { (it as ArticleListItem.ArticleModel).id == moreMenuSelected.id } != null
		
		val bookmarkMenu = ArticleToolsSheetState.MoreMenu.BookmarkUiState(
			enabled = bookmarkedArticle,
			isSaved = isSavedWatchlist
		)
		val shareMenu = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(
			enabled = moreMenuSelected.url != null,
			shareUrl = getShareUrl(moreMenuSelected, articleUseCase.onPackageExpanded())
		)
		trackMenuAction(articleUUID, "Open Tools")
		
		// The first publish shows the menu at once with ready = true and a NOT_SHARED gift
		// placeholder. The real gift state replaces it after the delay.
		updateState(
			uiState.copy(
				moreMenu = ArticleToolsSheetState.MoreMenu(
					articleUUID = articleUUID,
					ready = true,
					articleData = moreMenuSelected,
					openArticleUiState = articleOpenMenu,
					listenOnPodcastUiState = podcastMenu,
					bookmarkUiState = bookmarkMenu,
					bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(
						enabled = isWithBririRa,
						giftState = GiftState(articleId = moreMenuSelected.id, remoteId = 0,
							giftState = GiftState.State.NOT_SHARED)),
					shareMenuUiState = shareMenu,
					listenToArticleUiState = articleAudioMenu,
					dropDownMenu = DropDownMenuSheetState.DropDownMenu(articleUUID, moreMenuSelected))
				)
			)
		homeState.value = uiState
		
		// This suspends for 500 ms between the two publishes. If the calling coroutine is
		// cancelled here, the gift lookup and the second publish never happen.
		delay(500)
		
		// The gift is only looked up when the article has gift access. A failed result or a null
		// value falls back to NOT_SHARED with remoteId 0.
		val articleState: GiftState = if (!isWithBririRa) {
			GiftState(articleId = moreMenuSelected.id, remoteId = 0,
				giftState = GiftState.State.NOT_SHARED)
		} else {
			when (val giftResult = bririRaRepository.getBririRa(articleId = moreMenuSelected.id)) {
				is Result.Success -> giftResult.value ?: GiftState(articleId = moreMenuSelected.id, remoteId = 0,
					giftState = GiftState.State.NOT_SHARED)
				else -> GiftState(articleId = moreMenuSelected.id, remoteId = 0,
					giftState = GiftState.State.NOT_SHARED)
			}
		}
		
		// The second publish resets ready to false and keeps every other entry from the first
		// publish.
		updateState(
			uiState.copy(
				moreMenu = ArticleToolsSheetState.MoreMenu(
					articleUUID = articleUUID,
					ready = false,
					articleData = moreMenuSelected,
					openArticleUiState = articleOpenMenu,
					listenOnPodcastUiState = podcastMenu,
					bookmarkUiState = bookmarkMenu,
					bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(
						enabled = isWithBririRa, giftState = articleState),
					shareMenuUiState = shareMenu,
					listenToArticleUiState = articleAudioMenu,
					dropDownMenu = DropDownMenuSheetState.DropDownMenu(
						articleUUID, moreMenuSelected))
				)
			)
		
		homeState.value = uiState
	}
	
	private suspend fun selectSectionUpdate(
		homeSectionSelected: HomeSection,
		createdAt: Long,
	) {
		// This mutates the caller's section object in place, as well as the copies built below.
		homeSectionSelected.isSelected = true
		
		// Exactly the section whose id matches is marked selected, and all others are cleared.
		val selectedSectionList = uiState.sectionList.map {
			it.copy(isSelected = it.id == homeSectionSelected.id)
		}
		val homeSubSectionList = homeSectionSelected.subSectionList.map {
			it.copy(isSelected = false)
		}
		
		// Subsections are reset to unselected, and the "Watchlist" subsection is dropped from the
		// selected section.
		val subSectionList =
			homeSubSectionList.filter { it.name != "Watchlist" }
		val sectionUiModel = homeSectionSelected.copy(subSectionList = subSectionList)
		
		// This reads the previous selection, so it must run before updateState replaces
		// selectedSection. A section is reopened when it differs from the current one, or when one
		// of its subsections was selected.
		val isAnySubSectionSelected = uiState.selectedSection?.subSectionList
			?.any(HomeSubSection::isSelected) ?: false
		val isNewSectionName = homeSectionSelected.id != uiState.selectedSection?.id
		if (isNewSectionName || isAnySubSectionSelected) {
			openSection(sectionUiModel.navName)
		}
		
		updateState(
			uiState.copy(
				selectedSection = sectionUiModel,
				sectionList = selectedSectionList
			)
		)
		homeState.value = uiState
		
		// Section views are not tracked for the watchlists title or for "More".
		if (sectionUiModel.nameRes != R.string.label_financial_center_watchlists_title
			&& sectionUiModel.navName != "More"
		) {
			trackSectionView(homeSectionSelected.path, createdAt)
		}
		
		// "More" shows no articles. A running filterJob is cancelled so it cannot repopulate the
		// list after it is cleared.
		if (sectionUiModel.navName == "More") {
			if (filterJob?.isActive == true)
				filterJob?.cancel()
			updateState(
				uiState.copy(
					screenState = HomeScreenState.DefaultState,
					articleList = emptyList(),
				)
			)
			homeState.value = uiState
		}
	}
	
	private suspend fun collectSectionListJob(sectionName: String) {
		bookmarkUseCase.getBookmarkedArticles(sectionName).collect(SectionListCollector(this))
	}

	inner class SectionListCollector(private val viewModel: HomeViewModel) : FlowCollector<Result<List<ArticleListItem>?>> {
		override suspend fun emit(value: Result<List<ArticleListItem>?>) {
			handleResult(value)
		}

		private suspend fun handleResult(result: Result<List<ArticleListItem>?>) {
			onSuccess(result) { list ->
				updateSectionList(list)
			}
		}

		/**
		 * This is cleared before adding, so the store mirrors only the latest emission. A null
		 * list leaves it empty. Failed results never reach here and leave it unchanged.
		 */
		private fun updateSectionList(list: List<ArticleListItem>?) {
			articleListUseCase.clear()
			if (list != null) {
				articleListUseCase.addAll(list)
			}
		}
	}

	/**
	 * Each emitted config, including null, is logged via toString.
	 */
	object ConfigLogCollector : FlowCollector<NewConfigModel?> {
		override suspend fun emit(value: NewConfigModel?) {
			logConfig(value)
		}

		private fun logConfig(config: NewConfigModel?) {
			AppLogger.log(message = config.toString())
		}
	}

	inner class ArticleListResultCollector(private val viewModel: HomeViewModel) : FlowCollector<Result<List<ArticleListItem>?>> {
		override suspend fun emit(value: Result<List<ArticleListItem>?>) {
			handleSectionResult(value)
		}

		/**
		 * A success with a null or empty list is shown as ArticleListError. A failure tracks the
		 * error and keeps the previous articleList.
		 */
		private suspend fun handleSectionResult(articleListResult: Result<List<ArticleListItem>?>) {
			viewModel.updateState(
				if (articleListResult is Result.Success) {
					val articleList = articleListResult.value ?: emptyList()
					if (articleList.isEmpty()) {
						viewModel.uiState.copy(screenState = HomeScreenState.ArticleListError, articleList = articleList)
					} else {
						viewModel.uiState.copy(screenState = HomeScreenState.DefaultState, articleList = articleList)
					}
				} else {
					viewModel.analyticsTracker.trackScreenView(
						screenName = viewModel.uiState.selectedSection?.navName ?: "HomeSection",
						errorMessage = articleListResult.errorMessage() ?: "Failed to get front section news"
					)
					viewModel.uiState.copy(screenState = HomeScreenState.ArticleListError)
				}
			)
			viewModel.homeState.value = viewModel.uiState
		}
	}

	/**
	 * Each result, success or not, is logged via toString.
	 */
	object ResultLogCollector : FlowCollector<Result<*>> {
		override suspend fun emit(value: Result<*>) {
			logResult(value)
		}

		private fun logResult(result: Result<*>) {
			AppLogger.log(message = result.toString())
		}
	}
}
