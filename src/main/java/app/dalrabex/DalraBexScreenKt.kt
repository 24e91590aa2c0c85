/*
 * Builds the financial-center screen: a scaffold whose top bar style follows a feature flag, a
 * horizontal bar of sections, and the content of the selected section. DalraBexScreen observes
 * DalraBexViewModel's state, wires the bar and tracking callbacks and hands everything to
 * DalraBexContent. A section tap runs onSectionSelected, which asks that section's view model to
 * reload when the section is already open, then calls selectSection. DalraBexContent picks one of
 * four section screens by the selected section's nameRes and runs a one-time effect that tracks
 * the view and starts loading. SectionListContent draws the bar and scrolls it to the selected
 * entry.
 */
package app.dalrabex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.SectionModel
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.dalrabex.DalraBexSection
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.HomeBottomNavBar
import com.telravex.android.ui.navigation.HomeTopAppBar
import com.telravex.android.ui.navigation.RedesignedHomeTopAppBar
import androidx.navigation.NavHostController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import com.telravex.android.ui.state.dalrabex.DalraBexUiState
import com.telravex.headliner.R
import analytics.AnalyticsTracker
import textutil.hasText
import app.misarix.WatchlistsViewModel
import app.misarix.MarketTickerViewModel
import app.misarix.RecommendedViewModel
import app.misarix.DalraBexViewModel
import app.newsletters.ui.NewslettersScreen
import app.support.encodeUrlComponent
import app.util.buildSectionUrl
import app.viewmodel.dalrabex.FunViewModel
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.SectionListItem
import ui.compose.common.SwipeToDismissSnackBar
import ui.compose.common.fadingEdge
import ui.compose.common.endFade
import ui.compose.common.frontSectionRedesignedTopAppBarScrollBehavior
import ui.compose.common.frontSectionTopAppBarScrollBehavior
import common.redesignedTopAppBarModifier
import common.resetTopAppBar
import ui.compose.common.startFade
import common.topAppBarModifier
import following.FollowingViewModel
import following.screen.FollowingContent
import util.LocalIsTablet
import kotlinx.coroutines.launch
import newsletters.NewslettersViewModel
import recommended.RecommendedScreen
import theme.dividerColor
import theme.sectionsBarBackground
import watchlist.ui.WatchlistsScreen

