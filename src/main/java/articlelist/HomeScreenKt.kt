/*
 * Builds the home screen in Jetpack Compose from the state that HomeViewModel publishes as
 * LiveData. HomeScreen observes that state and shows a loading screen, an error screen or a
 * Scaffold with top and bottom bars around HomeScreenContent. HomeScreenContent stacks a fixed
 * section bar over a collapsing sub-section bar and a body that is either the article list or the
 * watchlists screen. Taps flow back up through callbacks that update the view model, report page
 * views and expand the top bar. Other fields of the same HomeUiState drive the article tool
 * sheets, the system share sheet and the reg-wall, paywall and subscription-found dialogs, and
 * handleMoreMenuEvent decides per user tier what a more-menu action does.
 */
package articlelist

import analytics.AnalyticsTracker
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.common.LocalSuppressSheets
import app.common.runAfterDelay
import app.misarix.MarketTickerViewModel
import app.misarix.WatchlistsViewModel
import app.home.HomeViewModel
import app.paywall2.CreateFreeAccountDialogCompose
import app.paywall2.PaywallContent
import app.paywall2.SubscriptionFoundDialogCompose
import app.ui.theme.sectionBarBackgroundColor
import app.ui.theme.sectionBarDividerColor
import app.ui.theme.subSectionDividerColor
import app.ui.theme.subSectionTextColor
import app.ui.theme.subSectionTextStyle
import app.util.isNotNullOrBlank
import app.util2.IntentLauncher
import app.util2.launchLogin
import app.util.buildSectionUrl
import app.article.mapper.toArticleModel
import app.gallery.MoreMenuContent
import app.gallery.NoRemainingSendGiftContent
import app.gallery.SendGiftContent
import audio.rememberManagedMediaController
import audio.startPlayback
import androidx.media3.session.MediaController
import androidx.navigation.NavHostController
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.getValue
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.home.HomeSubSection
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.navigation.HomeBottomNavBar
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.HomeTopAppBar
import com.telravex.android.ui.navigation.RedesignedHomeTopAppBar
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.HomeScreenDialogState
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.headliner.R
import ui.compose.common.BottomSheetDialog
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.DialogContainer
import ui.compose.common.SectionListItem
import ui.compose.common.SubSectionListItem
import ui.compose.common.DefaultErrorScreen
import ui.compose.common.LoadingScreen
import components.StyledText
import components.articleTopBar
import components.articleTopRegularBar
import ui.compose.common.endFade
import components.expandTopBar
import ui.compose.common.fadingEdge
import components.rememberRegularTopBarScrollBehavior
import components.rememberTopBarScrollBehavior
import components.scrollingArticleTopBar
import components.scrollingArticleTopRegularBar
import ui.compose.common.startFade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import articlescreen.PlaybackHolder
import watchlist.ui.WatchlistsScreen

/**
 * Reports the current section and its selected sub-section through the view model's
 * trackSectionSelected. If no section is selected, nothing is tracked. The State holder is read
 * when the function is called, not when it was passed, so a callback that runs later sees the
 * latest value. Example: section "Markets" whose sub-section "Stocks" has isSelected set gives
 * sectionName "Markets" and subSectionName "Stocks". If no sub-section is selected, subSectionName
 * is null.
 */
private fun trackSelectedSection(viewModel: HomeViewModel, uiState: State<HomeUiState>) {
    viewModel.run {
        uiState.value.selectedSection?.also { selectedSection ->
            trackSectionSelected(
                sectionName = uiState.value.selectedSection?.navName ?: "",
                subSectionName = selectedSection.subSectionList?.firstOrNull { it.isSelected }?.navName
            )
        }
    }
}

/**
 * Runs the same steps as trackSelectedSection. onSubscriptionFoundConfirm passes it as the
 * sign-in-dismissed callback and passes trackSelectedSection as the sign-in-complete callback.
 */
private fun trackSelectedSectionOnResume(viewModel: HomeViewModel, uiState: State<HomeUiState>) {
    viewModel.run {
        uiState.value.selectedSection?.also { selectedSection ->
            trackSectionSelected(
                sectionName = uiState.value.selectedSection?.navName ?: "",
                subSectionName = selectedSection.subSectionList?.firstOrNull { it.isSelected }?.navName
            )
        }
    }
}

/**
 * Pushes the route of Destination.RegisterBenefitsScreen. The subscription-found dialog's main
 * button calls it.
 */
private fun navigateToHome(navController: NavController) {
    navController.navigate(Destination.RegisterBenefitsScreen.route())
}

/**
 * Retry action of the full-screen error state in HomeScreen; the view model's refreshHome does the
 * reload.
 */
private fun reloadHomeData(viewModel: HomeViewModel) {
    viewModel.refreshHome()
}

