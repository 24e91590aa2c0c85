/*
 * Holds the state for a sectioned screen and reports user actions to tracking. A fixed list of
 * five sections is built in code, and its first entry becomes the default selection. Selecting a
 * section rewrites each entry's selected flag, records a click when the choice changes, then
 * publishes a new DalraBexUiState through LiveData. currentState is the single copy that every
 * method reads and replaces before posting it. The record and track methods each launch a
 * coroutine that forwards their arguments to TrackEventUseCase.
 */
package com.telravex.android.viewmodel.dalrabex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import session.SessionUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.dalrabex.DalraBexSection
import com.telravex.android.ui.state.dalrabex.DalraBexUiState
import com.telravex.headliner.R
import links.getSectionUrl
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import environment.EnvironmentManager
import tracking.TrackEventUseCase
import news.NewsUseCase
import paywall.PaywallUseCase

class DalraBexViewModel(
    private val newsUseCase: NewsUseCase,
    private val sessionUseCase: SessionUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    private val mutableUiState = MutableLiveData<DalraBexUiState>()
    val uiState: LiveData<DalraBexUiState>
        get() = mutableUiState

    /**
     * Working copy of the state; mutableUiState only mirrors it after each change, so uiState can
     * lag behind an update that is still queued in a launched coroutine.
     */
    private var currentState = DalraBexUiState()

    init {
        // selectDefaultSection launches its own coroutine, so this outer launch only wraps that
        // call.
        viewModelScope.launch {
            selectDefaultSection()
        }
    }

    fun getBaseUrl(): HttpUrl = environmentManager.getBaseUrl().toHttpUrl()

    /**
     * Only the exact, case-sensitive string "TOOLS" maps to "financial-tool"; null or any other
     * name gives "section".
     */
    private fun getSectionType(sectionName: String?): String {
        return if ("TOOLS".equals(sectionName)) "financial-tool" else "section"
    }

    /**
     * Each call creates new section objects, so callers compare sections by nameRes rather than by
     * identity. List order matters: index 0 is the default, and an entry's index is reported as
     * the click position.
     */
    private fun buildSections(): List<DalraBexSection> = listOf(
            DalraBexSection(
                "RECOMMENDED",
                "FOR-YOU/RECOMMENDED",
                emptyList(),
                true,
                R.string.label_financial_center_recommended_uppercase,
                ""
            ),
            DalraBexSection(
                "FOLLOWING",
                "FOR-YOU/FOLLOWING",
                emptyList(),
                false,
                R.string.label_financial_center_following_title_uppercase,
                ""
            ),
            DalraBexSection(
                "FUN & GAMES",
                "FOR-YOU/PUZZLES",
                emptyList(),
                false,
                R.string.label_financial_center_fun_title_uppercase,
                ""
            ),
            DalraBexSection(
                "NEWSLETTERS",
                "NEWSLETTERS",
                emptyList(),
                false,
                R.string.label_financial_center_newsletters_uppercase,
                ""
            ),
            DalraBexSection(
                "WATCHLIST",
                "INVESTING/MARKETS/WATCHLIST",
                emptyList(),
                false,
                R.string.label_financial_center_watchlists_title,
                ""
            )
    )

    fun selectDefaultSection() {
        viewModelScope.launch {
            val sections = buildSections()
            val defaultSection = sections.first()
            // Keeps an existing selection: if the user already picked FOLLOWING, a later call
            // leaves the list and selection unchanged and only re-posts the state.
            if (currentState.selectedSection == null) {
                currentState = currentState.copy(
                        sectionList = sections,
                        selectedSection = defaultSection
                )
            }
            mutableUiState.value = currentState
        }
    }

    fun recordArticleView(index: Int, itemCount: Long, isLocked: Boolean, articleItem: ArticleListItem.ArticleModel, sectionType: Int, sectionIndex: Int, name: String)
    {
        viewModelScope.launch {
            trackEventUseCase.trackArticleView(index, itemCount, isLocked, articleItem, sectionType, sectionIndex, name)
        }
    }

    fun recordClick(sectionIndex: Int, sectionType: Int, clickData: ClickData)
    {
        viewModelScope.launch {
            trackEventUseCase.trackClick(sectionIndex, sectionType, clickData)
        }
    }

    fun recordArticleEvent(index: Int, sectionIndex: Long, articleItem: ArticleListItem.ArticleModel, sectionType: Int, sectionIndex2: Int, name: String)
    {
        viewModelScope.launch {
            trackEventUseCase.trackArticleEvent(index, sectionIndex,  articleItem, sectionType, sectionIndex2, name)
        }
    }

    fun selectSection(section: DalraBexSection) {
        viewModelScope.launch {
            // Mutates the caller's object as well as the copied list entries below.
            section.selected = true
            // Entries whose nameRes equals the chosen section's get selected = true, and all
            // others get false.
            val sections = currentState.sectionList.map {
                it.copy(selected = it.nameRes == section.nameRes)
            }
            // A click is recorded only when the selection changes, so re-tapping the current
            // section sends nothing. For example, choosing WATCHLIST reports index 4, while a
            // nameRes absent from the built list gives -1.
            if (section.nameRes != currentState.selectedSection?.nameRes) {
                recordClick(buildSections().indexOfFirst { it.nameRes == section.nameRes }, 4, ClickData(
                    "main menu", getSectionUrl(environmentManager.getBaseUrl(), section.navName, null), null, section.name
                ))
            }
            // selectedSection is the argument object itself, not its copy from sections.
            currentState = currentState.copy(selectedSection = section,
                sectionList = sections
            )
            mutableUiState.value = currentState
        }
    }

    fun navigateToSection(sectionName: String) {
        viewModelScope.launch {
            // Short pause before looking up the section in the current list
            delay(100)
            // Substring match on the uppercased name: "puzzles" becomes "PUZZLES" and matches
            // "FOR-YOU/PUZZLES", while "for-you" picks RECOMMENDED because firstOrNull follows
            // list order. If nothing matches, nothing happens.
            val section = currentState.sectionList.firstOrNull {
                it.navName.contains(sectionName.toUpperCase(Locale.ROOT))
            }
            if (section != null) {
                selectSection(section)
            }
        }
    }


    fun trackMenuClick(label: String) {
        viewModelScope.launch {
            // The URL is a fixed placeholder; only the label varies between calls.
            trackEventUseCase.trackNavigationClick(
                    ClickData(
                            "main menu",
                            "app://www.publisher.example/no-url",
                            null,
                            label
                    )
            )
        }
    }

    fun trackSectionView() {
        viewModelScope.launch {
            // Reads the published LiveData rather than currentState, so before the first post no
            // section name is available.
            val sectionName = uiState.value?.selectedSection?.navName ?: ""
            val site = sessionUseCase.getUserSession().id
            // Section nav names are passed here, and they are compared against "TOOLS" as whole
            // strings.
            val type = getSectionType(sectionName)
            trackEventUseCase.trackScreenView(site, sectionName, null, type)
        }
    }
}