/**
 * The view model parameters default to hiltViewModel instances. The caller must pass a
 * NavHostController, because the bottom bar casts navController to that type and the cast throws
 * otherwise. On an article tap, the click is tracked first and then the detail route is built from
 * the item URL. A URL that already starts with getBaseUrl() is encoded as is. Any other URL, such
 * as a relative path like /a/1, gets the base URL prefixed before encoding. The id, timestamp and
 * access level are passed as strings.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DalraBexScreen(navController: NavController, analyticsTracker: AnalyticsTracker?, section: String? = null, dalraBexViewModel: DalraBexViewModel = hiltViewModel(), watchlistsViewModel: WatchlistsViewModel = hiltViewModel(), tickerViewModel: MarketTickerViewModel = hiltViewModel(), fundViewModel: FunViewModel = hiltViewModel(), followingViewModel: FollowingViewModel = hiltViewModel(), recommendedViewModel: RecommendedViewModel = hiltViewModel(), newslettersViewModel: NewslettersViewModel = hiltViewModel()) {
    // DalraBexUiState() is the initial value, so the first composition runs with default state
    // before the LiveData emits.
    val uiState by dalraBexViewModel.stateData.observeAsState(DalraBexUiState())
    // The scroll behavior and the scaffold modifier are both chosen from the same flag, so the
    // redesigned behavior is always paired with the redesigned modifier.
    val topAppBarScrollBehavior = if (uiState.useNewHeadersFeatureFlag){
        frontSectionRedesignedTopAppBarScrollBehavior()
    } else {
        frontSectionTopAppBarScrollBehavior()
    }

    // Keyed on section, so the section is opened once per distinct argument and not on every
    // recomposition. The call runs only when hasText accepts the value, and toString turns the
    // nullable String into a plain String.
    LaunchedEffect(section) {
        if (hasText(section)) {
           dalraBexViewModel.openSectionByName(section.toString())
        }
    }

    // This modifier ties the scaffold's scrolling to topAppBarScrollBehavior, which lets the top
    // bar collapse as the content scrolls.
    val scaffoldModifier = if (uiState.useNewHeadersFeatureFlag) {
        redesignedTopAppBarModifier(topAppBarScrollBehavior)
    } else {
        topAppBarModifier(topAppBarScrollBehavior)
    }

    // Both top bar variants report the same two labels, "Search" and "Settings", to
    // trackMenuClick. Returning home from the bottom bar tracks a section view.
    Scaffold(modifier = scaffoldModifier, topBar = { if (uiState.useNewHeadersFeatureFlag) { RedesignedHomeTopAppBar(title = stringResource(R.string.label_navigation_financial_center), scrollBehavior = topAppBarScrollBehavior, onFirstClick = { dalraBexViewModel.trackMenuClick("Search") }, onSecondClick = { dalraBexViewModel.trackMenuClick("Settings") }) } else { HomeTopAppBar(scrollBehavior = topAppBarScrollBehavior, onFirstClick = { dalraBexViewModel.trackMenuClick("Search") }, onSecondClick = { dalraBexViewModel.trackMenuClick("Settings") }) } }, bottomBar = { HomeBottomNavBar(analyticsTracker, navController as NavHostController, navigateToHome = { dalraBexViewModel.trackSectionView() }) }, snackbarHost = {
        if (uiState.snackBarState.showSnackBar) {
            // A snackbar appears only when showSnackBar is true and snackBarType is non-null.
            // Swiping it away or tapping dismiss reports back through onSnackBarDismissed.
            uiState.snackBarState.snackBarType?.let { snackBar ->
                SwipeToDismissSnackBar(
                    snackBarType = snackBar,
                    modifier = Modifier.padding(horizontal = 8.dp).padding(bottom = 16.dp),
                    onDismissClick = dalraBexViewModel::onSnackBarDismissed
                )
            }
        }
    }) { innerPadding ->
        DalraBexContent(dalraBexViewModel = dalraBexViewModel, uiState = uiState, paddingValues = innerPadding, watchlistsViewModel = watchlistsViewModel, tickerViewModel = tickerViewModel, recommendedViewModel = recommendedViewModel, followingViewModel = followingViewModel, newslettersViewModel = newslettersViewModel, navController = navController, onSectionSelected = { newSelectedSection ->
            // Selecting the already open section reloads its content
            when (newSelectedSection.nameRes) {
                // Each branch compares the tapped section with the current one by nameRes. In the
                // watchlists branch, watchlists are collapsed before being reloaded, and the
                // ticker is loaded again as well.
                R.string.label_financial_center_watchlists_title -> {
                    if (uiState.selectedSection?.nameRes == R.string.label_financial_center_watchlists_title) {
                        watchlistsViewModel.collapseAllWatchlists()
                        watchlistsViewModel.reloadAll()
                        tickerViewModel.loadInitial()
                    }
                }
                R.string.label_financial_center_following_title_uppercase -> {
                    if (uiState.selectedSection?.nameRes == R.string.label_financial_center_following_title_uppercase) {
                        followingViewModel.refresh()
                    }
                }
                R.string.label_financial_center_recommended -> {
                    if (uiState.selectedSection?.nameRes == R.string.label_financial_center_recommended) {
                        recommendedViewModel.loadSessionAndRecommended()
                    }
                }
                R.string.label_financial_center_newsletters -> {
                    if (uiState.selectedSection?.nameRes == R.string.label_financial_center_newsletters) {
                        newslettersViewModel.setLoading()
                    }
                }
                else -> {}
            }
            dalraBexViewModel.selectSection(newSelectedSection)
            if(newSelectedSection.navName != uiState.selectedSection?.navName){
                // uiState is the value captured when this lambda was composed, so this comparison
                // still sees the previous selection even after selectSection has run. The top bar
                // is reset only when a different section is chosen, so a repeated tap leaves the
                // bar where it is.
                resetTopAppBar(topAppBarScrollBehavior)
            }
        }, onArticleClicked = { encodedUrl, item, sectionId, sectionPosition, sectionTitle, trackingPixel ->
            dalraBexViewModel.trackClick(sectionId, sectionPosition, ClickData(sectionTitle, item.url, item.id, item.title))
            val destination = Destination.HomeNewsDetailArticle
            navController.navigate(destination.route(listOf(if (item.url?.startsWith(dalraBexViewModel.getBaseUrl().toString()) == true) item.url.toString().encodeUrlComponent() else (dalraBexViewModel.getBaseUrl().toString() + item.url).encodeUrlComponent(), item.id, item.timestamp.toString(), item.accessLevel.toString())))
        }, onImpression = { position, time, hasVideo, item, sectionId, sectionPosition, sectionTitle ->
            dalraBexViewModel.trackArticleClick(position, time, hasVideo, item, sectionId, sectionPosition, sectionTitle)
        }, onItemDisposed = { position, time, item, sectionId, sectionPosition, sectionTitle ->
            dalraBexViewModel.trackArticleView(position, time, item, sectionId, sectionPosition, sectionTitle)
        }
        )
    }
}

/**
 * The column applies the scaffold's inner padding. When selectedSection is null, or its nameRes
 * matches none of the four branches, only the section bar is shown.
 */