/**
 * Lays out everything between the Scaffold bars. A Box holds a CollapsingToolbarScaffold pushed
 * down by barHeight, whose toolbar is the sub-section bar and whose body is the article area.
 * SectionListContent is emitted after it, so it is drawn on top at the Box's top edge. Every value
 * arrives already derived by HomeScreen. Section and sub-section choices leave only through
 * onSectionSelected and onSubSectionSelected, which HomeScreen wires to the view model and to view
 * tracking.
 */
@Composable
fun HomeScreenContent(
    navController: NavController,
    analyticsTracker: AnalyticsTracker?,
    watchlistsViewModel: WatchlistsViewModel,
    tickerViewModel: MarketTickerViewModel,
    homeNewsViewModel: HomeViewModel,
    paddingValues: PaddingValues,
    uiState: HomeUiState,
    isSubscriber: Boolean,
    homeScreenState: HomeScreenState,
    mainSection: HomeSection?,
    selectedSection: HomeSection?,
    selectedSubSection: HomeSubSection?,
    sectionList: List<HomeSection>,
    subSectionList: List<HomeSubSection>,
    newsList: List<ArticleListItem>,
    onSectionSelected: (HomeSection) -> Unit,
    onSubSectionSelected: (HomeSubSection) -> Unit,
    onSectionPackageExpandClick: (HomeSection) -> Unit,
    loginReturnAction: () -> Unit,
    onSummaryClick: (articleListUId: String, article: Article) -> Unit,
    onMoreClick: (articleListUId: String, article: Article) -> Unit,
) {
    // The sub-section row's scroll position is held here rather than inside SubSectionListContent,
    // so that the section bar's tap handler below can reset it when a different section is picked.
    val subsectionLazyListState = rememberLazyListState()

    // Composition-bound scope for the suspending scrollToItem calls made from click handlers,
    // which cannot suspend themselves.
    val scope: CoroutineScope = rememberCoroutineScope()

    val context = LocalContext.current
    // Media controller handed to handleMoreMenuEvent so that listen actions in the article
    // drop-down can start playback; its type is nullable, as handleMoreMenuEvent's parameter
    // shows.
    val player by rememberManagedMediaController()

    // Space kept free at the top of the Box for the section bar. The collapsing scaffold is padded
    // by exactly this height so its toolbar starts just below that bar.
    val barHeight = 56.dp

    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(paddingValues)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // With ScrollStrategy.EnterAlways, the sub-section toolbar collapses as the article list
        // scrolls and comes back as soon as the list scrolls the other way.
        val collapsingScaffoldState = rememberCollapsingToolbarScaffoldState()

        CollapsingToolbarScaffold(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(top = barHeight),
            state = collapsingScaffoldState,
            scrollStrategy = ScrollStrategy.EnterAlways,
            toolbar = {
                // Sub-sections Bar
                SubSectionListContent(
                    subSectionList,
                    LocalContext.current,
                    subsectionLazyListState,
                    scope,
                    { subSection -> onSubSectionSelected(subSection) },
                    selectedSection
                )
            }
        ) {
            // Articles content.
            when (homeScreenState) {
                is HomeScreenState.ArticleListLoading -> {
                    // Only the body is replaced while articles load; the section and sub-section
                    // bars stay on screen and clickable.
                    LoadingScreen(modifier = Modifier.fillMaxSize())
                }

                is HomeScreenState.ArticleListError -> {
                    // Retry replays the most specific selection available: the selected
                    // sub-section first, then the selected section, then the main section.
                    // Example: "Markets" selected with no sub-section gives
                    // onSectionSelected(Markets). If all three are null, retry does nothing.
                    DefaultErrorScreen(modifier = Modifier.fillMaxSize()) {
                        // Both retry paths go through the same callbacks as a user tap, so
                        // HomeScreen's selection and tracking logic runs again.
                        selectedSubSection?.let { onSubSectionSelected(it) } ?: selectedSection?.let { onSectionSelected(it) }
                        ?: mainSection?.let { onSectionSelected(it) }
                    }
                }

                else -> {
                    // The watchlists section is matched by its string resource id in nameRes, not
                    // by navName text. Any other section falls through to the article list.
                    if (selectedSection?.nameRes == R.string.label_financial_center_watchlists_title) {
                        // Special handling for Watchlists
                        ConfigChangeSafeLaunchedEffect {
                            // Loads watchlist and ticker data when this branch first composes.
                            // HomeScreen's onSectionSelected also reloads them on every tap on
                            // this section.
                            watchlistsViewModel.reloadAll()
                            tickerViewModel.loadInitial()
                        }
                        WatchlistsScreen(
                            watchlistsViewModel = watchlistsViewModel,
                            tickerViewModel = tickerViewModel,
                            onRegister = loginReturnAction,
                        )
                    } else {
                        // The title prefers the selected sub-section's navName, then the section's
                        // navName, and is empty if neither is set. dropDownContent gets three
                        // lambdas, one per sheet kind. Each wrapper renders only when
                        // uiState.articleToolsSheetState is its own subtype.
                        ArticleListContent(
                            newsList,
                            title = selectedSubSection?.navName ?: selectedSection?.navName ?: "",
                            isUserSubscribed = isSubscriber,
                            navController = navController,
                            onMoreButtonClick = onMoreClick,
                            header = {
                                HomeSectionContent(selectedSection, selectedSubSection, tickerViewModel, navController)()
                            },
                            dropDownContent = DropDownMenuSheetState.ArticleToolsDropDownContent(
                                {
                                    // Uses the same handleMoreMenuEvent as the bottom sheet in
                                    // HomeScreen, given the sheet state captured from uiState at
                                    // this composition.
                                    ArticleMoreMenuContent(uiState.articleToolsSheetState) { event ->
                                        handleMoreMenuEvent(
                                            event,
                                            uiState.articleToolsSheetState,
                                            navController,
                                            analyticsTracker,
                                            homeNewsViewModel,
                                            context,
                                            player
                                        )
                                    }
                                },
                                { SendGiftContent(uiState.articleToolsSheetState, homeNewsViewModel) },
                                { NoRemainingSendGiftContent(uiState.articleToolsSheetState, homeNewsViewModel) },
                            ),
                        )
                    }
                }
            }
        }

        // Primary Section Bar
        SectionListContent(
            Modifier,
            sectionList,
            onSectionSelected = { section ->
                scope.launch {
                    // Moves the sub-section row back to its first item before the new section is
                    // selected. The scroll runs asynchronously on scope, so it is only started,
                    // not finished, when onSectionSelected is called.
                    subsectionLazyListState.scrollToItem(0)
                }
                onSectionSelected(section)
            },
        )
    }

}

