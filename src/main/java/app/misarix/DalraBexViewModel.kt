package app.misarix

import analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.barchart.CompanyNewsRepository
import app.environment.AppSettings
import app.session2.SessionUseCase
import app.util.buildSectionUrl
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.dalrabex.DalraBexSection
import com.telravex.android.ui.state.dalrabex.DalraBexUiState
import com.telravex.headliner.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.Locale
import ui.compose.common.SnackBarUiState
import app.paywall.PaywallUseCase

/**
 * Screen state holder for a sectioned news view: it keeps one DalraBexUiState, publishes every
 * change through LiveData, and passes user actions on to the analytics tracker.
 */
class DalraBexViewModel(
    private val newsUseCase: CompanyNewsRepository,
    private val sessionUseCase: SessionUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    /**
     * uiState is the working copy; each change replaces it with copy() and then assigns it here,
     * so observers always get a new object rather than an edited one.
     */
    private val stateLiveData = MutableLiveData<DalraBexUiState>()
    val stateData: LiveData<DalraBexUiState> = stateLiveData
    private var uiState: DalraBexUiState = DalraBexUiState()

    /**
     * Called from init before the default sections are set, so the first published state carries
     * only this flag.
     */
    private fun applyEnvironmentFlags() {
        uiState = uiState.copy(useNewHeadersFeatureFlag = environmentManager.isPremium())
        stateLiveData.value = uiState
    }

    /**
     * Only the snackbar part of the state is replaced; section list and selection stay as they
     * are.
     */
    fun showSnackBar(snackBarState: SnackBarUiState) {
        uiState = uiState.copy(snackBarState = snackBarState)
        stateLiveData.value = uiState
    }

    fun onSnackBarDismissed() {
        hideSnackBar()
    }

    /**
     * A fixed placeholder URL and "main menu" label are sent because a menu click has no page of
     * its own.
     */
    fun trackMenuClick(clickLabel: String) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(ClickData("main menu", "app://www.news.example/no-url", null, clickLabel))
        }
    }

    fun trackSectionView() {
        viewModelScope.launch {
            // Reads the last published state rather than uiState; with no selection the name is
            // empty, so sectionType returns "section".
            val section = stateData.value?.selectedSection?.navName ?: ""
            sessionUseCase.getUserSession()
                .let {
                    trackEventUseCase.trackSubscriptionEvent(
                        it.id,
                        section,
                        null,
                        sectionType(section)
                    )
                }
        }
    }

    fun getBaseUrl(): HttpUrl {
        return environmentManager.getWebsiteUrl().toHttpUrl()
    }

    /**
     * Only an exact, case-sensitive "TOOLS" gives "financial-tool"; any other name, empty
     * included, gives "section".
     */
    fun sectionType(sectionName: String): String {
        return when (sectionName) {
            "TOOLS" -> "financial-tool"
            else -> "section"
        }
    }

    /**
     * Returns a new list on every call, so callers can compare or copy it freely; only the first
     * entry passes true in the fourth position.
     */
    fun createDefaultSections(): List<DalraBexSection> {
        return listOf(
            DalraBexSection(
                "RECOMMENDED",
                "FOR-YOU/RECOMMENDED",
                listOf(),
                true,
                R.string.label_financial_center_recommended,
                ""
            ),
            DalraBexSection(
                "FOLLOWING",
                "FOR-YOU/FOLLOWING",
                listOf(),
                false,
                R.string.label_financial_center_following_title_uppercase,
                ""
            ),
            DalraBexSection(
                "NEWSLETTERS",
                "NEWSLETTERS",
                listOf(),
                false,
                R.string.label_financial_center_newsletters,
                ""
            ),
            DalraBexSection(
                "WATCHLIST",
                "INVESTING/MARKETS/WATCHLIST",
                listOf(),
                false,
                R.string.label_financial_center_watchlists_title,
                ""
            )
        )
    }

    fun hideSnackBar() {
        uiState = uiState.copy(snackBarState = SnackBarUiState(false, null))
        stateLiveData.value = uiState
    }

    /**
     * The default list and selection are applied only while nothing is selected, so a later call
     * cannot undo a user's choice, but the current state is published either way.
     */
    fun selectDefaultSection() {
        viewModelScope.launch {
            val sections = createDefaultSections()
            val defaultSection = sections.firstOrNull()

            if (uiState.selectedSection == null) {
                uiState =
                    uiState.copy(sectionList = sections, selectedSection = defaultSection)
            }
            stateLiveData.value = uiState
        }
    }


    /**
     * The flag is applied before the coroutine runs; selectDefaultSection then starts its own
     * coroutine inside this one.
     */
    init {
        applyEnvironmentFlags()
        viewModelScope.launch {
            selectDefaultSection()
        }
    }

    /**
     * Forwards the impression data unchanged to onImpressionChange on the view model's scope.
     */
    fun trackArticleClick(
        id: Int,
        impressionId: Long,
        paywalled: Boolean,
        item: ArticleListItem.ArticleModel,
        depth: Int,
        sectionIndex: Int,
        screenTitle: String
    ) {
        viewModelScope.launch {
            trackEventUseCase.onImpressionChange(
                id,
                impressionId,
                paywalled,
                item,
                depth,
                sectionIndex,
                screenTitle
            )
        }
    }

    fun trackClick(id: Int, depth: Int, clickData: ClickData) {
        viewModelScope.launch {
            trackEventUseCase.trackRecommendationClick(id, depth, clickData)
        }
    }

    /**
     * Forwards to onItemDisposed, so the view is recorded when the item is disposed.
     */
    fun trackArticleView(
        articleId: Int,
        id: Long,
        item: ArticleListItem.ArticleModel,
        depth: Int,
        sectionId: Int,
        screenTitle: String
    ) {
        viewModelScope.launch {
            trackEventUseCase.onItemDisposed(articleId, id, item, depth, sectionId, screenTitle)
        }
    }

    /**
     * Marks the given section as selected and tracks the click when the selection changes
     * @param section section item clicked
     */
    fun selectSection(
        section: DalraBexSection
    ) {
        viewModelScope.launch {
            // This changes the caller's object in place, separate from the copies built below.
            section.isSelected = true
            // Sections are matched by their string resource, not by object identity, so a copy of
            // the current section does not count as new.
            val isNewSection = (section.nameRes != uiState.selectedSection?.nameRes)
            // Rebuilds the list so that exactly the entries sharing the clicked nameRes are marked
            // selected.
            val newSectionList = uiState.sectionList.map {
                it.copy(isSelected = it.nameRes == section.nameRes)
            }

            if (isNewSection) {
                // The index comes from a fresh default list, e.g. WATCHLIST gives 3; a section
                // missing from that list gives -1.
                this@DalraBexViewModel.trackClick(
                    createDefaultSections().indexOfFirst { it.nameRes == section.nameRes },
                    4,
                    ClickData(
                        "main menu",
                        buildSectionUrl(
                            environmentManager.getWebsiteUrl(),
                            section.navName,
                            null
                        ),
                        null,
                        section.name
                    )
                )
            }

            // selectedSection keeps the passed object, not its copy from newSectionList.
            uiState = uiState.copy(
                sectionList = newSectionList,
                selectedSection = section
            )

            stateLiveData.value = uiState
        }
    }

    /**
     * Selects the first section whose nav name contains the given name, after a short delay.
     */
    fun openSectionByName(section: String) {
        viewModelScope.launch {
            // Waits 100 ms before reading uiState, so a section list set up in the meantime can be
            // found.
            delay(100)
            val clickedSection =
                uiState.sectionList.firstOrNull {
                    // The search text is upper-cased with Locale.ROOT, so "following" becomes
                    // "FOLLOWING"; the first section in list order whose nav name contains it
                    // wins.
                    it.navName.contains(section.uppercase(Locale.ROOT))
                }
            // With no match nothing is selected and nothing is tracked.
            clickedSection?.let { selectSection(it) }
        }
    }


}