@Composable
fun DalraBexContent(dalraBexViewModel: DalraBexViewModel, watchlistsViewModel: WatchlistsViewModel, tickerViewModel: MarketTickerViewModel, recommendedViewModel: RecommendedViewModel, followingViewModel: FollowingViewModel, newslettersViewModel: NewslettersViewModel, navController: NavController, uiState: DalraBexUiState, paddingValues: PaddingValues, onSectionSelected: (DalraBexSection) -> Unit, onArticleClicked: (String, ArticleListItem.ArticleModel, Int, Int, String, String) -> Unit, onImpression: (Int, Long, Boolean, ArticleListItem.ArticleModel, Int, Int, String) -> Unit, onItemDisposed: (Int, Long, ArticleListItem.ArticleModel, Int, Int, String) -> Unit,) {
    val context = LocalContext.current

    Column(modifier = Modifier
        .background(MaterialTheme.colorScheme.background)
        .padding(paddingValues)
        .fillMaxSize()) {
        // Taps on the bar go straight up to the onSectionSelected callback from DalraBexScreen, so
        // reloading and selection happen there.
        SectionListContent(modifier = Modifier, sectionList = uiState.sectionList, onSectionSelected = onSectionSelected)
        when (uiState.selectedSection?.nameRes) {
            R.string.label_financial_center_watchlists_title -> {
                // selectedSection is non-null inside this branch, because its nameRes matched.
                val sectionName = uiState.selectedSection!!.navName
                // Tracker.trackView receives this URL with a trailing "/" added, together with
                // navName as the view title.
                val sectionUrl = buildSectionUrl(dalraBexViewModel.getBaseUrl().toString(), sectionName)
                // This block tracks the section view, reloads watchlists and the ticker, and
                // removes the "section" argument from the current back stack entry. It then
                // dismisses any snackbar and reports the view to Chartbeat.
                ConfigChangeSafeLaunchedEffect {
                    dalraBexViewModel.trackSectionView()
                    watchlistsViewModel.reloadAll()
                    tickerViewModel.loadInitial()
                    navController.currentBackStackEntry?.arguments?.remove("section")
                    dalraBexViewModel.onSnackBarDismissed()
                    Tracker.trackView(context, sectionUrl + "/", sectionName)
                }

                // Registering from inside the watchlists screen tracks the section view again.
                WatchlistsScreen(
                    watchlistsViewModel = watchlistsViewModel,
                    tickerViewModel = tickerViewModel,
                    onRegister = {
                                 dalraBexViewModel.trackSectionView()
                    }
                )
            }
            // In the following section, the effect refreshes followingViewModel. A retry from the
            // content tracks the view again and refreshes once more.
            R.string.label_financial_center_following_title_uppercase -> {
                val sectionName = uiState.selectedSection!!.navName
                val sectionUrl = buildSectionUrl(dalraBexViewModel.getBaseUrl().toString(), sectionName)
                ConfigChangeSafeLaunchedEffect {
                    dalraBexViewModel.trackSectionView()
                    followingViewModel.refresh()
                    navController.currentBackStackEntry?.arguments?.remove("section")
                    dalraBexViewModel.onSnackBarDismissed()
                    Tracker.trackView(context, sectionUrl + "/", sectionName)
                }
                FollowingContent(
                    viewModel = followingViewModel,
                    onRetry = {
                        dalraBexViewModel.trackSectionView()
                        followingViewModel.refresh()
                    }
                )
            }
            // Unlike the other three branches, this effect does not remove the "section" argument
            // from the back stack entry.
            R.string.label_financial_center_recommended -> {
                val sectionName = uiState.selectedSection!!.navName
                val sectionUrl = buildSectionUrl(dalraBexViewModel.getBaseUrl().toString(), sectionName)
                ConfigChangeSafeLaunchedEffect {
                    dalraBexViewModel.trackSectionView()
                    recommendedViewModel.loadSessionAndRecommended()
                    dalraBexViewModel.onSnackBarDismissed()
                    Tracker.trackView(context, sectionUrl + "/", sectionName)
                }

                RecommendedScreen(navController, recommendedViewModel)
            }
            // In the newsletters branch, the effect marks newsletters as loading instead of
            // calling a reload method itself.
            R.string.label_financial_center_newsletters -> {
                val sectionName = uiState.selectedSection!!.navName
                val sectionUrl = buildSectionUrl(dalraBexViewModel.getBaseUrl().toString(), sectionName)
                ConfigChangeSafeLaunchedEffect {
                    // Newsletters starts its load before the section view is tracked.
                    newslettersViewModel.setLoading()
                    dalraBexViewModel.trackSectionView()
                    navController.currentBackStackEntry?.arguments?.remove("section")
                    dalraBexViewModel.onSnackBarDismissed()
                    Tracker.trackView(context, sectionUrl + "/", sectionName)
                }

                // NewslettersScreen also receives dalraBexViewModel, and subscribing tracks a
                // section view.
                NewslettersScreen(newslettersViewModel, dalraBexViewModel, onSubscribe = {
                    dalraBexViewModel.trackSectionView()
                })
            }
        }
    }
}