/**
 * Draws nothing when the list is empty. For the section whose navName is exactly "More", it shows
 * a full-width vertical list of clickable sub-section labels separated by dividers. Any other
 * section gets a horizontal chip row that fades at an edge only while more chips lie past it, and
 * that scrolls to keep the selected sub-section in view.
 */
@Composable
fun SubSectionListContent(
    subSectionList: List<HomeSubSection>,
    context: Context,
    subsectionLazyListState: LazyListState,
    subsectionScope: CoroutineScope,
    onSubSectionSelected: (HomeSubSection) -> Unit,
    selectedSection: HomeSection?
) {
    // Second section row (subsection titles)
    if (subSectionList.isNotEmpty()) {
        // Compares navName text; HomeScreen's onSubSectionSelected makes the same "More" check to
        // decide whether a tap also navigates.
        if (selectedSection?.navName == "More") {
            Column {
                for ((index, subSection) in subSectionList.withIndex()) {
                    Column {
                        Row {
                            // Label choice: the string resource when nameRes is set, otherwise
                            // navName when it is neither null nor blank, otherwise name,
                            // capitalised in every case. Example: nameRes null and navName " "
                            // gives the capitalised name.
                            val label = if (subSection.nameRes != null) {
                                stringResource(subSection.nameRes!!).capitalize()
                            } else if (subSection.navName.isNotNullOrBlank()) {
                                subSection.navName.capitalize()
                            } else {
                                subSection.name.capitalize()
                            }
                            StyledText(
                                label,
                                MaterialTheme.typography.subSectionTextStyle(),
                                MaterialTheme.colorScheme.subSectionTextColor(),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onSubSectionSelected(subSection) }
                                    .padding(16.dp)
                            )
                        }
                        // Dividers go only between rows. With three sub-sections they follow
                        // indexes 0 and 1, and none follows index 2.
                        if (index != subSectionList.size - 1) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                thickness = 1.dp,
                                color = MaterialTheme.colorScheme.subSectionDividerColor()
                            )
                        }
                    }
                }
            }
        } else {
            Column {
                // fadingEdge gets a start fade only if the row can scroll backward and an end fade
                // only if it can scroll forward. A row that fits on screen has neither.
                LazyRow(
                    modifier = Modifier
                        .testTag("home_subsections_bar")
                        .fadingEdge(
                            if (subsectionLazyListState.canScrollBackward) startFade() else null,
                            if (subsectionLazyListState.canScrollForward) endFade() else null
                        )
                        .padding(horizontal = 8.dp),
                    state = subsectionLazyListState,
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // One chip per sub-section; see populateSubSectionRow.
                    populateSubSectionRow(subSectionList, context, onSubSectionSelected)
                }
                HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.subSectionDividerColor())
            }
            // indexOf the first selected item. firstOrNull gives null when nothing is selected,
            // and indexOf(null) is -1 because the list holds no nulls. Example: selection at
            // position 3 gives 3.
            val selectedIndex = subSectionList.indexOf(subSectionList.firstOrNull { it.isSelected })
            // Keyed by position, so the effect reruns only when the selected position changes, not
            // on every recomposition.
            LaunchedEffect(selectedIndex) {
                // Only positions above 0 cause a scroll; 0 and -1 leave the row where it is, such
                // as at the item 0 set by the section bar's tap handler.
                if (selectedIndex > 0) {
                    // The scroll runs in subsectionScope rather than in the effect's own
                    // coroutine, so cancelling or restarting the effect does not cancel a scroll
                    // already started.
                    subsectionScope.launch {
                        subsectionLazyListState.scrollToItem(selectedIndex)
                    }
                }
            }
        }
    }
}

