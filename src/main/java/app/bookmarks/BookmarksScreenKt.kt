/*
 * Shows the user's bookmarked articles in a Compose screen backed by BookmarkViewModel, whose
 * LiveData UI state drives everything. A feature flag picks the header style. That choice sets
 * both the top app bar and the status bar colour, which share one scroll behavior. The Scaffold
 * body switches on the screen state: a loading indicator, an empty message, an error dialog with
 * retry, a registration dialog or the list. The list keeps its own state copy of the bookmarks.
 * Taps open the article; swipes pass the article id back to the view model. Tracking calls go to
 * the view model on entry, after login and from the bottom bar.
 */
package app.bookmarks

import analytics.AnalyticsTracker
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.util2.launchLogin
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.ArticleListItem.ArticleModel
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.HomeBottomNavBar
import com.telravex.android.ui.navigation.HomeTopAppBar
import com.telravex.android.ui.navigation.RedesignedHomeTopAppBar
import com.telravex.android.ui.state.bookmark.BookmarkScreenState
import com.telravex.android.ui.state.bookmark.BookmarkUiState
import com.telravex.headliner.R
import ui.compose.common.styledText
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.LoadingScreen
import ui.compose.common.RightImageItem
import ui.compose.common.SomethingWentWrongDialog
import ui.compose.common.SwipeToActionContainer
import ui.compose.common.TextOnlyItem
import ui.compose.common.frontSectionRedesignedTopAppBarScrollBehavior
import ui.compose.common.frontSectionTopAppBarScrollBehavior
import ui.compose.common.redStatusBarModifier
import ui.compose.common.whiteStatusBarModifier
import app.paywall2.CreateFreeAccountDialogCompose
import app.support.encodeUrlComponent
import app.ui.theme.Typography
import app.ui.theme.getGrey400
import app.article.mapper.vibrate
import app.article6.BookmarkViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookmarksScreen(
    navController: NavController,
    analyticsTracker: AnalyticsTracker?,
    vm: BookmarkViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val title = stringResource(R.string.label_navigation_bookmarks)
    // Nothing shown here assigns this value, so every trackSectionPage call below receives the
    // localized bookmarks label.
    var currentArticleId by remember { mutableStateOf(title) }
    // Until the LiveData emits, the screen renders from a default BookmarkUiState, including its
    // default feature flag and screen state.
    val uiState by vm.liveUiState.observeAsState(initial = BookmarkUiState())

    // The same behavior object is passed to the status bar modifier and to whichever top bar is
    // shown, so both react to the same scroll.
    val frontSectionTopAppBarScrollBehavior = if (uiState.useNewHeadersFeatureFlag) {
        frontSectionRedesignedTopAppBarScrollBehavior()
    } else {
        frontSectionTopAppBarScrollBehavior()
    }

    // Keyed on Unit, so later uiState emissions give the block no new key to restart on. The view
    // is reported to the Chartbeat tracker under the "bookmarks/" path before the view model's own
    // tracking.
    ConfigChangeSafeLaunchedEffect(Unit) {
        Tracker.trackView(
            context,
            "bookmarks/",
            title
        )
        vm.trackSectionPage(currentArticleId)
    }

    // The redesigned header uses a white status bar and the older header a red one; fillMaxSize
    // lets the Scaffold take the whole screen.
    val statusBarModifier = if (uiState.useNewHeadersFeatureFlag) {
        frontSectionTopAppBarScrollBehavior.whiteStatusBarModifier.fillMaxSize()
    } else {
        frontSectionTopAppBarScrollBehavior.redStatusBarModifier.fillMaxSize()
    }

    Scaffold(
        modifier = statusBarModifier,
        topBar = {
            if (uiState.useNewHeadersFeatureFlag) {
                RedesignedHomeTopAppBar(
                    scrollBehavior = frontSectionTopAppBarScrollBehavior,
                )
            } else {
                HomeTopAppBar(
                    scrollBehavior = frontSectionTopAppBarScrollBehavior,
                )
            }
        },
        bottomBar = {
            HomeBottomNavBar(
                analyticsTracker = analyticsTracker,
                navigateToHome = {
                    vm.trackSectionPage(currentArticleId)
                }
            )
        },
    ) { paddingValues ->
        when (uiState.bookmarkScreenState) {
            BookmarkScreenState.Loading -> {
                LoadingScreen()
            }
            BookmarkScreenState.Empty -> {
                BookmarkEmptyList()
            }
            // Cancel returns to the default state through showDefaultState, and retry calls
            // reload; the dialog stays up while the state remains Error.
            BookmarkScreenState.Error -> {
                SomethingWentWrongDialog(
                    onCancelCallback = {
                        vm.showDefaultState()
                    },
                    onTryAgainClicked = {
                        vm.reload()
                    }
                )
            }
            // The regwall encounter is tracked in an effect keyed on Unit, so recomposing the
            // dialog does not trigger it again. Closing the dialog pops the back stack, and the
            // main button navigates to the "register" route.
            BookmarkScreenState.LoginDialog -> {
                ConfigChangeSafeLaunchedEffect(Unit) {
                    vm.trackRegWallEncounter()
                }
                CreateFreeAccountDialogCompose(
                    onClosedDialogClicked = {
                        navController.popBackStack()
                    },
                    onLoginButtonClicked = {
                        vm.resetToDefaultState()
                        launchLogin(
                            context,
                            {
                                // Both callbacks handed to launchLogin make the same tracking
                                // call. Before launchLogin runs, the state is reset, which takes
                                // the dialog down.
                                vm.trackSectionPage(currentArticleId)
                            },
                            {
                                vm.trackSectionPage(currentArticleId)
                            }
                        )
                    },
                    onMainButtonClicked = {
                        navController.navigate("register")
                    },
                    onInit = {}
                )
            }
            // A tap vibrates, then builds the detail route from four values. The first is the base
            // URL joined to the article path and encoded as one component. The others are the
            // article id, Long.MAX_VALUE as text and an empty string. A swipe sends only the id to
            // bookmarkArticle.
            BookmarkScreenState.Default -> {
                BookmarkListContent(
                    bookmarkList = uiState.bookmarks,
                    onArticleClicked = { article ->
                        vibrate(context)
                        navController.navigate(
                            Destination.HomeNewsDetailArticle.route(listOf(
                                "${vm.baseUrl}${article.url}".encodeUrlComponent(),
                                article.id,
                                Long.MAX_VALUE.toString(),
                                ""))
                        )
                    },
                    onRemoveItem = {
                        vm.bookmarkArticle(it)
                    },
                    paddingValues = paddingValues
                )
            }
        }
    }
}

