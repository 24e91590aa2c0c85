/*
 * Builds the puzzles section screen, which picks a loading view, the puzzle list, an error dialog
 * or an empty message from the view model's observed state, inside a Scaffold with a top app bar
 * and a bottom navigation bar. The list is built in two steps: PuzzlesListContent lays out the
 * column, and a LazyListScope extension emits a header, one row per puzzle item chosen by its
 * type, and a contact footer. Play taps carry the row index up to PuzzlesScreen, which tracks the
 * click and navigates to the card's route. Ad rows read their view and load result from uiState
 * maps keyed by that same index, and they write load results back through setItemError.
 */
package app.puzzles

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import analytics.AnalyticsTracker
import app.ui.theme.getGrey400
import app.ui.theme.noResultsTextColor
import app.ui.theme.puzzleScreenBackground
import app.ui.theme.googleSansRegularTitleLarge
import app.ui.theme.Typography
import app.util.tierCode
import app.util2.IntentLauncher
import app.article.mapper.vibrate
import app.article6.PuzzlesViewModel
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.PuzzleItemModel.CardItemModel
import com.telravex.android.domain.model.PuzzleItemModel.PuzzleGridModel
import com.telravex.android.domain.model.PuzzleItemModel.PuzzlesAdItemModel
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.puzzles.PuzzlesScreenState
import com.telravex.android.ui.state.puzzles.PuzzlesUiState
import com.telravex.headliner.R
import com.telravex.android.ui.navigation.HomeBottomNavBar
import com.telravex.android.ui.navigation.RedesignedHomeTopAppBar
import ui.compose.common.styledText
import ui.compose.common.FrontSectionAdvertViewBanner
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.SomethingWentWrongDialog
import ui.compose.common.LoadingScreen
import ui.compose.common.greyStatusBarModifier
import ui.compose.common.frontSectionRedesignedTopAppBarScrollBehavior

/**
 * Applies only the top and bottom insets from paddingValues and leaves navigation and email to the
 * caller's lambdas.
 */
@Composable
fun PuzzlesListContent(
    viewModel: PuzzlesViewModel,
    uiState: PuzzlesUiState,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    onPlayButtonClicked: (Int, CardItemModel) -> Unit,
    onContactUsClicked: () -> Unit
) {
    // This list is remembered per items list in uiState. A later items list replaces it, so the
    // rows follow the same list that the ad effect below sends to updateAds.
    val puzzlesItems = remember(uiState.puzzle?.items) { uiState.puzzle?.items.orEmpty() }
    // The context is read here because the LaunchedEffect block below is a suspend lambda and
    // cannot read composition locals itself.
    val context = LocalContext.current

    // This effect runs on first composition and again whenever a different items list arrives,
    // cancelling any earlier run. A null list, meaning no puzzle has loaded yet, is passed to
    // updateAds as it is.
    LaunchedEffect(uiState.puzzle?.items) {
        viewModel.updateAds(context, uiState.puzzle?.items)
    }

    LazyColumn(
        modifier = modifier
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding()
            )
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.puzzleScreenBackground),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        PuzzlesLazyColumnContent(
            puzzlesItems,
            onPlayButtonClicked,
            uiState,
            viewModel,
            onContactUsClicked
        )
    }
}

/**
 * Entries are emitted in a fixed order: one header item, then one entry per puzzle item, then one
 * footer item. The header is a separate item, so the index counted by itemsIndexed starts at zero
 * on the first puzzle item, not on the header.
 */
