/*
 * Builds the search screen in Compose. SearchScreen observes the view model's SearchUiState and
 * keeps a search input bound to currentQuery at the top. Below the input it shows one of four
 * bodies chosen by searchScreenState: a loading screen, the results list through
 * SearchScreenContent, an error dialog, or the no-results message from SearchEmptyList. Typing,
 * submitting, clearing and the dialog buttons all call back into the view model, so query and
 * results state live there and not in this file. On entry the screen tracks a page view and logs a
 * search event.
 */
package search2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.article6.SearchViewModel
import app.ui.theme.Typography
import app.ui.theme.getGrey400
import app.ui.theme.white100
import articlelist.ArticleListContent
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.ui.compose.common.OutlinedSearchInput
import com.telravex.android.ui.state.search.SearchScreenState
import com.telravex.android.ui.state.search.SearchUiState
import com.telravex.headliner.R
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.SomethingWentWrongDialog
import ui.compose.common.LoadingScreen
import ui.compose.common.whiteStatusBarModifier
import ui.compose.common.styledText

/**
 * Body for the Empty state: one centred, grey, title-style line saying that nothing matched,
 * filling the space under the search input.
 */
@Composable
fun SearchEmptyList() {
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        styledText(
            text = stringResource(id = R.string.label_search_no_results_found),
            style = Typography.titleStyle,
            color = MaterialTheme.colorScheme.getGrey400(),
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun SearchScreen(
    navController: NavController,
    searchViewModel: SearchViewModel = hiltViewModel()
) {
    val lbl: String = stringResource(id = R.string.label_navigation_search)
    // remember has no keys, so this keeps the label resolved on the first composition; it is only
    // read by the logging effect below.
    val labelSearch = remember { mutableStateOf(lbl) }

    // Observe the view model's search state
    val uiState = searchViewModel.uiState.observeAsState(initial = SearchUiState())

    // Read here because a CompositionLocal can only be read during composition, not inside the
    // effect's lambda.
    val context = LocalContext.current
    // Track the page view and log the search event once per screen entry
    ConfigChangeSafeLaunchedEffect(Unit) {
        // The tracker gets lbl from the current composition, while the view model gets the
        // remembered copy.
        Tracker.trackView(context, "search/", lbl)
        searchViewModel.logSearchEvent(labelSearch.value)
    }

    Scaffold(
        modifier = whiteStatusBarModifier,
        topBar = {},
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(
                shadowElevation = 16.dp
            ) {
                val currentQuery = uiState.value.currentQuery
                // While the query is empty the input asks for focus, so clearing the field through
                // onSearchClearClick, which sets the query to "", puts focus back on it after
                // recomposition.
                val emptyInput = uiState.value.currentQuery.isEmpty()

                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.white100)
                        .padding(vertical = 13.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The input is controlled: it shows currentQuery from the state, and each
                    // keystroke only reaches the screen again after updateQuery changes uiState.
                    OutlinedSearchInput(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        stringResource(R.string.label_navigation_search),
                        currentQuery,
                        onTextChanged = { updatedValue: String -> searchViewModel.updateQuery(updatedValue) },
                        onSearchLaunched = { query ->
                            searchViewModel.search(query)
                        },
                        onSearchClearClick = {
                            searchViewModel.updateQuery("")
                        },
                        textTag = "search_box_input",
                        requestFocus = emptyInput,
                    )
                }
            }
            // This when covers Loading, Default, Error and Empty; the input above stays visible in
            // every case.
            when(uiState.value.searchScreenState) {
                SearchScreenState.Loading -> {
                    LoadingScreen()
                }
                SearchScreenState.Default -> {
                    SearchScreenContent(navController = navController, state = uiState.value, labelSearch = lbl)
                }
                SearchScreenState.Error -> {
                    // Cancel clears the results through resetResults, and try again calls
                    // retrySearch, which reruns the search on the view model side.
                    SomethingWentWrongDialog(onCancelCallback = {
                        searchViewModel.resetResults()
                    }, onTryAgainClicked = {
                        searchViewModel.retrySearch()
                    })
                }
                SearchScreenState.Empty -> {
                    SearchEmptyList()
                }
            }
        }
    }
}

/**
 * Shows state.searchNews in the shared article list, titled with the passed label and tagged
 * "search_results_list" so UI tests can find it.
 */
@Composable
fun SearchScreenContent(
    navController: NavController,
    state: SearchUiState,
    labelSearch: String
) {

    ArticleListContent(
        articles = state.searchNews,
        title = labelSearch,
        modifier = Modifier.testTag("search_results_list"),
        navController = navController
    )
}
