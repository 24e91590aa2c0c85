package app.bookmarks

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import auth.launchRegWallOrLoginScreen
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.ArticleListItem.ArticleModel
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.HomeBottomNavBar
import com.telravex.android.ui.navigation.HomeTopAppBar
import com.telravex.android.ui.navigation.HomeTopAppBarRedesigned
import com.telravex.android.ui.state.bookmark.BookmarkScreenState
import com.telravex.android.ui.state.bookmark.BookmarkUiState
import com.telravex.headliner.R
import components.ConfigChangeSafeLaunchedEffect
import components.RightImageItem
import components.SomethingWentWrongDialog
import components.StyledText
import components.SwipeToActionContainer
import components.TextOnlyItem
import components.frontSectionRedesignedTopAppBarScrollBehavior
import components.frontSectionTopAppBarScrollBehavior
import components.getRedStatusBarModifier
import components.getWhiteStatusBarModifier
import components.loadingScreen
import dialogs.AccountRequiredForBookmarkingDialog
import encoding.encodeUrlComponent
import app.ui.theme.Typography
import theme.getGrey400
import utils.vibrate
import app.article6.BookmarkViewModel

/**
 * Shows one of loading, empty, error, login-required or the bookmark list, depending on
 * uiState.bookmarkScreenState.
 */
@Composable
fun BookmarksScreen(
    navController: NavController,
    navBackStackEntry: NavBackStackEntry?,
    vm: BookmarkViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val title = stringResource(R.string.label_navigation_bookmarks)
    // The article id starts as the screen title and is held across recompositions. That same value
    // goes to selectArticle on entry, on bottom-bar reselection, and after login or the reg wall
    // returns.
    var currentArticleId by remember { mutableStateOf(title) }
    val uiState by vm.liveUiState.observeAsState(initial = BookmarkUiState())

    // One scroll behaviour object drives both the status bar modifier and the top bar, so they
    // react to the same scroll.
    val frontSectionTopAppBarScrollBehavior = if (uiState.useNewHeadersFeatureFlag) {
        frontSectionRedesignedTopAppBarScrollBehavior()
    } else {
        frontSectionTopAppBarScrollBehavior()
    }

    // Keyed on Unit, so UI state changes do not restart the view tracking or the initial
    // selection.
    ConfigChangeSafeLaunchedEffect(Unit) {
        Tracker.trackView(
            context,
            "bookmarks/",
            title
        )
        vm.selectArticle(currentArticleId)
    }

    val statusBarModifier = if (uiState.useNewHeadersFeatureFlag) {
        getWhiteStatusBarModifier(frontSectionTopAppBarScrollBehavior).fillMaxSize()
    } else {
        getRedStatusBarModifier(frontSectionTopAppBarScrollBehavior).fillMaxSize()
    }

    Scaffold(
        modifier = statusBarModifier,
        topBar = {
            if (uiState.useNewHeadersFeatureFlag) {
                HomeTopAppBarRedesigned(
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
                navBackStackEntry = navBackStackEntry,
            ) {
                vm.selectArticle(currentArticleId)
            }
        },
    ) { paddingValues ->
        when (uiState.bookmarkScreenState) {
            BookmarkScreenState.Loading -> {
                loadingScreen()
            }
            BookmarkScreenState.Empty -> {
                BookmarkEmptyList()
            }
            BookmarkScreenState.Error -> {
                // Confirming returns to the default state, while dismissing asks the view model to
                // reload.
                SomethingWentWrongDialog(
                    onConfirmation = {
                        vm.showDefaultState()
                    },
                    onDismissRequest = {
                        vm.reload()
                    }
                )
            }
            BookmarkScreenState.LoginDialog -> {
                // Keyed on Unit, so the reg wall encounter is recorded once each time this branch
                // enters composition, not on every recomposition.
                ConfigChangeSafeLaunchedEffect(Unit) {
                    vm.trackRegWallEncounter()
                }
                AccountRequiredForBookmarkingDialog(
                    onDismiss = {
                        navController.popBackStack()
                    },
                    onLogin = {
                        vm.resetToDefaultState()
                        launchRegWallOrLoginScreen(
                            context = context,
                            loginResult = {
                                vm.selectArticle(currentArticleId)
                            },
                            regWallResult = {
                                vm.selectArticle(currentArticleId)
                            }
                        )
                    },
                    onSignUp = {
                        navController.navigate("register")
                    },
                    onEncounter = {}
                )
            }
            BookmarkScreenState.Default -> {
                BookmarkListContent(
                    bookmarkList = uiState.bookmarks,
                    onArticleClicked = { article ->
                        vibrate(context)
                        navController.navigate(
                            Destination.HomeNewsDetailArticle.route(listOf(
                                encodeUrlComponent("${vm.baseUrl}${article.url}"),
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

@Composable
fun BookmarkListContent(
    bookmarkList: List<ArticleModel>,
    modifier: Modifier = Modifier,
    onArticleClicked: (ArticleModel) -> Unit,
    onRemoveItem: (articleId: String) -> Unit,
    paddingValues : PaddingValues
) {
    // The list is copied once, on first composition, and remember has no key, so a later
    // bookmarkList is not shown while this composable stays in composition. Swipe removals also
    // leave this copy unchanged.
    val bookmarks = remember { bookmarkList.toMutableStateList() }
    val contentModifier = modifier
        .testTag("article_list_container")
        .padding(
            top = paddingValues.calculateTopPadding(),
            bottom = paddingValues.calculateBottomPadding()
        )
        .fillMaxSize()
        .background(
            color = MaterialTheme.colorScheme.K()
        )
    LazyColumn(
        modifier = contentModifier,
        horizontalAlignment = Alignment.g()
    ) {
        itemsIndexed(bookmarks) { _, item ->
            val isBookmarked = item.isBookmarked

            // A confirmed swipe passes only the article id upward. Removal goes through the view
            // model rather than this list.
            SwipeToActionContainer(
                model = item,
                onConfirm = { onRemoveItem(it.id) },
                isBookmarked = isBookmarked
            ) {
                // Each row gets an opaque background, so the swipe container behind it stays
                // hidden until the row is dragged.
                Box(Modifier
                    .background(color = MaterialTheme.colorScheme.K())
                    .fillMaxWidth()
                    .clickable { onArticleClicked(item) }) {
                    if (item.image?.imagePlacement == ArticleListItemImagePlacement.Right) {
                        // The !! cannot throw, because a null image makes the placement check
                        // above false.
                        RightImageItem(item, item.image!!, false, false, isBookmarkScreen = true)
                    } else {
                        TextOnlyItem(item, false, false, isBookmarkScreen = true)
                    }
                }
            }
        }
        item { }
    }
}

@Composable
fun BookmarkEmptyList() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.e()
    ) {
        StyledText(
            text = stringResource(R.string.label_bookmark_no_results_found),
            style = Typography.titleStyle,
            color = MaterialTheme.colorScheme.getGrey400(),
            textAlign = TextAlign.a()
        )
    }
}