private fun LazyListScope.PuzzlesLazyColumnContent(
    puzzlesItems: List<PuzzleItemModel>,
    onPlayButtonClicked: (Int, CardItemModel) -> Unit,
    uiState: PuzzlesUiState,
    viewModel: PuzzlesViewModel,
    onContactUsClicked: () -> Unit
) {
    item {
        PuzzlesListHeader()
    }

    // The index is the item's position in puzzlesItems. It is both the key into uiState.adsViews
    // and adsErrors and the position reported on click. For example, with items [card, ad, grid],
    // the ad row reads adsViews[1] and adsErrors[1].
    itemsIndexed(puzzlesItems) { index, item ->

        when (item) {
            is CardItemModel -> {
                // The card supplies only the CardItemModel, and this wrapper adds the row index so
                // the screen can report the position.
                PuzzleCard(
                    model = item,
                    onPlayButtonClicked = { cardItemModel ->
                        onPlayButtonClicked(index, cardItemModel)
                    }
                )
            }

            is PuzzleGridModel -> {
                // Every card inside a grid reports the grid's single row index, so two games in
                // one grid share a position.
                PuzzleGrid(
                    model = item,
                    onPlayButtonClicked = { cardItemModel ->
                        onPlayButtonClicked(index, cardItemModel)
                    }
                )
            }

            is PuzzlesAdItemModel -> {
                // If no ad view is stored for this index, the row emits nothing. adsErrors holds
                // three states: null means no result yet and shows a placeholder, true means the
                // load failed and disables the banner, and false means it loaded. The callbacks
                // store the result under the same index, which updates uiState and recomposes this
                // row.
                uiState.adsViews[index]?.let { adsView ->
                    FrontSectionAdvertViewBanner(
                        adView = adsView,
                        details = item.details,
                        title = item.message,
                        isPlaceholder = uiState.adsErrors[index] == null,
                        isDisabled = uiState.adsErrors[index] == true,
                        rgcg = tierCode(uiState.userSession?.userTier),
                        modifier = Modifier.padding(vertical = 8.dp),
                        onAdLoaded = { viewModel.setItemError(index, false) },
                        onAdFailedToLoad = { viewModel.setItemError(index, true) },
                        onAdOpened = {},
                        onAdClicked = {},
                        onAdClosed = {},
                    )
                }
            }
        }
    }

    // The footer is the last item, so it still appears below the header when there are no puzzle
    // items.
    item {
        val dividerHeight = 1.dp

        //Divider
        Divider(
            modifier = Modifier.padding(vertical = 16.dp),
            thickness = dividerHeight,
            color = MaterialTheme.colorScheme.getGrey400()
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            // The text fills the row's width, so a tap anywhere across the row fires
            // onContactUsClicked.
            styledText(
                    text = stringResource(R.string.puzzles_footer_message),
                    style = MaterialTheme.typography.googleSansRegularTitleLarge(),
                    color = MaterialTheme.colorScheme.getGrey400(),
                    modifier = Modifier
                        .clickable(onClick = onContactUsClicked)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
        }
    }
}

/**
 * Takes no padding values, so the message is centered in the whole content area the Scaffold gives
 * it.
 */
@Composable
fun PuzzlesEmptyList() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        styledText(
                text = stringResource(R.string.label_puzzles_no_results_found),
                style = Typography.titleStyle,
                color = MaterialTheme.colorScheme.noResultsTextColor,
                textAlign = TextAlign.Center
            )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PuzzlesScreen(
    navController: NavController,
    analyticsTracker: AnalyticsTracker?,
    viewModel: PuzzlesViewModel = hiltViewModel()
) {
    // The same context is used for page tracking, vibration and the email intent.
    val context = LocalContext.current

    // These strings are resolved during composition because the effects and click lambdas below
    // are not composable and cannot call stringResource.
    val title = stringResource(R.string.label_navigation_puzzles)
    val analyticsTitle = stringResource(R.string.label_navigation_puzzles_analytics)
    val emailAddress = stringResource(R.string.puzzles_contact_us_email_address)

    // This is remembered without a key, so it keeps the title from the first composition, and that
    // is the value the bottom bar's home tracking reads.
    val titleState = remember { mutableStateOf(title) }

    // The default PuzzlesUiState is used until the LiveData emits, and each new value recomposes
    // the screen.
    val uiState by viewModel.state.observeAsState(initial = PuzzlesUiState())
    val topAppBarState = frontSectionRedesignedTopAppBarScrollBehavior()

    // Its only key is the constant Unit, so recomposition never restarts it. It sends a fixed path
    // plus the analytics title to Tracker.trackView, and the same title to trackSectionView.
    ConfigChangeSafeLaunchedEffect(keys = arrayOf(Unit)) {
        Tracker.trackView(context, "/puzzles-and-crosswords/", analyticsTitle)
        viewModel.trackSectionView(analyticsTitle)
    }

    // Runs whenever the login flag changes, including a change from null to false. It acts only
    // when the flag is true and a lastClickedItem is stored: it navigates to that card's route and
    // then calls emitCurrentState.
    LaunchedEffect(uiState.userSession?.isLoggedIn) {

        if (uiState.userSession?.isLoggedIn == true) {
            uiState.lastClickedItem?.let {
                navController.navigate(
                    viewModel.buildCardRoute(it)
                )

                viewModel.emitCurrentState()
            }
        }
    }

    // The top bar shows the puzzle title, or an empty string while no puzzle has loaded.
    Scaffold(
        modifier = topAppBarState.greyStatusBarModifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.puzzleScreenBackground),
        topBar = {
            topAppBarState.let { scrollBehavior ->
                RedesignedHomeTopAppBar(
                    title = uiState.puzzle?.title.orEmpty(),
                    containerColor = MaterialTheme.colorScheme.puzzleScreenBackground,
                    scrollBehavior = scrollBehavior
                )
            }
        },
        bottomBar = {
            HomeBottomNavBar(
                analyticsTracker = analyticsTracker,
                navigateToHome = {
                    viewModel.trackSectionView(title = titleState.value)
                }
            )
        },
        content = { paddingValues ->
            when (uiState.puzzlesScreenState) {
                // The loader uses the screen background so the colour does not change when the
                // list appears.
                PuzzlesScreenState.Loading -> {
                    LoadingScreen(
                        backgroundColor = MaterialTheme.colorScheme.puzzleScreenBackground
                    )
                }

                // Only this state receives paddingValues; the other states ignore them.
                PuzzlesScreenState.Default -> {
                    PuzzlesListContent(
                        viewModel = viewModel,
                        paddingValues = paddingValues,
                        uiState = uiState,
                        onPlayButtonClicked = { position, item ->
                            vibrate(context)

                            viewModel.setCard(item)

                            viewModel.trackClick(
                                position,
                                uiState.puzzle?.items?.size ?: 0,
                                ClickData(
                                    "games",
                                    item.gameUrl,
                                    null,
                                    item.headline
                                )
                            )

                            navController.navigate(
                                viewModel.buildCardRoute(item)
                            )
                        },
                        onContactUsClicked = {
                            IntentLauncher.sendEmail(context, "mailto:$emailAddress")
                        }
                    )
                }

                // Cancel returns the screen to the default state, while Try Again calls
                // refreshOnStart.
                PuzzlesScreenState.Error -> {
                    SomethingWentWrongDialog(
                        onCancelCallback = {
                            viewModel.showDefaultState()
                        },
                        onTryAgainClicked = {
                            viewModel.refreshOnStart()
                        }
                    )
                }

                // Shows the centered no-results message instead of the list.
                PuzzlesScreenState.Empty -> {
                    PuzzlesEmptyList()
                }
            }
        }
    )
}