/**
 * Renders the section bar on an elevated Surface and keeps its scroll position in listState. A
 * LaunchedEffect reads that state to scroll the bar to the selected entry.
 */
@Composable
fun SectionListContent(modifier: Modifier, sectionList: List<SectionModel>, onSectionSelected: (DalraBexSection) -> Unit){
    // The shadow and the tonal elevation both use the same dimension resource.
    val shadowElevation = dimensionResource(R.dimen.elevation_financial_center_sections)
    val tonalElevation = dimensionResource(R.dimen.elevation_financial_center_sections)
    Surface(modifier.fillMaxWidth(), tonalElevation = tonalElevation, shadowElevation = shadowElevation) {
        val listState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        Column(modifier = Modifier.fillMaxWidth()) {
            // Each edge gets a fade brush only while the list can scroll toward that edge, and a
            // solid black brush otherwise. On tablets the row is centered horizontally, while on
            // phones it is aligned to the start.
            LazyRow(
                modifier = modifier
                    .background(MaterialTheme.colorScheme.sectionsBarBackground())
                    .testTag("financial_goals_bar")
                    .fadingEdge(
                        if (listState.canScrollBackward) startFade() else SolidColor(Color.Black),
                        if (listState.canScrollForward) endFade() else SolidColor(Color.Black)
                    )
                    .padding(horizontal = 12.dp)
                    .align(if (LocalIsTablet.current) Alignment.CenterHorizontally else Alignment.Start),
                state = listState
            ) {
                // Every entry in sectionList must be a DalraBexSection. Any other
                // SectionModel fails this cast at runtime, and the callback below casts the same
                // way.
                items(sectionList) { section ->
                    SectionListItem(item = section as DalraBexSection, context = LocalContext.current, onSectionSelected = { selected ->
                        onSectionSelected(selected as DalraBexSection)
                    })
                }
            }
            // A 1 dp divider separates the bar from the section content below.
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.dividerColor)
        }

        // Bring the selected section into view
        val selectedIndex = sectionList.indexOf(sectionList.firstOrNull { (it as DalraBexSection).isSelected })
        // indexOf gives -1 when no entry is selected, because firstOrNull returns null. Keying the
        // effect on the index means it reruns only when the selected position changes.
        LaunchedEffect(selectedIndex) {
            // The bar scrolls only for an index above zero. For example, a selection at index 3
            // animates the bar to item 3, while index 0 or -1 leaves the bar as it is.
            if (selectedIndex > 0) {
                // The animation runs in the remembered scope, not in the effect's own coroutine,
                // so it is not cancelled when a new index restarts the effect.
                coroutineScope.launch {
                    listState.animateScrollToItem(selectedIndex)
                }
            }
        }
    }
}
