/*
 * Drives the home news screen by keeping a single HomeUiState in currentState, replacing it with
 * an edited copy on each change and then passing that copy to _uiState. Construction reads two
 * settings, starts loading the sections and launches collectors for settings, session changes, the
 * session itself and the refresh type. Each collector hands its values to a handler object that
 * gets this ViewModel. Article lists load through loadArticles, which keeps one load at a time in
 * filterJob. The more-menu events open and close the article tools sheet, change bookmarks, send
 * gifts and open the share sheet.
 */
package com.telravex.android.viewmodel.home

import alerts.AlertsUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import bririra.BririRaRepository
import articleshare.copySectionsPath
import barchart.BarchartUseCase
import bookmark.BookmarkUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.home.HomeSubSection
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.home.ArticleShareSheetState
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.HomeScreenDialogState
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import environment.EnvironmentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import paywall.PaywallUseCase
import sections.SectionArticlesUseCase
import sections.SectionsUseCase
import session.SessionUseCase
import setting.SettingUseCase
import subscription.SubscriptionUseCase
import tracking.TrackEventUseCase

class HomeNewsViewModel(
    private val bookmarkUseCase: BookmarkUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val environmentManager: EnvironmentManager,
    private val paywallUseCase: PaywallUseCase,
    private val sectionsUseCase: SectionsUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: SettingUseCase,
    internal val trackEventUseCase: TrackEventUseCase,
    private val useCase: SectionArticlesUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val bririRaRepository: BririRaRepository
) : ViewModel() {

    /**
     * Used only by id: an article counts as bookmarked in the more menu when an entry here has the
     * same id.
     */
    private val articles = mutableListOf<ArticleListItem.ArticleModel>()

    private val _uiState = MutableLiveData<HomeUiState>()
    val uiState: LiveData<HomeUiState> = _uiState

    /**
     * Together with isLoggedIn, this gates whether the bookmark action is enabled in the more
     * menu.
     */
    private var isPremiumEnabled: Boolean = false

    var sectionPath: String? = null

    var subSectionPath: String? = null
    private var userTier: UserTier? = null
    /**
     * Holds the single current state. It starts as ScreenLoading, and each update copies it,
     * stores the copy here and passes the same copy to _uiState, so the two stay in step.
     */
    private var currentState: HomeUiState =
        HomeUiState(HomeScreenState.ScreenLoading)
    /**
     * Holds the current article load, so that loadArticles can cancel it before starting another.
     */
    private var filterJob: Job? = null
    private var filterText: String? = null
    private var isLoggedIn: Boolean = false

    /**
     * Both settings are read once, in init, and are not read again in this class.
     */
    private var isSettingEnabled: Boolean = false
    private var fontScale: Float = 1.0f

    /**
     * The settings are read before loadSections runs. Each observer runs in its own coroutine in
     * viewModelScope, so they all stop when the ViewModel is cleared.
     */
    init {
        isSettingEnabled = settingUseCase.isFeatureEnabled()
        fontScale = settingUseCase.getFontScale()

        loadSections()

        observeSessionChanges()
        observeSettings()

        viewModelScope.launch {
            // distinctUntilChanged drops a session that equals the one just before it, so the
            // observer sees only real changes.
            sessionUseCase.getSessionFlow().distinctUntilChanged()
                .collect(UserSessionObserver(this@HomeNewsViewModel))
        }

        viewModelScope.launch {
            // The refresh type is LiveData, so it is turned into a Flow before it is collected.
            environmentManager.getRefreshType().asFlow().collect(
                RefreshTypeHandler(this@HomeNewsViewModel)
            )
        }
    }

    /**
     * True only when the tier is exactly Subscriber; a null tier gives false.
     */
    fun isLoggedInUser(): Boolean = userTier == UserTier.Subscriber

    private fun sendGiftAfterLoad() {
        viewModelScope.launch {
            // Emits a session only when the key from RefreshSessionKeyMapper differs from the
            // previous key. Other session changes do not reach the updater.
            sessionUseCase.getSessionFlow().distinctUntilChangedBy(RefreshSessionKeyMapper).collect(
                SubscriptionDialogUpdater(this@HomeNewsViewModel)
            )
        }
    }

    /**
     * Matches by substring and returns the first hit in list order, so "news" matches an id of
     * "world-news". Gives null for an empty list or when nothing matches.
     */
    internal fun findSection(sectionName: String, sectionList: List<HomeSection>): HomeSection? {
        return sectionList.firstOrNull { it.id.contains(sectionName) }
    }

    internal fun findSubSection(sectionName: String, sectionList: List<HomeSubSection>): HomeSubSection? {
        return sectionList.firstOrNull { it.id.contains(sectionName) }
    }

    /**
     * Defaults the timestamp to the current time. The current state goes to _uiState before the
     * sections are requested, so on the first call the screen starts in ScreenLoading.
     */
    fun loadSections(timestamp: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            _uiState.m(currentState)

            sectionsUseCase.getSections(timestamp)
                .collect(HomeSectionsResultHandler(this@HomeNewsViewModel, timestamp))
        }
    }

    // Reloads the articles of the selected subsection, or of the selected section if none is selected
    private fun loadSelectedSectionArticles() {
        currentState.selectedSection?.subSectionList?.firstOrNull { it.isSelected }?.path?.let { path ->
            loadArticles(path)
            // Leaving here stops the section path from also being loaded after the subsection
            // path.
            return
        }
        currentState.selectedSection?.path?.let { path ->
            loadArticles(path)
        }
    }

    fun onArticleMenuOpened(article: Article) {
        viewModelScope.launch {
            // The gift state is fetched only when gifting is enabled for this access level and
            // URL.
            val giftEnabled = bririRaRepository.isGiftEnabled(
                article.accessLevel,
                article.url
            )

            // Falls back to NOT_SHARED with a count of 0 in three cases: gifting is disabled, the
            // lookup fails, or the lookup succeeds with a null value.
            val giftState = if (giftEnabled) {
                val result = bririRaRepository.getGiftState(article.id)
                if (result is Result.Success) {
                    result.value ?: GiftState(
                        article.id,
                        0,
                        GiftState.State.NOT_SHARED
                    )
                } else {
                    GiftState(
                        article.id,
                        0,
                        GiftState.State.NOT_SHARED
                    )
                }
            } else {
                GiftState(
                    article.id,
                    0,
                    GiftState.State.NOT_SHARED
                )
            }

            currentState = currentState.copy(
                articleToolsSheetState = ArticleToolsSheetState.MoreMenu(
                    article,
                    ArticleToolsSheetState.MoreMenu.BookmarkUiState(
                        bookmarkUseCase.isBookmarkEnabled(article.timestamp) && isLoggedIn && isPremiumEnabled,
                        articles.any { it.id == article.id }
                    ),
                    ArticleToolsSheetState.MoreMenu.BririRaUiState(
                        giftEnabled,
                        giftState
                    ),
                    ArticleToolsSheetState.MoreMenu.ArticleShareUiState(
                        article.url != null,
                        article.copySectionsPath(environmentManager.getBaseUrl()),
                    )
                )
            )
            _uiState.m(currentState)
        }
    }

    private fun hideArticleTools() {
        currentState = currentState.copy(articleToolsSheetState = ArticleToolsSheetState.Hidden)
        _uiState.m(currentState)
    }

    /**
     * Sets the count of each package with this id to the size of its articles list and leaves all
     * other items as they are. If no package matches, the list is unchanged but the state is still
     * passed on.
     */
    fun updatePackageArticleCount(packageId: String) {
        currentState = currentState.copy(articlesList = currentState.articlesList.map {
            if (it is ArticleListItem.ArticleSectionPackage && it.id == packageId) {
                it.copy(count = it.articles.size)
            } else {
                it
            }
        })
        _uiState.m(currentState)
    }

    fun selectSection(section: HomeSection, timestamp: Long = System.currentTimeMillis()) {
        // The selection work runs in SectionSelectionTask, which gets the section, this ViewModel
        // and the timestamp.
        viewModelScope.launch(block = SectionSelectionTask(section, this, timestamp))
    }

    fun selectSubSection(
        subSection: HomeSubSection,
        timestamp: Long = System.currentTimeMillis()
    ) {

        // The tapped subsection, if it is already selected
        var oldSubSection =
            currentState.selectedSection?.subSectionList?.firstOrNull { homeSubSection -> homeSubSection.id == subSection.id && homeSubSection.isSelected }

        viewModelScope.launch {
            // updating isSelected in subsection list
            var updatedList = currentState.selectedSection?.subSectionList?.map { item ->
                item.copy(isSelected = (item.id == subSection.id))
            } ?: listOf()

            // subsection changed
            if (subSection.id != oldSubSection?.id) {
                // A blank navName falls back to name for tracking, so a subsection with navName ""
                // and name "Markets" is tracked as "Markets".
                var name = subSection.navName
                if (name.isEmpty()) {
                    name = subSection.name
                }

                trackHomepageView(currentState.selectedSection?.navName ?: "", name)
            }

            currentState = currentState.copy(
                selectedSection = currentState.selectedSection?.copy(subSectionList = updatedList)
            )
            _uiState.m(currentState)

            // Runs after the new selection is stored, so the screen shows the selected tab while
            // its articles load.
            loadArticles(subSection.path, timestamp)
        }
    }

    fun onArticleSelected(article: Article) {
    }

    fun onShareSheetEvent(event: ArticleShareSheetUiEvent) {
        // Only AfterShareSheetTrigger closes the share sheet and clears its URL; other events are
        // ignored.
        if (event is ArticleShareSheetUiEvent.AfterShareSheetTrigger) {
            currentState =
                currentState.copy(articleShareSheetState = ArticleShareSheetState(false, null))
            _uiState.m(currentState)
        }
    }

    fun onMoreMenuEvent(event: MoreMenuUiEvent) {
        when (event) {
            is MoreMenuUiEvent.NoRemainingSendRaldaNix.OnDismissClick,
            is MoreMenuUiEvent.SendRaldaNix.OnCancelClick -> {
                hideArticleTools()
            }
            is MoreMenuUiEvent.OnAddBookmarkClick -> {
                (currentState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu)?.let { moreMenu ->
                    viewModelScope.launch {
                        bookmarkUseCase.addBookmark(
                            sessionUseCase.getUserSession().id,
                            event.article.id
                        ).collect(BookmarkSetResultHandler(this@HomeNewsViewModel, moreMenu))
                    }
                }
            }
            is MoreMenuUiEvent.OnDeleteBookmarkClick -> {
                (currentState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu)?.let { moreMenu ->
                    viewModelScope.launch {
                        bookmarkUseCase.deleteBookmark(
                            sessionUseCase.getUserSession().id,
                            event.article.id
                        )
                            .collect(BookmarkClearResultHandler(this@HomeNewsViewModel, moreMenu))
                    }
                }
            }
            is MoreMenuUiEvent.OnSendGiftClick -> {
                // Nothing happens unless the more menu is open and holds a gift state.
                currentState.articleToolsSheetState
                    .let { it as? ArticleToolsSheetState.MoreMenu }?.let { moreMenu ->
                        moreMenu.bririRaUiState?.giftState?.let { giftState ->
                            viewModelScope.launch(
                                block = SendGiftClickHandler(giftState, this@HomeNewsViewModel, event)
                            )
                        }
                    }
            }
            is MoreMenuUiEvent.OnShareArticleClick -> {
                // Turns off the alerts prompt, then swaps the tools sheet for the share sheet with
                // the event's URL.
                alertsUseCase.setPromptEnabled(false)
                hideArticleTools()
                currentState =
                    currentState.copy(articleShareSheetState = ArticleShareSheetState(true,
                        event.url))
                _uiState.m(currentState)
            }
            is MoreMenuUiEvent.SendRaldaNix.OnSendClick -> {
                viewModelScope.launch {
                    // The gift URL is built and the share sheet is requested before the gift is
                    // marked as sent. markGiftSent is called only after createGiftUrl returns.
                    hideArticleTools()
                    showShareSheet(bririRaRepository.createGiftUrl(event.article))
                    bririRaRepository.markGiftSent(event.article.id)
                }
            }
        }
    }

    /**
     * Gets the paywall mode from the environment's source and variant plus the session, then
     * tracks a reg-wall encounter with the returned wall type and trace id.
     */
    fun trackRegWallEncounter(section: HomeSection?, subSection: HomeSubSection?) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            val wallInfo = paywallUseCase.getPaywallMode(
                environmentManager.getPaywallSource(),
                null,
                null,
                null,
                null,
                null,
                session,
                null,
                environmentManager.getPaywallVariant()
            )
            trackEventUseCase.trackEvent(
                Event.RegWallEncounterEvent(
                    wallInfo.analyticsWallType,
                    "company",
                    null,
                    wallInfo.wallTraceId,
                    sessionUseCase.getUserSession().id,
                    null,
                    null,
                    null
                )
            )
        }
    }

    /**
     * Only hides the article tools sheet; it does not reload sections or articles.
     */
    fun refreshState() {
        hideArticleTools()
    }

    fun dismissDialog() {
        currentState = currentState.copy(dialogState = HomeScreenDialogState.NoDialog)
        _uiState.m(currentState)
    }

    fun checkSessionAndLoad() {
        viewModelScope.launch {
            val instId = sessionUseCase.getUserSession().id
            // An id that is empty or only whitespace, such as "  ", skips the bookmark load.
            if (instId.trim().isNotEmpty()) {
                viewModelScope.launch(block = BookmarksLoadTask(this@HomeNewsViewModel, instId))
            }
        }
    }

    private fun showShareSheet(url: String?) {
        // The state update runs in its own coroutine, so it happens after the caller's current
        // step rather than during it.
        viewModelScope.launch {
            currentState = currentState.copy(articleShareSheetState = ArticleShareSheetState(true, url))
            _uiState.m(currentState)
        }
    }

    private suspend fun trackSectionViewOf(sectionName: String, subsectionName: String? = null) {
        var selectedSectStr = sectionName
        // Only the exact, case-sensitive name "Home" is renamed, to "Homepage". All other names
        // are tracked as they are given.
        if (selectedSectStr == "Home") {
            selectedSectStr = "Homepage"
        }

        var user = sessionUseCase.getUserSession()
        trackEventUseCase.trackScreenView(user.id, selectedSectStr, subsectionName, "section")
    }

    private suspend fun trackAppInstall() {
        // The install event is sent only when settings report a first launch.
        if (settingUseCase.isFirstLaunch()) {
            trackEventUseCase.trackEvent(Event.ApplicationInstallEvent)
        }
    }

    fun trackSectionView(sectionName: String, subsectionName: String?) {
        viewModelScope.launch {
            trackSectionViewOf(sectionName, subsectionName)
        }
    }

    private fun trackHomepageView(sectiontitle: String, subSectiontitle: String? = null) {
        viewModelScope.launch {
            val instId = sessionUseCase.getUserSession().id
            // Both "Homepage" and "Home" count as the homepage. A subsection "Markets" gives the
            // path "homepage/Markets"; a null or empty subsection gives "homepage". Any other
            // title is tracked as a plain section view.
            if (sectiontitle == "Homepage" || sectiontitle == "Home") {
                val subsectPath =
                    if (subSectiontitle.isNullOrEmpty()) "homepage" else "homepage/$subSectiontitle"
                trackEventUseCase.trackEvent(
                    Event.HomePageViewEvent(instId, subsectPath, "homepage")
                )
            } else {
                trackEventUseCase.trackSectionView(instId, sectiontitle, subSectiontitle)
            }
        }
    }

    fun loadArticles(filter: String, timestamp: Long = System.currentTimeMillis()) {
        // Only one article load runs at a time
        if (filterJob?.isActive == true) {
            // A load that is still running is cancelled, so its results cannot overwrite the new
            // filter's list.
            filterJob?.cancel()
        }
        filterJob = viewModelScope.launch {
            // Sets the screen state to ArticleListLoading and passes it on before the request
            // starts.
            currentState = currentState.copy(HomeScreenState.ArticleListLoading)
            _uiState.m(currentState)
            useCase.getArticles(timestamp, filter, environmentManager.getArticlesQueryParam())
                .collect(ArticlesResultHandler(this@HomeNewsViewModel))
        }
    }

    /**
     * Returns the Job so a caller can cancel it. Init ignores the Job, and each extra call starts
     * one more collector.
     */
    fun observeSettings(): Job {
        return viewModelScope.launch {
            environmentManager.getSettingsFlow().collect(SettingsCollector)
        }
    }

    fun observeSessionChanges(): Job {
        return viewModelScope.launch {
            environmentManager.getSessionChangesFlow().collect(SessionChangesCollector)
        }
    }
}