// Section Row
@Composable
fun SectionListContent(
    modifier: Modifier,
    sectionList: List<HomeSection>,
    onSectionSelected: (HomeSection) -> Unit
) {
    // Top-level section bar: a horizontally scrolling row of sections, a 1 dp divider and a 2 dp
    // divider 4 dp below it, with the selected section scrolled into view. The same modifier
    // parameter is applied to both the Surface and the LazyRow.
    Surface(modifier = modifier.fillMaxWidth()) {
        // Scroll state and scope are local here, so no caller can move the section row; only the
        // effect below scrolls it.
        val sectionsLazyListState = rememberLazyListState()
        val scope = rememberCoroutineScope()
        Column(modifier = Modifier.fillMaxWidth()) {
            LazyRow(
                modifier = modifier
                    .background(MaterialTheme.colorScheme.sectionBarBackgroundColor())
                    .testTag("home_sections_bar")
                    .fadingEdge(
                        if (sectionsLazyListState.canScrollBackward) startFade() else null,
                        if (sectionsLazyListState.canScrollForward) endFade() else null
                    )
                    .padding(horizontal = 12.dp),
                state = sectionsLazyListState,
            ) {
                // Each item reports its own section on click; the caller decides what selection
                // means.
                items(sectionList) { section ->
                    SectionListItem(section) { onSectionSelected(section) }
                }
            }
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.sectionBarDividerColor())
            HorizontalDivider(
                modifier = Modifier.padding(top = 4.dp),
                thickness = 2.dp,
                color = MaterialTheme.colorScheme.sectionBarDividerColor()
            )
        }
        // Position of the first section with isSelected, or -1 when none is selected.
        val selectedIndex = sectionList.indexOf(sectionList.firstOrNull { it.isSelected })
        LaunchedEffect(selectedIndex) {
            // Unlike the sub-section row, position 0 also scrolls here, so selecting the first
            // section brings the bar back to its start. Only -1 is skipped.
            if (selectedIndex >= 0) {
                scope.launch {
                    sectionsLazyListState.scrollToItem(selectedIndex)
                }
            }
        }
    }
}

/**
 * Adds one SubSectionListItem per sub-section. Each click handler is a SubSectionClickHandler
 * built from the context and the selection callback.
 */
private fun LazyListScope.populateSubSectionRow(
    subSectionList: List<HomeSubSection>,
    context: Context,
    onSubSectionSelected: (HomeSubSection) -> Unit,
) {
    // Sub-Sections
    items(subSectionList) { subSection ->
        SubSectionListItem(item = subSection, onSubSectionSelected = SubSectionClickHandler(context, onSubSectionSelected))
    }
}

