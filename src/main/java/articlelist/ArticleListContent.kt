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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.theme.divider
import app.ui.theme.googleSansRegularBodySmall
import app.ui.theme.grey500
import app.ui.theme.grey800
import app.ui.theme.prattNovaBoldTitleMedium
import app.ui.theme.prattNovaRegularBodyMedium
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import components.AppText

/**
 * The list of a section front, a topic, a search or the component library: each article is a row
 * that opens the article by its link (through the navigation graph's deep links), a heading is a
 * title line. title names the list for tracking; analyticsId keys the rows' tool menus, which
 * onMoreButtonClick opens and dropDownContent draws beside the row (tablets); header (the home
 * front's market ticker) scrolls above the first row.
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
                                navController?.navigate(Uri.parse(item.url))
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
                    }
                    if (index < articles.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = MaterialTheme.colorScheme.divider
                        )
                    }
                }

                else -> {}
            }
        }
    }
}
