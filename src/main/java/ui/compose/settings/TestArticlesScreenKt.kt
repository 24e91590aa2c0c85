/*
 * Shows a fixed list of test articles and opens the article detail screen for the one the user
 * taps. TestArticlesScreen gets the list from TestArticles and passes it to ArticleList, which
 * draws one ArticleItem per entry. A tap travels back up as a callback. The screen then joins the
 * base URL from BaseUrlViewModel with the article's relative url, encodes the result and navigates
 * to the detail destination.
 */
package ui.compose.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.testdata.TestArticles
import app.article6.BaseUrlViewModel
import com.telravex.android.domain.model.TestArticleModel
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.headliner.R
import app.support.encodeUrlComponent
import app.ui.theme.Typography
import app.ui.theme.statusBarBackground

/**
 * Lazily lays out the given list with horizontal padding on both sides and passes each item's
 * click to onItemClick; an empty list renders nothing.
 */
@Composable
private fun ArticleList(
    list: List<TestArticleModel>,
    modifier: Modifier = Modifier,
    onItemClick: (TestArticleModel) -> Unit
) {
    val lazyListState = rememberLazyListState()
    val paddingValues = PaddingValues(horizontal = dimensionResource(R.dimen.padding_16))
    LazyColumn(
        modifier = modifier.testTag("article_list_container"),
        state = lazyListState,
        contentPadding = paddingValues,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            itemsIndexed(items = list) { _, model ->
                ArticleItem(model = model, onClick = { item -> onItemClick(item) })
            }
        }
    )
}

/**
 * Hosts the article list under a back-arrow top bar; the view model comes from Hilt unless a
 * caller supplies one.
 */
@Composable
internal fun TestArticlesScreen(
    navController: NavController,
    baseUrlViewModel: BaseUrlViewModel = hiltViewModel()
) {
    val title: String = stringResource(R.string.label_navigation_test_articles)
    // remember has no key, so this holds the first resolved title and keeps that value on later
    // recompositions even if the resource string changes.
    val titleState: String by remember {
        mutableStateOf(title)
    }
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.statusBarBackground())
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBarNoActions(
                title = titleState,
                navController = navController
            )
        },
        content = { paddingValues ->
            val list: List<TestArticleModel> = TestArticles.getTestArticles()
            ArticleList(list = list, onItemClick = {

                val url: String = (baseUrlViewModel.getBaseUrl() + it.url).encodeUrlComponent()
                navController.navigate(
                    Destination.HomeNewsDetailArticle.route(
                        listOf(
                            url,
                            "",
                            "0",
                            "",
                        )
                    )
                )
            }, modifier = Modifier.padding(paddingValues))
        }
    )
}

/**
 * Renders one article as a card with its title; tapping anywhere in the full-width box reports
 * this model.
 */
@Composable
private fun ArticleItem(model: TestArticleModel, onClick: (TestArticleModel) -> Unit) {
    val topPadding = dimensionResource(R.dimen.padding_8)
    Box(
        modifier = Modifier
            .padding(top = topPadding, bottom = dimensionResource(R.dimen.padding_8))
            .fillMaxWidth()
            .clickable { onClick(model) },
        contentAlignment = Alignment.Center
    ) {
        Card(modifier = Modifier) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Column {
                    // The title is limited to one line and ends in an ellipsis, so long titles
                    // never grow the card's height.
                    Text(
                        text = model.title,
                        modifier = Modifier
                            .testTag("article_list_title_text")
                            .padding(dimensionResource(R.dimen.padding_16)),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Typography.titleSpaced
                    )
                }
            }
        }
    }
}
