/*
 * Renders the recommended-articles screen from a view model's state flow. RecommendedScreen
 * collects the state, and RecommendedScreenContent picks a loading, error, empty or content view
 * from the screen state. RecommendedList draws each entry of recommendedContent as a single
 * article, a row of grid articles or a section ad. Article taps travel up as a (position, article)
 * callback to the content view, which reports the click and then navigates to the detail route.
 * Section ads are requested once when the list is composed, and each banner reports its load
 * result back through setErrorState, which updates the adsErrors the list reads.
 */
package recommended

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.support.encodeUrlComponent
import app.ui.theme.screenBackground
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItem.ArticleModel
import com.telravex.android.domain.model.ArticleListItem.ArticlesGridModel
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.dalrabex.RecommendedScreenState
import com.telravex.android.ui.state.dalrabex.RecommendedUiState
import com.telravex.headliner.R
import ui.compose.common.ErrorScreen
import components.LoadingIndicator
import ui.compose.common.TopImageItem
import articles.parseIsoToEpochMillis
import app.misarix.RecommendedViewModel
import app.util.tierCode
import ui.compose.common.FrontSectionAdvertViewBanner

/**
 * Lays out a grid entry's articles side by side. interestPosition is the grid's index in
 * recommendedContent, so with interestPosition 4 the second article reports position 5.
 */
@Composable
fun ArticleGridView(
    grid: ArticlesGridModel,
    onArticleClicked: (Int, ArticleModel) -> Unit,
    interestPosition: Int,
) {
    // Each child has weight 1f, so the articles share the width equally; three articles each get a
    // third of the row.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth(),
    ) {
        grid.articles.forEachIndexed { index, article ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable {
                        // This tap reports interestPosition plus the index within the grid, the
                        // same position ArticleItemView below is given.
                        onArticleClicked.invoke(interestPosition + index, article)
                    },
            ) {
                // Items inside the grid report their position in the whole list
                ArticleItemView(
                    item = article,
                    onArticleClicked = onArticleClicked,
                    interestPosition + index,
                )
            }
        }
    }
}

/**
 * Draws one article and reports a tap with the index it was given. That index is the list index
 * for a standalone article, or the grid's index plus the offset inside the grid.
 */
@Composable
fun ArticleItemView(
    item: ArticleModel,
    onArticleClicked: (Int, ArticleModel) -> Unit,
    index: Int
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onArticleClicked.invoke(index, item)
            },
    ) {
        // The two positional false arguments are passed through to TopImageItem unchanged.
        TopImageItem(
            item = item,
            false,
            false,
        )
    }
}

/**
 * Draws every entry of recommendedContent, choosing a view by its ArticleListItem subtype. Ad
 * banners read their views and load state from uiState by list index.
 */
@Composable
fun RecommendedList(
    recommendedContent: List<ArticleListItem>,
    onArticleClicked: (Int, ArticleModel) -> Unit,
    uiState: RecommendedUiState,
    viewModel: RecommendedViewModel
) {
    // The composition's context is read here so the effect below can hand it to the view model
    // when loading ads.
    val context = LocalContext.current
    // Keyed on Unit, so updateSectionAds runs once when this list enters composition. It does not
    // run again when recommendedContent changes while the list stays on screen.
    LaunchedEffect(Unit) {
        viewModel.updateSectionAds(context, recommendedContent)
    }

    val backgroundColor = MaterialTheme.colorScheme.screenBackground
    // The tag lets UI tests find the list container.
    val list = Modifier.testTag("article_list_container")

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .then(list),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This empty first item takes slot zero, so each later slot is one past its entry's index
        // in recommendedContent.
        item {
        }

        // The index here is the position in recommendedContent, and it is passed as the click
        // position for articles and grids. Subtypes other than grids, articles and section ads
        // draw nothing.
        itemsIndexed(recommendedContent) { index, article ->
            when (article) {
                is ArticlesGridModel -> ArticleGridView(
                    grid = article,
                    onArticleClicked = onArticleClicked,
                    index
                )

                is ArticleModel -> {
                    // A standalone article reports its own list index when tapped.
                    ArticleItemView(
                        item = article,
                        onArticleClicked = onArticleClicked,
                        index = index,
                    )
                }

                is ArticleListItem.SectionsAd -> {
                    // adsViews and adsErrors are looked up by index in recommendedContent, not by
                    // LazyColumn slot. A null error entry shows the loading placeholder, true
                    // leaves the slot empty, and false shows the ad.
                    uiState.adsViews[index]?.let { adView ->
                        FrontSectionAdvertViewBanner(
                            adView = adView,
                            details = article.details,
                            isPlaceholder = uiState.adsErrors[index] == null,
                            isDisabled = uiState.adsErrors[index] == true,
                            rgcg = tierCode(uiState.userSession?.userTier),
                            onAdLoaded = { viewModel.setErrorState(index, false) },
                            onAdFailedToLoad = { viewModel.setErrorState(index, true) },
                            onAdOpened = {},
                            onAdClicked = {},
                            onAdClosed = {},
                        )
                    }
                }

                else -> {}
            }
        }
    }
}


/**
 * Entry point for the screen. It recomposes whenever the view model's state flow emits.
 */
@Composable
fun RecommendedScreen(
    navController: NavController,
    recommendedViewModel: RecommendedViewModel
) {
    // Delegating through the by property means every new state value recomposes
    // RecommendedScreenContent with it.
    val state by recommendedViewModel.uiStateFlow.collectAsState()
    RecommendedScreenContent(
        navController = navController,
        currentState = state,
        viewModel = recommendedViewModel
    )
}

@Composable
private fun RecommendedScreenContent(
    navController: NavController,
    currentState: RecommendedUiState,
    viewModel: RecommendedViewModel
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The Empty state renders nothing inside the box.
        when (currentState.recommendedScreenState) {
            RecommendedScreenState.Loading -> {
                // The indicator fills only the width; its height is left to the indicator itself.
                LoadingIndicator(
                    modifier = Modifier.fillMaxWidth()
                )
            }

            RecommendedScreenState.Error -> {
                // The error view always shows the same general message resource, whatever the
                // cause.
                ErrorScreen(
                    modifier = Modifier.fillMaxSize(),
                    errorMessage = stringResource(id = R.string.text_general_something_went_wrong_title)
                )
            }

            RecommendedScreenState.Content -> {
                // The click handler records the click first, passing the tapped position and the
                // total entry count, and then navigates. The route has four parts: the endpoint
                // joined to the article's relative url and passed through encodeUrlComponent, the
                // article id, the published-at ISO time converted to epoch millis as a string, and
                // an empty string.
                RecommendedList(
                    recommendedContent = currentState.recommendedContent,
                    uiState = currentState,
                    onArticleClicked = { position, clickedArticleItem ->
                        viewModel.trackClick(
                            position,
                            currentState.recommendedContent.size,
                            ClickData(
                                clickedArticleItem.title,
                                clickedArticleItem.url,
                                clickedArticleItem.id,
                                clickedArticleItem.title
                            )
                        )
                        val route = "${Destination.HomeNewsDetailArticle.route(
                            listOf(
                                "${viewModel.getEndpointUrl()}${clickedArticleItem.url}".encodeUrlComponent(),
                                clickedArticleItem.id,
                                clickedArticleItem.publishedAt.parseIsoToEpochMillis().toString(),
                                "",
                            )
                        )}"
                        navController.navigate(
                            route = route
                        )
                    },
                    viewModel = viewModel
                )
            }

            RecommendedScreenState.Empty -> {}
        }
    }
}