/**
 * Lays out the bookmark rows for the Default state. The modifier argument is applied only to the
 * outer LazyColumn.
 */
@Composable
fun BookmarkListContent(
    bookmarkList: List<ArticleModel>,
    modifier: Modifier = Modifier,
    onArticleClicked: (ArticleModel) -> Unit,
    onRemoveItem: (articleId: String) -> Unit,
    paddingValues : PaddingValues
) {
    // The list is copied again whenever bookmarkList changes, so a later bookmarkList from the
    // view model, including one after a swipe removal, replaces this copy.
    val bookmarks = remember(bookmarkList) { bookmarkList.toMutableStateList() }
    // Only the Scaffold's top and bottom padding are applied; its start and end values are not
    // used.
    val contentModifier = modifier
        .testTag("article_list_container")
        .padding(
            top = paddingValues.calculateTopPadding(),
            bottom = paddingValues.calculateBottomPadding()
        )
        .fillMaxSize()
        .background(
            color = MaterialTheme.colorScheme.background
        )
    LazyColumn(
        modifier = contentModifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The row index is ignored, and no item key is supplied, so rows are identified by their
        // position in the copied list.
        itemsIndexed(bookmarks) { _, item ->
            val isBookmarked = item.isBookmarked

            // Swiping works only for items whose isBookmarked flag is set. A null item from the
            // container is ignored, so onRemoveItem receives only real article ids.
            SwipeToActionContainer(
                item = item,
                onAction = { it?.let { article -> onRemoveItem(article.id) } },
                enabled = isBookmarked
            ) {
                Box(Modifier
                    .background(color = MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .clickable { onArticleClicked(item) }) {
                    // The right-image layout is used only when an image exists and its placement
                    // is Right. The condition is false when image is null, so the non-null
                    // assertion sits behind that check. Any other case falls back to the text-only
                    // row.
                    if (item.image?.imagePlacement == ArticleListItemImagePlacement.Right) {
                        RightImageItem(item, item.image!!, false, false)
                    } else {
                        TextOnlyItem(item, false, false)
                    }
                }
            }
        }
        // An empty item is appended after the rows, even when the list has none.
        item { }
    }
}

/**
 * Shown for the Empty state: a grey, centered message that fills the Scaffold body.
 */
@Composable
fun BookmarkEmptyList() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        styledText(
            text = stringResource(R.string.label_bookmark_no_results_found),
            style = Typography.titleStyle,
            color = MaterialTheme.colorScheme.getGrey400(),
            textAlign = TextAlign.Center
        )
    }
}
