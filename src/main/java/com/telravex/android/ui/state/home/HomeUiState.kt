package com.telravex.android.ui.state.home

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.home.HomeSection

/**
 * Home screen state. A new instance starts loading, with no section selected, empty lists, no
 * dialog and the sheets hidden. As a data class, it is changed through copy() and compared field
 * by field.
 */
data class HomeUiState(
    // Screen loader state.
    val state: HomeScreenState = HomeScreenState.ScreenLoading,
    // Current selected section
    val selectedSection: HomeSection? = null,
    // Main section
    val mainSection: HomeSection? = null,
    // Articles list
    val articlesList: List<ArticleListItem> = emptyList(),
    // Sections list
    val sectionList: List<HomeSection> = emptyList(),
    // Map of available section names
    val sectionNameMap: HashMap<String, String> = hashMapOf(),
    // Default tickers list
    val defaultTickersList: List<FinancialSymbolModel> = emptyList(),
    // State of modal dialogs
    val homeScreenDialogState: HomeScreenDialogState = HomeScreenDialogState.NoDialog,
    val articleToolsSheetState: ArticleToolsSheetState = ArticleToolsSheetState.Hidden(""),
    val articleShareSheetState: ArticleShareSheetState = ArticleShareSheetState(),
    val useNewHeadersFeatureFlag: Boolean = false,
)
