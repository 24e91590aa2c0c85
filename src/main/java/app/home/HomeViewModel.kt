package app.home

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsUseCase
import app.article.mapper.toArticleModel
import app.bririra.BririRaRepository
import app.barchart.BarchartUseCase
import app.bookmark3.BookmarkUseCase
import app.environment.AppSettings
import app.paywall.PaywallUseCase
import app.prefs.cache.PrefsAccessor
import app.sections.ArticleListUseCase
import app.sections.SectionsUseCase
import app.session2.SessionUseCase
import app.subscription2.SubscriptionUseCase
import article.ArticleFetcher
import analytics.AnalyticsTracker
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.home.HomeSubSection
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.state.home.ArticleShareSheetState
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.HomeScreenDialogState
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.article.mapper.getAudioDurationText
import app.article.mapper.getShareUrl
import app.util.AppLogger
import articles.errorMessage
import articles.isNotNullOrEmpty
import articles.onSuccess
import com.telravex.android.domain.model.config.NewConfigModel
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.headliner.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModel(
    private val bookmarkUseCase: BookmarkUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val environmentManager: AppSettings,
    private val paywallUseCase: PaywallUseCase,
    private val sectionsUseCase: SectionsUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: PrefsAccessor,
    private val trackEventUseCase: AnalyticsTracker,
    private val useCase: ArticleListUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val bririRaRepository: BririRaRepository,
    private val articleUseCase: ArticleFetcher,
) : ViewModel() {
    private var userTier: UserTier? = null
    private var isSubscriber = false
    private var isRegistered = false
    private var filterJob: Job? = null
    private var sessionKey: String? = null

    companion object {
        /**
         * Shared by every HomeViewModel instance and overwritten on each successful sections load.
         */
        var sectionList: List<HomeSection> = emptyList()
    }

    private val visitedSections: MutableList<HomeSection> = mutableListOf()

    /**
     * homeState is the working copy. Every change copies it and then publishes it here, so
     * observers always receive a whole state.
     */
    private val mutableUiState = MutableLiveData<HomeUiState>()
    val uiState: LiveData<HomeUiState> = mutableUiState
    private var homeState: HomeUiState = HomeUiState(
        screenState = HomeScreenState.ScreenLoading
    )

    // ----------------------------------------------------------------------
    // Tracking attributes
    // ----------------------------------------------------------------------

    private var pageName: String? = null
    fun setPageName(value: String?) {
        pageName = value
    }

    fun getTrackingPage() = pageName

    private var sectionName: String? = null
    fun getTrackingSection() = sectionName

    fun setSectionNameValue(value: String?) {
        sectionName = value
    }

    /**
     * Before the first session emission userTier is null, which is reported as Anonymous.
     */
    fun getUserTierOrAnonymous(): UserTier {
        return userTier ?: UserTier.Anonymous
    }

    fun isSubscriberUser(): Boolean {
        return userTier == UserTier.Subscriber
    }

    fun getEnvironmentName(): String {
        return environmentManager.getEnvironmentName()
    }

    /**
     * The session collector re-runs only when the session value changes. Each distinct session
     * re-derives the tier, syncs the subscription and may send the install event. A logged-in
     * non-subscriber still maps to Anonymous.
     */
    init {
        loadSections()
        observeGiftState()
        observeArticleSections()
        refreshUiState()
        viewModelScope.launch {
            sessionUseCase.getSessionFlow().distinctUntilChanged().collect { session ->
                isSubscriber = session.subscriber
                isRegistered = session.isLoggedIn()
                userTier = if (isSubscriber) UserTier.Subscriber else UserTier.Anonymous
                loadUserSession()
                trackAppInstall()
            }
        }
        viewModelScope.launch {
            // Values are discarded; the collection lasts until viewModelScope is cancelled.
            environmentManager.fetchSettings().asFlow().collect { }
        }
    }

    private fun refreshUiState() {
        homeState = homeState.copy(
            isPremium = environmentManager.isPremium()
        )
        mutableUiState.value = homeState
    }

    fun showPayWallDialog() {
        homeState = homeState.copy(dialogState = HomeScreenDialogState.PayWallDialog)
        mutableUiState.value = homeState
    }

    fun showRegWallDialog() {
        homeState = homeState.copy(dialogState = HomeScreenDialogState.RegWallDialog)
        mutableUiState.value = homeState
    }

    fun dismissDialog() {
        homeState = homeState.copy(dialogState = HomeScreenDialogState.NoDialog)
        mutableUiState.value = homeState
    }

    /**
     * Segments are joined without a leading slash, e.g. "/news/world" gives "news/world", and
     * matched by substring. Sections are checked in list order, and a section's own path before
     * its sub sections, so the first hit wins. An empty path matches the first section that has a
     * path. No match leaves state unchanged.
     */
    fun onDeepLink(uri: Uri) {
        val path = uri.pathSegments.joinToString("/")
        for (section in homeState.sectionList.orEmpty()) {
            if (section.path?.contains(path) == true) {
                selectSection(section)
                return
            } else {
                val sub: HomeSubSection? = section.subSectionList.orEmpty().find { sub -> sub.path?.contains(path) == true }
                if (sub != null) {
                    selectSection(section)
                    selectSubSection(sub)
                    return
                }
            }
        }
    }

    /**
     * Setting articleCount to the full article count shows every article of that package. An
     * unknown id changes nothing but still republishes the state.
     */
    fun onPackageExpanded(packageId: String) {
        homeState = homeState.copy(
            articlesList = homeState.articlesList.map {
                if (it is ArticleListItem.ExpandableSectionPackage && it.id == packageId)
                    it.copy(articleCount = it.articles.size)
                else it
            }
        )
        mutableUiState.value = homeState
    }

    /**
     * runBlocking blocks the calling thread until getArticle emits its first value. The path drops
     * the "/appview/" segment, e.g. "/appview/news/story" becomes "/news/story". A null url, a
     * non-success result or a null success value all fall back to mapping the article locally.
     */
    fun resolveArticleModel(article: Article): ArticleModel {
        val path = article.url?.replace("/appview/", "/") ?: return article.toArticleModel()
        return runBlocking { articleUseCase.getArticle(path).first() }.let { result ->
            when (result) {
                is Result.Success -> result.value ?: article.toArticleModel()
                else -> article.toArticleModel()
            }
        }
    }

    fun onShareSheetEvent(event: ArticleShareSheetUiEvent) {
        when (event) {
            is ArticleShareSheetUiEvent.AfterShareSheetTrigger -> {
                homeState = homeState.copy(
                    articleShareSheetState = ArticleShareSheetState(
                        isVisible = false,
                        shareUrl = null
                    )
                )
                mutableUiState.value = homeState
            }
        }
    }

    fun onMoreMenuEvent(event: MoreMenuUiEvent) {
        when (event) {
            is MoreMenuUiEvent.OnAddBookmarkClick -> {
                // The success update builds on the sheet state captured at click time, not on
                // whatever the sheet holds when the result arrives. Nothing happens unless the
                // tools sheet is a MoreMenu.
                val moreMenuState = homeState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
                if (moreMenuState != null) {
                    trackClickEvent(event.analyticsId, "Bookmark")
                    viewModelScope.launch {
                        val userId = sessionUseCase.getCurrentSession().id
                        bookmarkUseCase.addBookmark(userId, event.article.id).collect {
                            if (it is Result.Success) {
                                homeState = homeState.copy(
                                    articleToolsSheetState = moreMenuState.copy(isBookmarked = true)
                                )
                                mutableUiState.value = homeState
                            }
                        }
                    }
                }
            }

            is MoreMenuUiEvent.OnDeleteBookmarkClick -> {
                val moreMenuState = homeState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
                if (moreMenuState != null) {
                    trackClickEvent(event.analyticsId, "Bookmark")
                    viewModelScope.launch {
                        val userId = sessionUseCase.getCurrentSession().id
                        bookmarkUseCase.removeBookmark(userId, event.article.id).collect {
                            if (it is Result.Success) {
                                homeState = homeState.copy(
                                    articleToolsSheetState = moreMenuState.copy(isBookmarked = false)
                                )
                                mutableUiState.value = homeState
                            }
                        }
                    }
                }
            }

            is MoreMenuUiEvent.OnOpenArticleClick,
            is MoreMenuUiEvent.OnListenOnPodcastClick,
            is MoreMenuUiEvent.OnPodcastLinkClick -> {
                // Nothing to do for these events
            }

            is MoreMenuUiEvent.OnSendGiftClick -> {
                val moreMenuState = homeState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
                // Without a gift state the click is ignored and nothing is tracked.
                val giftState: GiftState? = moreMenuState?.bririRaUiState?.giftState
                if (giftState != null) {
                    trackClickEvent(event.analyticsId, "Gift")
                    viewModelScope.launch {
                        sendGiftAction(giftState, event)
                    }
                }
            }
            is MoreMenuUiEvent.OnShareArticleClick -> {
                alertsUseCase.setEnabled(false)
                trackClickEvent(event.analyticsId, "Share")
                // The tools sheet is hidden before the share sheet is made visible.
                hideArticleToolsSheet(event.analyticsId)
                homeState = homeState.copy(
                    articleShareSheetState = ArticleShareSheetState(
                        isVisible = true,
                        shareUrl = event.url
                    )
                )
                mutableUiState.value = homeState
            }

            is MoreMenuUiEvent.OnListenToArticleClick -> {
                trackClickEvent(event.analyticsId, "Listen")
                hideArticleToolsSheet(event.analyticsId)
            }

            is MoreMenuUiEvent.SendRaldaNix.OnSendClick -> {
                // Steps run in order: hide the sheet, wait for the gift link, show it in the share
                // sheet, then send the notification. If sendGift throws, neither the share sheet
                // nor the notification happens.
                viewModelScope.launch {
                    hideArticleToolsSheet(event.analyticsId)
                    val newGiftLink = bririRaRepository.sendGift(event.article)
                    showArticleShareSheet(newGiftLink)
                    bririRaRepository.sendGiftNotification(event.article.id)
                }
            }

            is MoreMenuUiEvent.SendRaldaNix.OnCancelClick -> {
                hideArticleToolsSheet(event.analyticsId)
            }

            is MoreMenuUiEvent.NoRemainingSendRaldaNix.OnDismissClick -> {
                hideArticleToolsSheet(event.analyticsId)
            }

            is MoreMenuUiEvent.OnCloseMoreMenuDropDown -> {
                closeMoreMenu(event.analyticsId, true)
            }
        }
    }

    fun onArticleToolsEvent(analyticsId: String, article: Article) {
        viewModelScope.launch {
            articleToolsMenuUpdate(analyticsId, article) {
                homeState = homeState.copy(articleToolsSheetState = it)
                mutableUiState.value = homeState
            }
        }
    }

    fun closeMoreMenu(analyticsId: String, shouldCallAnalytics: Boolean) {
        if(shouldCallAnalytics) {
            trackClickEvent(clickFeature = analyticsId, clickLabel = "Close Tools")
        }
        hideArticleToolsSheet(analyticsId)
    }

    // Intentionally does nothing
    fun onArticleOpened(analyticsId: String, article: Article) {
    }

    fun hideArticleToolsSheet(analyticsId: String) {
        homeState = homeState.copy(articleToolsSheetState = ArticleToolsSheetState.Hidden(analyticsId))
        mutableUiState.value = homeState
    }

    /**
     * Launching on viewModelScope keeps the LiveData write on the main dispatcher.
     */
    fun showArticleShareSheet(link: String) {
        viewModelScope.launch {
            homeState = homeState.copy(articleShareSheetState = ArticleShareSheetState(isVisible = true, shareUrl = link))
            mutableUiState.value = homeState
        }
    }

    /**
     * Sections not in the published list, matched by id, are ignored. Exactly one section ends up
     * with isSelected. The article load prefers the section's selected sub section path, then the
     * section path, and skips loading when both are null.
     */
    fun selectSection(section: HomeSection, timeStamp: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            val sections = uiState.value?.sectionList
            if (sections.orEmpty().find { it.id == section.id } != null) {
                homeState = homeState.copy(
                    selectedSection = section.copy(isSelected = true),
                    sectionList = sections.orEmpty().map { innerSection ->
                        innerSection.copy(isSelected = innerSection.id == section.id)
                    }
                )
                mutableUiState.value = homeState
                trackPageView(section.navName)
                val path = section.subSectionList.orEmpty().firstOrNull { it.isSelected }?.path ?: section.path
                if (path != null) {
                    loadArticleList(path, timeStamp)
                }
            }
        }
    }

    /**
     * The current sub section is captured before the launch, so the page view is tracked only when
     * switching to a different sub section. The "More" section updates the selection but loads no
     * articles, and a null path stops after the state update.
     */
    fun selectSubSection(subSection: HomeSubSection, timeStamp: Long = System.currentTimeMillis()) {
        val currentSubSection =
            homeState.selectedSection?.subSectionList?.firstOrNull { it.id == subSection.id && it.isSelected }
        viewModelScope.launch {
            val list = homeState.selectedSection?.subSectionList?.map {
                it.copy(isSelected = it.id == subSection.id)
            }.orEmpty()
            if (subSection.id != currentSubSection?.id) {
                trackPageView(
                    homeState.selectedSection?.navName.orEmpty(),
                    subSection.navName.ifEmpty { subSection.name }
                )
            }
            homeState = homeState.copy(
                selectedSection = homeState.selectedSection?.copy(
                    subSectionList = list
                )
            )
            mutableUiState.value = homeState
            if (uiState.value?.selectedSection?.navName != "More") {
                loadArticleList(subSection.path ?: return@launch, timeStamp)
            }
        }
    }

    /**
     * Any running load is cancelled first, so only the most recent filter can write articlesList;
     * a slow response for an earlier section can never replace the newer list. Error results are
     * ignored, leaving the screen in ArticleListLoading.
     */
    fun loadArticleList(filter: String, timeStamp: Long = System.currentTimeMillis()) {
        filterJob?.run {
            if (isActive) {
                cancel()
            }
        }
        filterJob = viewModelScope.launch {
            homeState = homeState.copy(screenState = HomeScreenState.ArticleListLoading)
            mutableUiState.value = homeState

            useCase.getArticleList(
                timeStamp,
                filter,
                site = environmentManager.getSiteName()
            ).collect { articleListResult ->
                if (articleListResult is Result.Success) {
                    homeState = homeState.copy(
                        articlesList = articleListResult.value.articleList,
                        screenState = HomeScreenState.ArticleListView
                    )
                    mutableUiState.value = homeState
                }
            }
        }
    }

    /**
     * The first write publishes the current state, which is ScreenLoading on startup. Every
     * successful emission overwrites the shared sectionList, resets the selection to the first
     * section and loads its articles. An empty list leaves selectedSection null and loads nothing.
     */
    fun loadSections(timeStamp: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            mutableUiState.value = homeState
            sectionsUseCase(timeStamp).collect {
                if (it is Result.Success) {
                    sectionList = it.value.sectionList
                    homeState = homeState.copy(
                        sectionList = sectionList,
                        selectedSection = sectionList.firstOrNull(),
                        screenState = HomeScreenState.SectionsView
                    )
                    mutableUiState.value = homeState
                    navigateToSelectedSection()
                }
            }
        }
    }

    private fun loadUserSession() {
        viewModelScope.launch {
            val session = sessionUseCase.getCurrentSession()
            // Ids that are empty or only whitespace skip the subscription sync.
            if (session.id.trim().isNotEmpty()) {
                viewModelScope.launch {
                    subscriptionUseCase.syncSubscription(session.id)
                }
            }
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

    fun observeArticleSections() = viewModelScope.launch {
        // Values are discarded; the collection lasts until viewModelScope is cancelled.
        environmentManager.getLabelRange().collect { }
    }

    fun observeGiftState() = viewModelScope.launch {
        // Values are discarded; the collection lasts until viewModelScope is cancelled.
        environmentManager.getGiftState().collect { }
    }

    fun observeRefreshKey() {
        viewModelScope.launch {
            // sessionKey changes only when refreshSessionKey differs from the previous emission.
            sessionUseCase.getSessionFlow()
                .distinctUntilChangedBy { userSessionModel -> userSessionModel.refreshSessionKey }
                .collect { userSessionModel -> sessionKey = userSessionModel.refreshSessionKey }
        }
    }

    // Loads the selected sub section, falling back to the selected section
    private fun navigateToSelectedSection() {
        // Priority is the selected sub section path, then the section path. When neither exists
        // nothing loads.
        homeState.selectedSection?.subSectionList?.firstOrNull { it.isSelected }?.path?.let {
            return loadArticleList(it)
        } ?: run {
            homeState.selectedSection?.path?.let {
                return loadArticleList(it)
            }
        }
    }

    fun trackClickEvent(clickFeature: String, clickLabel: String) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(
                ClickData(
                    featureName = clickFeature,
                    clickTo = "app://www.newsroom.example/no-url",
                    clickFrom = null,
                    label = clickLabel
                )
            )
        }
    }

    fun trackSectionView(sectionName: String, subsectionName: String?) {
        viewModelScope.launch {
            sendSectionView(sectionName, subsectionName)
        }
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
        trackEventUseCase.trackSubscriptionEvent(
            sessionUseCase.getCurrentSession().id,
            newSection = section,
            newSubsection = subsectionName,
            type = "section"
        )
    }

    fun trackPageView(page: String, section: String? = null) {
        viewModelScope.launch {
            val id = sessionUseCase.getCurrentSession().id
            // Both "Homepage" and "Home" become a home page view, e.g. section "Top" gives
            // "homepage/Top". Every other page goes through trackError with the page and section.
            if (page == "Homepage" || page == "Home") {
                val section = if (!section.isNullOrEmpty()) "homepage/$section" else "homepage"
                trackEventUseCase.sendEvent(Event.HomePageViewEvent(id, section, "homepage"))
            } else {
                trackEventUseCase.trackError(id, page, section)
            }
        }
    }

    /**
     * Called for each distinct session from init; the event is sent only in compact mode.
     */
    suspend fun trackAppInstall() {
        if (settingUseCase.isCompactMode()) {
            trackEventUseCase.sendEvent(Event.ApplicationInstallEvent)
        }
    }

    fun trackWallEncounter(section: HomeSection, subsection: HomeSubSection) {
        viewModelScope.launch {
            val session = sessionUseCase.getCurrentSession()

            // Only the zip code, session and consent are supplied; the other inputs are null.
            val paywallMetadata: PaywallMode = paywallUseCase.getPaywallMode(
                environmentManager.getZipCode(),
                null,
                null,
                null,
                null,
                null,
                session,
                null,
                environmentManager.getGdprConsent()
            )

            trackEventUseCase.sendEvent(
                Event.RegWallEncounterEvent(
                    wallType = paywallMetadata.analyticsWallType,
                    contentAccess = "company",
                    destinationURL = null,
                    wallTraceId = paywallMetadata.wallTraceId,
                    subscriptionId = sessionUseCase.getCurrentSession().id,
                    verticalName = null,
                    levelOne = null,
                    levelTwo = null,
                )
            )
        }
    }
	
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