/**
 * Entry point of the home screen. It records the route arguments on the view model, observes its
 * LiveData state and picks a top-bar scroll behaviour by feature flag. It then renders the error,
 * loading or full Scaffold state, the article tool sheets, the share-sheet effect and the dialogs.
 * The body runs inside viewModel.run, so bare calls such as selectSection, trackSectionSelected
 * and getUserTier go to the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    navController: NavHostController,
    analyticsTracker: AnalyticsTracker?,
    section: String? = null,
    subSection: String? = null,
    viewModel: HomeViewModel = hiltViewModel(),
    watchlistsViewModel: WatchlistsViewModel = hiltViewModel(),
    tickerViewModel: MarketTickerViewModel = hiltViewModel(),
) {
    // Both are written on every recomposition, so the view model holds the latest route arguments.
    // trackingPage later feeds the URLs passed to Tracker.trackView, as an empty string when null.
    viewModel.trackingPage = section
    viewModel.trackingSection = subSection
    val context = LocalContext.current
    val player by rememberManagedMediaController()
    // Until the LiveData emits, the state is ScreenLoading, so the first frame shows the loading
    // screen.
    val uiState: State<HomeUiState> =
        viewModel.uiStateLiveData.observeAsState(HomeUiState(HomeScreenState.ScreenLoading))
    // useNewHeadersFeatureFlag chooses the scroll behaviour, the bar modifiers and the top app
    // bar. All of them are read from the same state value, so they stay consistent with each
    // other.
    val scrollBehavior = if (uiState.value.useNewHeadersFeatureFlag) {
        rememberRegularTopBarScrollBehavior()
    } else {
        rememberTopBarScrollBehavior()
    }
    viewModel.run {

        // Trigger tracking of initial section on home screen
        ConfigChangeSafeLaunchedEffect(Unit) {
            trackSelectedSection(viewModel, uiState)
        }

        when (uiState.value.state) {
            is HomeScreenState.ScreenError -> {
                // Full-screen error under the old or new top-bar modifier; its retry reloads the
                // whole home via reloadHomeData.
                DefaultErrorScreen(
                    modifier = uiState.value.useNewHeadersFeatureFlag.let {
                        if (it) articleTopRegularBar() else articleTopBar()
                    }
                        .fillMaxSize()
                ) {
                    reloadHomeData(viewModel)
                }
            }

            is HomeScreenState.ScreenLoading -> uiState.value.useNewHeadersFeatureFlag.let {
                LoadingScreen(
                    modifier = if (it) {
                        articleTopRegularBar()
                    } else {
                        articleTopBar()
                    }.fillMaxSize()
                )
            }

            else -> {
                // The first positional argument is the Scaffold's modifier: the scrolling top-bar
                // modifier tied to scrollBehavior.
                Scaffold(
                    (if (uiState.value.useNewHeadersFeatureFlag) {
                        scrollingArticleTopRegularBar(scrollBehavior)
                    } else {
                        scrollingArticleTopBar(scrollBehavior)
                    }),
                    topBar = {
                        if (uiState.value.useNewHeadersFeatureFlag) {
                            RedesignedHomeTopAppBar(scrollBehavior = scrollBehavior)
                        } else {
                            HomeTopAppBar(scrollBehavior = scrollBehavior)
                        }
                    },
                    bottomBar = {
                        HomeBottomNavBar(
                            analyticsTracker,
                            navController,
                            {
                                // First bottom-bar callback: selects the first section and expands
                                // the top bar. It does nothing when the section list is empty.
                                uiState.value.sectionList.firstOrNull()?.let { section ->
                                    selectSection(section)
                                    expandTopBar(scrollBehavior)
                                }
                            },
                            {
                                // Second bottom-bar callback: reports the current section and
                                // selected sub-section again, just as trackSelectedSection does.
                                trackSectionSelected(
                                    sectionName = uiState.value.selectedSection?.navName ?: "",
                                    subSectionName = uiState.value.selectedSection?.subSectionList
                                        ?.firstOrNull { it.isSelected }?.navName
                                )
                            },
                        )
                    },
                ) { paddings ->
                    HomeScreenContent(
                        navController,
                        analyticsTracker,
                        watchlistsViewModel = watchlistsViewModel,
                        tickerViewModel = tickerViewModel,
                        homeNewsViewModel = viewModel,
                        paddingValues = paddings,
                        uiState = uiState.value,
                        isSubscriber = isSubscriberUser(),
                        homeScreenState = uiState.value.state,
                        mainSection = uiState.value.mainSection,
                        selectedSection = uiState.value.selectedSection,
                        selectedSubSection = uiState.value.selectedSection?.let { selectedSection ->
                            selectedSection.subSectionList?.firstOrNull { subSection ->
                                subSection.isSelected
                            }
                        },
                        sectionList = uiState.value.sectionList,
                        subSectionList = uiState.value.selectedSection?.subSectionList ?: listOf(),
                        newsList = uiState.value.articlesList,
                        onSectionSelected = { newSelectedSection ->
                            selectSection(newSelectedSection)
                            if (newSelectedSection.nameRes == R.string.label_financial_center_watchlists_title) {
                                // Runs whenever the watchlists section is tapped, even if it is
                                // already selected, because it sits before and apart from the
                                // navName change check. Quotes are refreshed and initial ticker
                                // data loaded.
                                watchlistsViewModel.reloadAll()
                                tickerViewModel.refreshQuotes()
                                tickerViewModel.loadInitial()
                            }
                            if (newSelectedSection.navName != uiState.value.selectedSection?.navName) {
                                // A view is sent only when the tapped section's navName differs
                                // from the selected section's navName as read from uiState at this
                                // point. The URL is buildSectionUrl's result for trackingPage and
                                // the section name, with "/" appended.
                                Tracker.trackView(
                                    context,
                                    buildSectionUrl(trackingPage.orEmpty(), newSelectedSection.navName) + "/",
                                    newSelectedSection.navName
                                )
                                // Expands the top bar only in the same changed-section case, so a
                                // re-tap on the current section leaves the bar as it is.
                                expandTopBar(scrollBehavior)
                            }
                        },
                        onSubSectionSelected = { selectedSubSection ->
                            if (uiState.value.selectedSection?.navName == "More") {
                                // Under the "More" section, a sub-section tap also navigates to
                                // SectionArticles with its name and path. The selection update and
                                // tracking below still run afterwards.
                                navController.navigate(
                                    Destination.SectionArticles.route(
                                        listOf(selectedSubSection.name, selectedSubSection.path)
                                    )
                                )
                            }
                            selectSubSectionState(selectedSubSection)
                            if (selectedSubSection.navName != uiState.value.selectedSection?.subSectionList
                                    ?.firstOrNull { it.isSelected }?.navName
                            ) {
                                // Same rule as for sections: a view is tracked only if the
                                // sub-section's navName differs from the selected one. Here the
                                // URL is built from trackingPage, the section name and the
                                // sub-section name, with "/" appended.
                                Tracker.trackView(
                                    context,
                                    buildSectionUrl(
                                        trackingPage.orEmpty(),
                                        uiState.value.selectedSection?.navName ?: "",
                                        selectedSubSection.navName
                                    ) + "/",
                                    selectedSubSection.navName
                                )
                            }
                        },
                        onSectionPackageExpandClick = viewModel::trackSelected,
                        loginReturnAction = {
                            trackSelectedSection(viewModel, uiState)
                        },
                        onSummaryClick = viewModel::onSummaryClick,
                        onMoreClick = viewModel::onMoreMenuClick,
                    )

                    // One when over a single state value, so at most one article tool sheet is
                    // shown at a time.
                    when (val articleToolsSheetState = uiState.value.articleToolsSheetState) {
                        is ArticleToolsSheetState.MoreMenu -> {
                            // When sheets are suppressed, the Scaffold content lambda returns
                            // here. HomeScreenContent has already been emitted above, so only the
                            // sheet is skipped.
                            if (LocalSuppressSheets.current) return@Scaffold
                            // Dismissing, as by back or an outside tap, passes false as
                            // closeArticleToolsSheet's second argument. The close button passes
                            // true. Both pass the sheet's analyticsId.
                            BottomSheetDialog(
                                onDismissRequest = {
                                    closeArticleToolsSheet(articleToolsSheetState.analyticsId, false)
                                },
                                onCloseClick = {
                                    closeArticleToolsSheet(articleToolsSheetState.analyticsId, true)
                                },
                            ) {
                                ArticleMoreMenuContent(articleToolsSheetState) { event ->
                                    handleMoreMenuEvent(
                                        event,
                                        articleToolsSheetState,
                                        navController,
                                        analyticsTracker,
                                        viewModel,
                                        context,
                                        player
                                    )
                                }
                            }
                        }

                        is ArticleToolsSheetState.SendGift -> {
                            if (LocalSuppressSheets.current) return@Scaffold
                            // Send-gift sheet: titled and without a handle bar, but with the same
                            // dismiss and close pattern as the more menu.
                            val title = stringResource(R.string.send_article_gift_overlay_title)
                            BottomSheetDialog(
                                title = title,
                                showHandleBar = false,
                                onDismissRequest = {
                                    closeArticleToolsSheet(articleToolsSheetState.analyticsId, false)
                                },
                                onCloseClick = {
                                    closeArticleToolsSheet(articleToolsSheetState.analyticsId, true)
                                },
                            ) {
                                // Gift actions go to the view model's onEvent through the wrapper
                                // at the end of this file.
                                SendGiftContent(articleToolsSheetState, viewModel)
                            }
                        }

                        is ArticleToolsSheetState.NoRemainingSendGift -> {
                            if (LocalSuppressSheets.current) return@Scaffold
                            // Same titled sheet as the send-gift case, shown when the state is
                            // NoRemainingSendGift.
                            val title = stringResource(R.string.send_article_gift_overlay_title)
                            BottomSheetDialog(
                                title = title,
                                showHandleBar = false,
                                onDismissRequest = {
                                    closeArticleToolsSheet(articleToolsSheetState.analyticsId, false)
                                },
                                onCloseClick = {
                                    closeArticleToolsSheet(articleToolsSheetState.analyticsId, true)
                                },
                            ) {
                                // Content rendered only for the NoRemainingSendGift state; clicks
                                // go to viewModel.onEvent.
                                NoRemainingSendGiftContent(articleToolsSheetState, viewModel)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

        // Handle system share sheet trigger for ui state
        ConfigChangeSafeLaunchedEffect(uiState.value.articleShareSheetState) {
            // The effect is keyed on articleShareSheetState, so it reruns when that state changes.
            // When show is true and url is non-null, it opens the system share sheet and then
            // sends AfterShareSheetTrigger to the view model. With a null url, neither happens.
            uiState.value.articleShareSheetState.apply {
                if (show) {
                    url?.also {
                        IntentLauncher.share(
                            context = context,
                            url = it,
                        )
                        viewModel.articleShareSheetUiEvent(ArticleShareSheetUiEvent.AfterShareSheetTrigger)
                    }
                }
            }
        }

        // Dialogs shown over the home screen
        when (uiState.value.homeScreenDialogState) {
            is HomeScreenDialogState.RegWallDialog -> {
                // Reg-wall dialog. Closing clears the dialog state. Login clears it and starts
                // sign-in through onRegWallConfirm, and the main button clears it and goes to
                // "register". onInit calls onDialogDismissed.
                CreateFreeAccountDialogCompose(
                    onClosedDialogClicked = viewModel::setStateNoDialog,
                    onLoginButtonClicked = { onRegWallConfirm(viewModel, context) },
                    onMainButtonClicked = { navigateToRegister(viewModel, navController) },
                    onInit = { onDialogDismissed() },
                )
            }
            is HomeScreenDialogState.PayWallDialog -> {
                // Paywall inside a DialogContainer whose cancel clears the dialog state.
                // isLoggedIn is true for every tier except Anonymous. Subscribing clears the
                // dialog, and login goes through onRegWallConfirm.
                DialogContainer(
                    onCancelCallback = viewModel::setStateNoDialog,
                ) {
                    PaywallContent(
                        isLoggedIn = getUserTier() != UserTier.Anonymous,
                        navController = navController,
                        onLoginClicked = { onRegWallConfirm(viewModel, context) },
                        onSubscribeClicked = viewModel::setStateNoDialog,
                        onInit = { onDialogSecondaryAction() },
                    )
                }
            }
            is HomeScreenDialogState.SubscriptionFoundDialog -> {
                // Keyed by Unit, so updateSelectedSubSection runs once each time this dialog state
                // enters composition. It uses the selected section and its first selected
                // sub-section at that moment.
                ConfigChangeSafeLaunchedEffect(Unit) {
                    updateSelectedSubSection(
                        selectedSection = uiState.value.selectedSection,
                        selectedSubSection = uiState.value.selectedSection?.subSectionList?.firstOrNull { it.isSelected }
                    )
                }
                // Confirming clears the dialog and starts sign-in. The main button navigates
                // through navigateToHome.
                SubscriptionFoundDialogCompose(
                    onLoginButtonClicked = { onSubscriptionFoundConfirm(viewModel, context, uiState) },
                    onMainButtonClicked = { navigateToHome(navController) },
                )
            }
            else -> {}
        }
    }

}

/**
 * Clears the dialog state before login starts. Whether sign-in completes or is dismissed, the
 * current selection is tracked again, read from uiState when that callback runs.
 */
