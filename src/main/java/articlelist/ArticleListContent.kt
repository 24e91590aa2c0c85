package articlelist

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import accelerator2.ArticleTools
import app.support.encodeUrlComponent
import app.ui.theme.divider
import app.ui.theme.googleSansRegularBodySmall
import app.ui.theme.grey500
import app.ui.theme.grey800
import app.ui.theme.prattNovaBoldTitleMedium
import app.ui.theme.prattNovaRegularBodyMedium
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import components.AppText
import ui.compose.common.FrontSectionAdvertViewBanner
import ui.compose.common.createAdView
import util.LocalIsTablet

/**
 * The list of a section front, a topic, a search or the component library: each article is a row
 * that opens the article by its link, a heading is a title line. title names the list for tracking;
 * analyticsId keys the rows' tool menus, which onMoreButtonClick opens and dropDownContent draws
 * beside the row (tablets); header (the home front's market ticker) scrolls above the first row; an ad row asks for
 * its ad with the reader's tier code rgcg. onPressRelease, when given, opens a story that is not external (a market
 * data service's press release).
 */
@Composable
fun ArticleListContent(
    articles: List<Any>,
    modifier: Modifier = Modifier,
    title: String = "",
    analyticsId: String = title.replace("/", ":"),
    isUserSubscribed: Boolean = false,
    navController: NavController? = null,
    onMoreButtonClick: (String, Article) -> Unit = { _, _ -> },
    dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent = DropDownMenuSheetState.ArticleToolsDropDownContent(),
    header: (@Composable () -> Unit)? = null,
    onPressRelease: ((ArticleListItem.ArticleModel) -> Unit)? = null,
    rgcg: String = "n",
) {
    LazyColumn(modifier = modifier.testTag("article_list")) {
        header?.let { item { it() } }
        itemsIndexed(articles) { index, item ->
            when (item) {
                is ArticleListItem.SectionHeading -> AppText(
                    text = item.text,
                    style = MaterialTheme.typography.prattNovaBoldTitleMedium(),
                    color = MaterialTheme.colorScheme.grey800,
                    modifier = Modifier.padding(16.dp)
                )

                is ArticleListItem.ArticleModel -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = navController != null && item.url != null) {
                                if (!item.isExternal && onPressRelease != null) return@clickable onPressRelease(item)
                                // a link the graph's deep links take (a full https address) opens through them, any
                                // other (a front's relative path) the article route with it, as the feed's cells do
                                val link = Uri.parse(item.url)
                                if (navController!!.graph.hasDeepLink(link)) navController.navigate(link)
                                else navController.navigate(Destination.HomeNewsDetailArticle.route(listOf(
                                    item.url.orEmpty().encodeUrlComponent(), item.id, item.timestamp.toString(), item.accessLevel.toString())))
                            }
                            .padding(16.dp)
                            .testTag("article_list_item")
                    ) {
                        AppText(
                            text = item.title,
                            style = MaterialTheme.typography.prattNovaBoldTitleMedium(),
                            color = MaterialTheme.colorScheme.grey800
                        )
                        item.content?.takeIf { it.isNotEmpty() }?.let {
                            AppText(
                                text = it,
                                style = MaterialTheme.typography.prattNovaRegularBodyMedium(),
                                color = MaterialTheme.colorScheme.grey800,
                                modifier = Modifier.padding(top = 4.dp)
                            )
                        }
                        item.author?.author?.let {
                            AppText(
                                text = it,
                                style = MaterialTheme.typography.googleSansRegularBodySmall(),
                                color = MaterialTheme.colorScheme.grey500,
                                modifier = Modifier.padding(top = 8.dp)
                            )
                        }
                        // the row's tools: its more menu, as the feed's article cells draw it
                        ArticleTools(
                            tools = Article.Tools(showSummaryIcon = false, showMoreMenuIcon = true),
                            articleUuid = item.id,
                            modifier = Modifier.fillMaxWidth(),
                            onSummaryClick = {},
                            onMoreClick = { onMoreButtonClick(analyticsId, item.toStandardArticle()) },
                            dropDownContent = dropDownContent.takeIf { LocalIsTablet.current },
                        )
                    }
                    if (index < articles.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = MaterialTheme.colorScheme.divider
                        )
                    }
                }

                is ArticleListItem.SectionsAd -> SectionsAdRow(item, rgcg)

                else -> {}
            }
        }
    }
}

/** A list's ad row, as the company page's section ad: its view made once, its slot left empty once the load fails. */
@Composable
private fun SectionsAdRow(ad: ArticleListItem.SectionsAd, rgcg: String) {
    val context = LocalContext.current
    var isLoading by remember { mutableStateOf(true) }
    var hasFailed by remember { mutableStateOf(false) }
    val adView = remember(ad) { createAdView(context, ad.details) }
    FrontSectionAdvertViewBanner(
        adView = adView,
        details = ad.details,
        isPlaceholder = isLoading,
        isDisabled = hasFailed,
        rgcg = rgcg,
        onAdLoaded = { isLoading = false },
        onAdFailedToLoad = {
            isLoading = false
            hasFailed = true
        },
        onAdOpened = {},
        onAdClicked = {},
        onAdClosed = {},
    )
}

/** The row's article as the more menu takes it: its id, link, access, time, headline and credit. */
private fun ArticleListItem.ArticleModel.toStandardArticle() = Article.Standard(
    id = id, uuid = id, url = url, accessLevel = accessLevel, readTime = null, timestamp = timestamp, labels = null,
    headline = Article.Headline(title, ContentStyle.PB_6), byline = null, creditLine = author?.author, media = null,
    articleAudio = null, articlePodcast = null, cardType = null, dek = null,
    tools = Article.Tools(showSummaryIcon = false, showMoreMenuIcon = true),
    displayType = displayType ?: DisplayType.Standard, relatedStories = emptyList(),
)
