package app.home

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.bookmark3.BookmarkUseCase
import app.environment.AppSettings
import app.prefs.cache.PrefsAccessor
import app.sections.ArticleListUseCase
import app.sections.SectionsUseCase
import app.session2.SessionUseCase
import app.subscription2.SubscriptionUseCase
import analytics.AnalyticsTracker
import bririra.BririRaRepository
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.home.HomeSubSection
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.home.ArticleShareSheetState
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.HomeScreenDialogState
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.util.AppLogger
import articles.errorMessage
import com.telravex.android.domain.model.config.NewConfigModel
import com.telravex.headliner.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModel(
    private val bookmarkUseCase: BookmarkUseCase,
    private val environmentManager: AppSettings,
    private val sectionsUseCase: SectionsUseCase,
    internal val subscriptionUseCase: SubscriptionUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: PrefsAccessor,
    internal val analyticsTracker: AnalyticsTracker,
    private val useCase: ArticleListUseCase,
    internal val bririRaRepository: BririRaRepository,
) : ViewModel() {
    internal var userTier: UserTier? = null
    internal var userId: String = ""
    internal var isLoggedIn = false
    internal var isSubscribed = false
    private var filterJob: Job? = null
    private var refreshKeyJob: Job? = null

    /** The section and sub section a deep link or the start asked for, used once by the next sections load. */
    internal var selectedSection: HomeSection? = null
    internal var selectedSubSection: HomeSubSection? = null

    companion object {
        /**
         * Shared by every HomeViewModel instance and overwritten on each successful sections load.
         */
        var sectionList: List<HomeSection> = emptyList()
    }

    /**
     * Ids of the articles the user has saved, refreshed with the session; the more menu shows the
     * saved mark from it.
     */
    private val articleListUseCase: MutableList<ArticleListItem> = mutableListOf()

    /**
     * uiState is the working copy. Every change copies it and then publishes it through
     * uiStatePublisher, so observers always receive a whole state.
     */
    internal val uiStatePublisher = MutableLiveData<HomeUiState>()
    val uiStateLiveData: LiveData<HomeUiState> = uiStatePublisher
    internal var uiState: HomeUiState = HomeUiState(
        state = HomeScreenState.ScreenLoading
    )

    private fun updateState(state: HomeUiState) {
        uiState = state
        uiStatePublisher.value = uiState
    }

    // ----------------------------------------------------------------------
    // Tracking attributes
    // ----------------------------------------------------------------------

    /** The page (section id) and sub section the home route was opened with, read by the sections load. */
    var trackingPage: String? = null
    var trackingSection: String? = null

    /**
     * Before the first session emission userTier is null, which is reported as Anonymous.
     */
    fun getUserTier(): UserTier {
        return userTier ?: UserTier.Anonymous
    }

    fun isSubscriberUser(): Boolean {
        return userTier == UserTier.Subscriber
    }

    fun getEnvironmentName(): String {
        return environmentManager.getChartbeatSiteId()
    }

    /**
     * The session collector re-runs only when the session value changes. Each distinct session
     * copies the tier onto the view model, refreshes the saved articles and may send the install
     * event. The settings refresh reloads the home when the app comes back or the connection
     * returns.
     */
    init {
        loadSections()
        viewModelScope.launch {
            sessionUseCase.observeUserSession().distinctUntilChanged().collect(SessionUpdateHandler(this@HomeViewModel))
        }
        viewModelScope.launch {
            environmentManager.fetchSettings().asFlow().filterNotNull().collect(RefreshHandler(this@HomeViewModel))
        }
    }

    fun showPayWallDialog() {
        updateState(uiState.copy(homeScreenDialogState = HomeScreenDialogState.PayWallDialog))
    }

    fun showRegWallDialog() {
        updateState(uiState.copy(homeScreenDialogState = HomeScreenDialogState.RegWallDialog))
    }

    fun setStateNoDialog() {
        updateState(uiState.copy(homeScreenDialogState = HomeScreenDialogState.NoDialog))
    }

    /**
     * Segments are joined without a leading slash, e.g. "/news/world" gives "news/world", and
     * matched by substring. Sections are checked in list order, and a section's own path before
     * its sub sections, so the first hit wins. An empty path matches the first section that has a
     * path. No match leaves state unchanged.
     */
    fun onFrontSectionCall(uri: Uri) {
        val path = uri.pathSegments.joinToString("/")
        for (section in uiState.sectionList) {
            if (section.path.contains(path)) {
                selectSection(section)
                return
            } else {
                val sub: HomeSubSection? = section.subSectionList.find { sub -> sub.path.contains(path) }
                if (sub != null) {
                    selectSection(section)
                    selectSubSectionState(sub)
                    return
                }
            }
        }
    }

    /**
     * Setting visibleArticlesCount to the full article count shows every article of that package. An
     * unknown id changes nothing but still republishes the state.
     */
    fun onSectionPackageExpandClick(packageId: String) {
        updateState(
            uiState.copy(
                articlesList = uiState.articlesList.map {
                    if (it is ArticleListItem.ExpandableSectionPackage && it.id == packageId)
                        it.copy(visibleArticlesCount = it.articles.size)
                    else it
                }
            )
        )
    }

    fun articleShareSheetUiEvent(event: ArticleShareSheetUiEvent) {
        when (event) {
            is ArticleShareSheetUiEvent.AfterShareSheetTrigger -> {
                updateState(uiState.copy(articleShareSheetState = ArticleShareSheetState(show = false, url = null)))
            }
        }
    }

    fun onEvent(event: MoreMenuUiEvent) {
        when (event) {
            is MoreMenuUiEvent.OnAddBookmarkClick -> {
                // The success update builds on the sheet the result finds open for the same
                // article. Nothing happens unless the tools sheet is a MoreMenu.
                val moreMenuState = uiState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
                if (moreMenuState != null) {
                    trackClickEvent(event.analyticsId, "Bookmark")
                    viewModelScope.launch {
                        bookmarkUseCase.observeArticle(sessionUseCase.getUserSession().id, event.article.id)
                            .collect(BookmarkAddedHandler(this@HomeViewModel, moreMenuState))
                    }
                }
            }

            is MoreMenuUiEvent.OnDeleteBookmarkClick -> {
                val moreMenuState = uiState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
                if (moreMenuState != null) {
                    trackClickEvent(event.analyticsId, "Bookmark")
                    viewModelScope.launch {
                        bookmarkUseCase.observeArticleAudio(sessionUseCase.getUserSession().id, event.article.id)
                            .collect(BookmarkRemovedHandler(this@HomeViewModel, moreMenuState))
                    }
                }
            }

            is MoreMenuUiEvent.OnOpenArticleClick,
            is MoreMenuUiEvent.OnListenOnPodcastClick,
            is MoreMenuUiEvent.OnPodcastLinkClick -> {
                // Nothing to do for these events
            }

            is MoreMenuUiEvent.OnSendGiftClick -> {
                val moreMenuState = uiState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
                // Without a gift state the click is ignored and nothing is tracked.
                val giftState: GiftState? = moreMenuState?.bririRaUiState?.giftState
                if (giftState != null) {
                    trackClickEvent(event.analyticsId, "Gift")
                    viewModelScope.launch {
                        SendGiftAction(giftState, this@HomeViewModel, event).run()
                    }
                }
            }
            is MoreMenuUiEvent.OnShareArticleClick -> {
                trackClickEvent(event.analyticsId, "Share")
                // The tools sheet is hidden before the share sheet is made visible.
                hideArticleToolsSheet(event.analyticsId)
                updateState(uiState.copy(articleShareSheetState = ArticleShareSheetState(show = true, url = event.url)))
            }

            is MoreMenuUiEvent.OnListenToArticleClick -> {
                trackClickEvent(event.analyticsId, "Listen")
                hideArticleToolsSheet(event.analyticsId)
            }

            is MoreMenuUiEvent.SendRaldaNix.OnSendClick -> {
                // Steps run in order: hide the sheet, count the gift, make its link and show it in
                // the share sheet. A gift the service refuses shares nothing.
                viewModelScope.launch {
                    hideArticleToolsSheet(event.analyticsId)
                    if (bririRaRepository.addRaldaNix(event.article.id) is Result.Success) {
                        shareGift(bririRaRepository.giftUrl(event.article))
                    }
                }
            }

            is MoreMenuUiEvent.SendRaldaNix.OnCancelClick -> {
                hideArticleToolsSheet(event.analyticsId)
            }

            is MoreMenuUiEvent.NoRemainingSendRaldaNix.OnDismissClick -> {
                hideArticleToolsSheet(event.analyticsId)
            }

            is MoreMenuUiEvent.OnCloseMoreMenuDropDown -> {
                closeArticleToolsSheet(event.analyticsId, true)
            }
        }
    }

    /** Tracks a more-menu event under its own analytics id, as the home screen reports a tool it handles itself. */
    fun trackMoreMenuEvent(event: MoreMenuUiEvent) {
        onEvent(event)
    }

    /** Reports a tool the user's tier does not open (the wall is shown instead). */
    fun trackAnalytics(analyticsId: String) {
        trackClickEvent(clickFeature = analyticsId, clickLabel = "Wall")
    }

    fun onMoreMenuClick(analyticsId: String, article: Article) {
        viewModelScope.launch {
            articleToolsMenuUpdate(article, analyticsId)
        }
    }

    fun onSummaryClick(analyticsId: String, article: Article) {
        updateState(uiState.copy(articleToolsSheetState = ArticleToolsSheetState.Summary(analyticsId, article)))
    }

    fun closeArticleToolsSheet(analyticsId: String, shouldCallAnalytics: Boolean) {
        if (shouldCallAnalytics) {
            trackClickEvent(clickFeature = analyticsId, clickLabel = "Close Tools")
        }
        hideArticleToolsSheet(analyticsId)
    }

    // Intentionally does nothing
    fun onArticleClick(analyticsId: String, article: Article) {
    }

    fun hideArticleToolsSheet(analyticsId: String) {
        updateState(uiState.copy(articleToolsSheetState = ArticleToolsSheetState.Hidden(analyticsId)))
    }

    /**
     * Launching on viewModelScope keeps the LiveData write on the main dispatcher.
     */
    fun shareGift(link: String) {
        viewModelScope.launch {
            updateState(uiState.copy(articleShareSheetState = ArticleShareSheetState(show = true, url = link)))
        }
    }

    /**
     * Sections not in the published list, matched by id, are ignored. Exactly one section ends up
     * with isSelected. The article load prefers the section's selected sub section path, then the
     * section path.
     */
    fun selectSection(section: HomeSection, timeStamp: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            selectSectionUpdate(section, timeStamp)
            if (section.navName != "More" && uiState.sectionList.any { it.id == section.id }) {
                val path = uiState.selectedSection?.subSectionList.orEmpty().firstOrNull { it.isSelected }?.path ?: section.path
                loadArticleList(path, timeStamp)
            }
        }
    }

    /** Selects the section the sections load chose, by its name, and loads its articles. */
    fun loadSection(sectionName: String) {
        uiState.sectionList.firstOrNull { it.name == sectionName }?.let { section ->
            val path = section.subSectionList.firstOrNull { it.isSelected }?.path ?: section.path
            loadArticleList(path)
        }
    }

    fun openSubSection(subSection: HomeSubSection) {
        selectSubSectionState(subSection)
    }

    /**
     * Re-applies a selection after the subscription dialog: the sub section when one is selected,
     * else the section.
     */
    fun updateSelectedSubSection(selectedSection: HomeSection?, selectedSubSection: HomeSubSection?) {
        selectedSubSection?.let { selectSubSectionState(it) } ?: selectedSection?.let { selectSection(it) }
    }

    /**
     * The current sub section is captured before the launch, so the page view is tracked only when
     * switching to a different sub section. The "More" section updates the selection but loads no
     * articles.
     */
    fun selectSubSectionState(subSection: HomeSubSection, timeStamp: Long = System.currentTimeMillis()) {
        val currentSubSection =
            uiState.selectedSection?.subSectionList?.firstOrNull { it.id == subSection.id && it.isSelected }
        viewModelScope.launch {
            val list = uiState.selectedSection?.subSectionList?.map {
                it.copy(isSelected = it.id == subSection.id)
            }.orEmpty()
            if (subSection.id != currentSubSection?.id) {
                trackPageView(
                    uiState.selectedSection?.navName.orEmpty(),
                    subSection.navName.ifEmpty { subSection.name }
                )
            }
            updateState(
                uiState.copy(
                    selectedSection = uiState.selectedSection?.copy(
                        subSectionList = list
                    )
                )
            )
            if (uiState.selectedSection?.navName != "More") {
                loadArticleList(subSection.path, timeStamp)
            }
        }
    }

    /**
     * Any running load is cancelled first, so only the most recent filter can write articlesList;
     * a slow response for an earlier section can never replace the newer list.
     */
    fun loadArticleList(filter: String, timeStamp: Long = System.currentTimeMillis()) {
        filterJob?.run {
            if (isActive) {
                cancel()
            }
        }
        filterJob = viewModelScope.launch {
            updateState(uiState.copy(state = HomeScreenState.ArticleListLoading))

            @Suppress("UNCHECKED_CAST")
            (useCase.fetchHomeAd(
                timeStamp,
                filter,
                environmentManager.getOutputType()
            ) as kotlinx.coroutines.flow.Flow<Result<List<ArticleListItem>?>>).collect(ArticleListResultCollector(this@HomeViewModel))
        }
    }

    /**
     * The first write publishes the current state, which is ScreenLoading on startup. The sections
     * handler keeps the shared sectionList, picks the section to show and loads its articles.
     */
    fun loadSections(timeStamp: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            uiStatePublisher.value = uiState
            sectionsUseCase.observeHomeNews(timeStamp).collect { HomeSectionsHandler(this@HomeViewModel, timeStamp).emit(it as Result<*>) }
        }
    }

    /** Pull to refresh, a foregrounded app and a retry: the kept sections are dropped and loaded again. */
    fun refreshHome() {
        viewModelScope.launch {
            sectionsUseCase.refreshHomeNews()
            loadSections()
        }
    }

    /** Keeps the kept sections fresh for the next start: nothing to do while the screen shows them. */
    fun refreshSections() {
    }

    /**
     * Refreshes the saved articles of this user, so the more menu marks the ones already saved.
     */
    fun refreshUserState() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // Ids that are empty or only whitespace skip the bookmark load.
            if (session.id.trim().isNotEmpty()) {
                collectSectionListJob(session.id)
            }
            trackAppInstall()
        }
    }

    /**
     * Returns the first section whose id contains [sectionName].
     */
    fun findSection(sectionName: String, sectionList: List<HomeSection>): HomeSection? {
        // Matching is by substring, so "world" matches an id such as "news-world". An empty name
        // matches the first section.
        return sectionList.firstOrNull { it.id.contains(sectionName) }
    }

    /**
     * Returns the first sub section whose id contains [sectionName].
     */
    fun findSubSection(sectionName: String, sectionList: List<HomeSubSection>): HomeSubSection? {
        // Matching is by substring. An empty name matches the first sub section.
        return sectionList.firstOrNull { it.id.contains(sectionName) }
    }

    /**
     * Each new session checks the store for a subscription the signed-out user already holds.
     * Started once; later calls keep the running observer.
     */
    fun observeRefreshKey() {
        if (refreshKeyJob?.isActive == true) return
        refreshKeyJob = viewModelScope.launch {
            sessionUseCase.observeUserSession()
                .distinctUntilChanged()
                .collect(SubscriptionDialogHandler(this@HomeViewModel))
        }
    }

    fun trackClickEvent(clickFeature: String, clickLabel: String) {
        viewModelScope.launch {
            analyticsTracker.trackClick(
                ClickData(
                    clickFeature = clickFeature,
                    clickTargetUrl = "app://www.newsroom.example/no-url",
                    clickArticleId = null,
                    clickLabel = clickLabel
                )
            )
        }
    }

    fun trackSectionSelected(sectionName: String, subSectionName: String?) {
        viewModelScope.launch {
            sendSectionView(sectionName, subSectionName)
        }
    }

    /** The section the sections load opened, reported as a page view. */
    fun trackSectionSelected(sectionPath: String, startTime: Long) {
        trackPageView(uiState.sectionList.firstOrNull { it.path == sectionPath }?.navName ?: sectionPath)
    }

    /** A package's expand button: its section front is reported as a page view. */
    fun trackSelected(section: HomeSection) {
        trackPageView(section.navName)
    }

    suspend fun sendSectionView(
        sectionName: String,
        subsectionName: String? = null
    ) {
        var section = sectionName
        // Only "Home" is renamed; other names are sent unchanged.
        if (sectionName == "Home") {
            section = "Homepage"
        }
        analyticsTracker.trackSubscriptionEvent(
            sessionUseCase.getUserSession().id,
            section,
            subsectionName,
            "section"
        )
    }

    fun trackPageView(page: String, section: String? = null) {
        viewModelScope.launch {
            val id = sessionUseCase.getUserSession().id
            // Both "Homepage" and "Home" become a home page view, e.g. section "Top" gives
            // "homepage/Top". Every other page goes through trackError with the page and section.
            if (page == "Homepage" || page == "Home") {
                val section = if (!section.isNullOrEmpty()) "homepage/$section" else "homepage"
                analyticsTracker.sendEvent(Event.HomePageViewEvent(id, section, "homepage"))
            } else {
                analyticsTracker.trackError(id, page, section)
            }
        }
    }

    /**
     * Called for each distinct session; the event is sent only on the first check after a fresh install.
     */
    suspend fun trackAppInstall() {
        if (settingUseCase.isFirstInstall()) {
            analyticsTracker.sendEvent(Event.ApplicationInstallEvent)
        }
    }
	
	private suspend fun articleToolsMenuUpdate(moreMenuSelected: Article, articleUUID: String) {
		val articleOpenMenu = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(false)
		val podcastMenu = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(
			canListenOnPodcast = false
		)
		
		val useArticleAudio = moreMenuSelected.articleAudioFile
		val articleAudioMenu = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(
			canListenToArticle = !useArticleAudio?.url.isNullOrEmpty(),
			isPodcast = moreMenuSelected.isPodcast,
			durationString = null
		)
		
		// Non-subscribers get a menu published once with isLoading = false. The gift entry is
		// always enabled here (the screen shows them the paywall on a gift), the bookmark is not
		// gated by login, no menu action is tracked, and no gift lookup runs.
		if (userTier != UserTier.Subscriber) {
			// Bookmark Menu
			// A timestamp of 0 falls back to a fixed default date
			val bookmarkedArticle =
				bookmarkUseCase.isExpired(moreMenuSelected.timestamp.takeIf { it != 0L } ?: 1524801600000)
			val isSavedWatchlist =
				articleListUseCase.firstOrNull { (it as? ArticleListItem.ArticleModel)?.id == moreMenuSelected.id } != null
			
			// true means bookmarked is present
			val bookmarkMenu = ArticleToolsSheetState.MoreMenu.BookmarkUiState(
				canBookmark = bookmarkedArticle,
				isBookmarked = isSavedWatchlist
			)
			val bririRaMenu = ArticleToolsSheetState.MoreMenu.BririRaUiState(
				canGift = true,
				giftState = GiftState(moreMenuSelected.id, 0, GiftState.State.NOT_SHARED)
			)
			
			val shareMenu = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(
				canShare = moreMenuSelected.url != null,
				url = moreMenuSelected.url.orEmpty()
			)
			
			updateState(
				uiState.copy(
					articleToolsSheetState = ArticleToolsSheetState.MoreMenu(
						analyticsId = articleUUID,
						isLoading = false,
						article = moreMenuSelected,
						openArticleUiState = articleOpenMenu,
						listenOnPodcastUiState = podcastMenu,
						bookmarkUiState = bookmarkMenu,
						bririRaUiState = bririRaMenu,
						articleShareUiState = shareMenu,
						listenToArticleUiState = articleAudioMenu,
						dropDownMenuSheetState = DropDownMenuSheetState.DropDownMenu(articleUUID, moreMenuSelected)
					)
				)
			)
			return
		}
		val isWithBririRa = bririRaRepository.isAdFree(moreMenuSelected.accessLevel.orEmpty(), moreMenuSelected.url)
		val bookmarkedArticle =
			bookmarkUseCase.isExpired(moreMenuSelected.timestamp.takeIf { it != 0L } ?: 1524801600000) && isLoggedIn
		val isSavedWatchlist =
			articleListUseCase.firstOrNull { (it as? ArticleListItem.ArticleModel)?.id == moreMenuSelected.id } != null
		
		val bookmarkMenu = ArticleToolsSheetState.MoreMenu.BookmarkUiState(
			canBookmark = bookmarkedArticle,
			isBookmarked = isSavedWatchlist
		)
		val shareMenu = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(
			canShare = moreMenuSelected.url != null,
			url = moreMenuSelected.url.orEmpty()
		)
		trackClickEvent(articleUUID, "Open Tools")
		
		// The first publish shows the menu at once with isLoading = true and a NOT_SHARED gift
		// placeholder. The real gift state replaces it after the delay.
		val firstMenu = ArticleToolsSheetState.MoreMenu(
			analyticsId = articleUUID,
			isLoading = true,
			article = moreMenuSelected,
			openArticleUiState = articleOpenMenu,
			listenOnPodcastUiState = podcastMenu,
			bookmarkUiState = bookmarkMenu,
			bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(
				canGift = isWithBririRa,
				giftState = GiftState(moreMenuSelected.id, 0, GiftState.State.NOT_SHARED)),
			articleShareUiState = shareMenu,
			listenToArticleUiState = articleAudioMenu,
			dropDownMenuSheetState = DropDownMenuSheetState.DropDownMenu(articleUUID, moreMenuSelected))
		updateState(uiState.copy(articleToolsSheetState = firstMenu))
		
		// This suspends for 500 ms between the two publishes. If the calling coroutine is
		// cancelled here, the gift lookup and the second publish never happen.
		delay(500)
		
		// The gift is only looked up when the article can be gifted. A failed result falls back
		// to NOT_SHARED with no gift left.
		val articleState: GiftState = if (!isWithBririRa) {
			GiftState(moreMenuSelected.id, 0, GiftState.State.NOT_SHARED)
		} else {
			when (val giftResult = bririRaRepository.getGiftState(moreMenuSelected.id)) {
				is Result.Success -> giftResult.value
				else -> GiftState(moreMenuSelected.id, 0, GiftState.State.NOT_SHARED)
			}
		}
		
		// The second publish resets isLoading to false and keeps every other entry from the first
		// publish. It is skipped when the sheet no longer shows the first menu.
		if (uiState.articleToolsSheetState !== firstMenu) return
		updateState(
			uiState.copy(
				articleToolsSheetState = firstMenu.copy(
					isLoading = false,
					bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(
						canGift = isWithBririRa, giftState = articleState)
				)
			)
		)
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
		// selectedSection. A section is tracked when it differs from the current one, or when one
		// of its subsections was selected.
		val isAnySubSectionSelected = uiState.selectedSection?.subSectionList
			?.any(HomeSubSection::isSelected) ?: false
		val isNewSectionName = homeSectionSelected.id != uiState.selectedSection?.id
		
		updateState(
			uiState.copy(
				selectedSection = sectionUiModel,
				sectionList = selectedSectionList
			)
		)
		
		// Section views are not tracked for the watchlists title or for "More".
		if ((isNewSectionName || isAnySubSectionSelected)
			&& sectionUiModel.nameRes != R.string.label_financial_center_watchlists_title
			&& sectionUiModel.navName != "More"
		) {
			trackSectionSelected(homeSectionSelected.path, createdAt)
		}
		
		// "More" shows no articles. A running filterJob is cancelled so it cannot repopulate the
		// list after it is cleared.
		if (sectionUiModel.navName == "More") {
			if (filterJob?.isActive == true)
				filterJob?.cancel()
			updateState(
				uiState.copy(
					state = HomeScreenState.DefaultState,
					articlesList = emptyList(),
				)
			)
		}
	}
	
	private suspend fun collectSectionListJob(sectionName: String) {
		bookmarkUseCase.observeHash(sectionName).collect(SectionListCollector(this))
	}

	inner class SectionListCollector(private val viewModel: HomeViewModel) : FlowCollector<Result<List<ArticleListItem>?>> {
		override suspend fun emit(value: Result<List<ArticleListItem>?>) {
			handleResult(value)
		}

		private fun handleResult(result: Result<List<ArticleListItem>?>) {
			if (result is Result.Success) {
				updateSectionList(result.value)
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
		 * error and keeps the previous articlesList.
		 */
		private suspend fun handleSectionResult(articleListResult: Result<List<ArticleListItem>?>) {
			viewModel.updateState(
				if (articleListResult is Result.Success) {
					val articleList = articleListResult.value ?: emptyList()
					if (articleList.isEmpty()) {
						viewModel.uiState.copy(state = HomeScreenState.ArticleListError, articlesList = articleList)
					} else {
						viewModel.uiState.copy(state = HomeScreenState.DefaultState, articlesList = articleList)
					}
				} else {
					viewModel.analyticsTracker.trackScreenView(
						viewModel.uiState.selectedSection?.navName ?: "HomeSection",
						articleListResult.errorMessage() ?: "Failed to get front section news"
					)
					viewModel.uiState.copy(state = HomeScreenState.ArticleListError)
				}
			)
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