private fun onSubscriptionFoundConfirm(
    viewModel: HomeViewModel,
    context: Context,
    uiState: State<HomeUiState>
) {
    viewModel.setStateNoDialog()
    launchLogin(
        context = context,
        onSignInComplete = { trackSelectedSection(viewModel, uiState) },
        onSignInDismissed = { trackSelectedSectionOnResume(viewModel, uiState) }
    )
}

/**
 * Clears the dialog state, then starts login. Both sign-in outcomes call functions in this file
 * with empty bodies.
 */
private fun onRegWallConfirm(
    viewModel: HomeViewModel,
    context: Context
) {
    viewModel.setStateNoDialog()
    launchLogin(
        context = context,
        onSignInComplete = { onDialogDismissed() },
        onSignInDismissed = { onDialogSecondaryAction() }
    )
}

/**
 * Routes a more-menu click. A listen click on a podcast plays audio for every tier. Subscribers
 * have every event tracked, and listen clicks play audio. Registered users go to the article URL
 * on listen, get the paywall for send-gift and have anything else tracked. Every other tier goes
 * to the article URL on listen, has share tracked, gets the paywall for send-gift and gets the reg
 * wall for anything else.
 */
private fun handleMoreMenuEvent(
    event: MoreMenuUiEvent,
    articleToolsSheetState: ArticleToolsSheetState,
    navController: NavController,
    analyticsTracker: AnalyticsTracker?,
    viewModel: HomeViewModel,
    context: Context,
    player: MediaController?,
) {
    // The podcast check comes before the tier switch, so podcast playback never depends on the
    // user tier.
    if (event is MoreMenuUiEvent.OnListenToArticleClick && event.article.isPodcast) {
        viewModel.trackMoreMenuEvent(event)
        // Records where playback was started from before startPlayback runs.
        PlaybackHolder.setCurrentUrl("tools_listen_button")
        // An article without an audio file passes an empty media URL.
        startPlayback(
            player = player,
            context = context,
            mediaId = event.article.id,
            mediaUrl = event.article.articleAudioFile?.url.orEmpty(),
            article = event.article.toArticleModel(),
        )
    } else {
        // The tier is read when the event happens, not when the menu opened.
        when (viewModel.getUserTier()) {
            is UserTier.Subscriber -> {
                viewModel.trackMoreMenuEvent(event)

                // Audio
                if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                    // Subscriber listen on a non-podcast article: same playback call as the
                    // podcast path, after the event was already tracked above.
                    PlaybackHolder.setCurrentUrl("tools_listen_button")
                    startPlayback(
                        player = player,
                        context = context,
                        mediaId = event.article.id,
                        mediaUrl = event.article.articleAudioFile?.url.orEmpty(),
                        article = event.article.toArticleModel(),
                    )
                }
            }
            is UserTier.Registered -> {
                if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                    viewModel.trackMoreMenuEvent(event)

                    // With a null article URL, nothing is opened, but the event has already been
                    // tracked. Otherwise the URL is parsed to a Uri and navigated to after a 50 ms
                    // delay.
                    event.article.url?.also { url ->
                        runAfterDelay(
                            delayMillis = 50,
                            block = {
                                navController.navigate(Uri.parse(url))
                            }
                        )
                    }
                } else if (event is MoreMenuUiEvent.OnSendGiftClick) {
                    // Send-gift for a registered user is tracked with the sheet's analyticsId
                    // rather than trackMoreMenuEvent, and then the paywall dialog is raised.
                    viewModel.trackAnalytics(articleToolsSheetState.analyticsId)
                    viewModel.showPayWallDialog()
                } else {
                    viewModel.trackMoreMenuEvent(event)
                }
            }
            else -> {
                if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                    viewModel.trackMoreMenuEvent(event)

                    // Same delayed navigation to the article URL as for registered users.
                    event.article.url?.also { url ->
                        runAfterDelay(
                            delayMillis = 50,
                            block = {
                                navController.navigate(Uri.parse(url))
                            }
                        )
                    }
                } else {
                    // Share is only tracked; send-gift raises the paywall; every other event
                    // raises the reg wall.
                    when (event) {
                        is MoreMenuUiEvent.OnShareArticleClick -> viewModel.trackMoreMenuEvent(event)
                        is MoreMenuUiEvent.OnSendGiftClick -> {
                            viewModel.trackAnalytics(articleToolsSheetState.analyticsId)
                            viewModel.showPayWallDialog()
                        }
                        else -> {
                            // Both wall cases record the sheet's analyticsId before showing their
                            // dialog.
                            viewModel.trackAnalytics(articleToolsSheetState.analyticsId)
                            viewModel.showRegWallDialog()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Has an empty body. It is called by the reg-wall dialog's onInit and by reg-wall login when
 * sign-in completes.
 */
private fun onDialogDismissed() {
}

private fun onDialogSecondaryAction() { /* Do nothing */
}

/**
 * Clears the dialog state first, then navigates to the "register" route.
 */
private fun navigateToRegister(viewModel: HomeViewModel, navController: NavController) {
    viewModel.setStateNoDialog()
    navController.navigate("register")
}

/** The more menu of the article whose tools are open; the state is MoreMenu once its article is known. */
@Composable
private fun ArticleMoreMenuContent(state: ArticleToolsSheetState, onEvent: (MoreMenuUiEvent) -> Unit) {
    if (state is ArticleToolsSheetState.MoreMenu) MoreMenuContent(state, onClick = onEvent)
}

/**
 * Renders only for the SendGift state. Inside, state is smart-cast and onClick is named, which
 * matches the imported SendGiftContent rather than this two-argument wrapper, so gift clicks reach
 * viewModel.onEvent.
 */
@Composable
private fun SendGiftContent(state: ArticleToolsSheetState, viewModel: HomeViewModel) {
    if (state is ArticleToolsSheetState.SendGift) SendGiftContent(state, onClick = viewModel::onEvent)
}

/**
 * Same pattern as the send-gift wrapper: it renders only for NoRemainingSendGift and delegates to
 * the imported composable, with clicks going to viewModel.onEvent.
 */
@Composable
private fun NoRemainingSendGiftContent(state: ArticleToolsSheetState, viewModel: HomeViewModel) {
    if (state is ArticleToolsSheetState.NoRemainingSendGift) NoRemainingSendGiftContent(state, onClick = viewModel::onEvent)
}
