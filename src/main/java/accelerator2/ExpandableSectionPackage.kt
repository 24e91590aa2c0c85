/*
 * Adds the lazy-list rows for one expandable section package: an optional section heading, top
 * label and related topics, then its articles. When collapsed, each article gets its own row with
 * a light hairline under all but the last, and a more-articles button follows if the package asks
 * for one. When expanded, every article goes into one row as a grid, with or without a leading
 * story depending on the layout string. The two private composables take the same three click
 * callbacks and drop-down content, which the extension maps from its article, summary and more
 * handlers.
 */
package accelerator2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gallery.SectionHeading
import app.gallery.horizontalHairline
import app.gallery.nonLazyGrid
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import ui.compose.common.MoreArticlesButton
import ui.compose.common.TopLabel

/**
 * Lays every section out through nonLazyGrid with the given column count, ignoring the index it
 * supplies; each cell's three lambdas are bound to that cell's own section so the callbacks
 * receive the tapped item.
 */
@Composable
private fun ExpandableSectionGrid(
    sections: List<Article.ExpandableSection>,
    columns: Int,
    onLeadingClick: (Article.ExpandableSection) -> Unit,
    onSecondaryClick: (Article.ExpandableSection) -> Unit,
    onTertiaryClick: (Article.ExpandableSection) -> Unit,
    dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent? = null
) {
    nonLazyGrid(items = sections, columns = columns) { _, article ->
        ArticleCell(
            article = article,
            modifier = Modifier.fillMaxWidth(),
            dropDownContent = dropDownContent,
            onLeadingClick = { onLeadingClick(article) },
            onSecondaryClick = { onSecondaryClick(article) },
            onTertiaryClick = { onTertiaryClick(article) }
        )
    }
}

@Composable
private fun ExpandableSectionGridWithLeadingStory(
    sections: List<Article.ExpandableSection>,
    columns: Int,
    onLeadingClick: (Article.ExpandableSection) -> Unit,
    onSecondaryClick: (Article.ExpandableSection) -> Unit,
    onTertiaryClick: (Article.ExpandableSection) -> Unit,
    dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent? = null
) {
    // first() throws on an empty list, so sections must hold at least one entry here.
    val leadingSection = sections.first()
    // Takes everything after the leading story, so with five sections the grid below gets four
    // cells, which is two rows at two columns; a single section leaves it empty and the grid draws
    // nothing.
    val restOfTheSections = sections.subList(1, sections.size)

    ArticleCell(
        article = leadingSection,
        dropDownContent = dropDownContent,
        onLeadingClick = { onLeadingClick(leadingSection) },
        onSecondaryClick = { onSecondaryClick(leadingSection) },
        onTertiaryClick = { onTertiaryClick(leadingSection) }
    )

    // Separates the leading story from the grid, using the same light 16.dp hairline as the
    // collapsed list.
    horizontalHairline(
        ArticleListItem.Hairline(
            type = ArticleListItem.Hairline.Type.LIGHT,
            padding = 16.dp
        )
    )

    ExpandableSectionGrid(
        sections = restOfTheSections,
        columns = columns,
        onLeadingClick = onLeadingClick,
        onSecondaryClick = onSecondaryClick,
        onTertiaryClick = onTertiaryClick,
        dropDownContent = dropDownContent
    )
}

/**
 * Each item block becomes its own lazy row, so collapsed articles are separate rows while the
 * expanded layout is a single row holding the whole grid.
 */
fun LazyListScope.expandableSectionPackageItems(
    expandableSectionPackage: ArticleListItem.ExpandableSectionPackage,
    isExpanded: Boolean,
    onArticleClick: (Article.ExpandableSection) -> Unit,
    onHeadingClick: (ArticleListItem.SectionHeading) -> Unit,
    onTopicClick: (Article.ExpandableSection) -> Unit,
    onExpandClick: () -> Unit,
    onSummaryClick: (Article.ExpandableSection) -> Unit,
    onMoreClick: (Article.ExpandableSection) -> Unit,
    articleAction: ArticleAction?,
    dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent?
) {
    expandableSectionPackage.sectionHeading?.let { heading ->
        item {
            SectionHeading(heading, onHeadingClick)
        }
    }

    expandableSectionPackage.heading?.let { heading ->
        item {
            TopLabel(heading)
        }
    }

    // takeIf drops a related-topics value whose topics list is empty, so no blank topics row is
    // added.
    expandableSectionPackage.relatedTopics?.takeIf { it.topics.isNotEmpty() }?.let { relatedTopics ->
        item {
            RelatedTopics(relatedTopics, Modifier.padding(vertical = 8.dp), onTopicClick = onTopicClick)
        }
    }

    // The expanded flag comes from the caller; this function only reports taps on the button
    // through onExpandClick.
    if (isExpanded) {
        item {
            // Depending on the layout, show a simple two-column grid or a leading story followed by a grid
            when (expandableSectionPackage.layout) {
                "right-rail-package-opinion",
                "right-rail-package-more-news",
                "four-column-opinion" -> {
                    // The three layouts listed above get a plain two-column grid with no leading
                    // story.
                    ExpandableSectionGrid(
                        sections = expandableSectionPackage.articles,
                        columns = 2,
                        onLeadingClick = onArticleClick,
                        onSecondaryClick = onSummaryClick,
                        onTertiaryClick = onMoreClick,
                        dropDownContent = dropDownContent
                    )
                }
                else -> {
                    // Only "right-rail-opinion" gets three columns; any other layout not matched
                    // above gets two, after its first article is drawn as the leading story.
                    ExpandableSectionGridWithLeadingStory(
                        sections = expandableSectionPackage.articles,
                        columns = if (expandableSectionPackage.layout == "right-rail-opinion") 3 else 2,
                        onLeadingClick = onArticleClick,
                        onSecondaryClick = onSummaryClick,
                        onTertiaryClick = onMoreClick,
                        dropDownContent = dropDownContent
                    )
                }
            }
        }
    } else {
        if (expandableSectionPackage.showExpandButton) {
            // With the expand button shown, only defaultVisibleArticles are drawn, and these cells
            // get no articleAction, unlike the full list below.
            expandableSectionPackage.defaultVisibleArticles.forEachIndexed { index, article ->
                item {
                    ArticleCell(
                        article = article,
                        dropDownContent = dropDownContent,
                        onLeadingClick = { onArticleClick(article) },
                        onSecondaryClick = { onSummaryClick(article) },
                        onTertiaryClick = { onMoreClick(article) }
                    )
                    // The index is compared with the last index so a hairline falls only between
                    // cells: for three articles, after indices 0 and 1 but not 2.
                    if (index != expandableSectionPackage.defaultVisibleArticles.size - 1) {
                        horizontalHairline(
                            ArticleListItem.Hairline(
                                type = ArticleListItem.Hairline.Type.LIGHT,
                                padding = 16.dp
                            )
                        )

                    }
                }
            }
        } else {
            // Without an expand button, the whole article list is drawn and each cell also
            // receives articleAction.
            expandableSectionPackage.articles.forEachIndexed { index, article ->
                item {
                    ArticleCell(
                        article = article,
                        articleAction = articleAction,
                        dropDownContent = dropDownContent,
                        onLeadingClick = { onArticleClick(article) },
                        onSecondaryClick = { onSummaryClick(article) },
                        onTertiaryClick = { onMoreClick(article) }
                    )

                    // Same last-index check as above, against the full list's size this time.
                    if (index != expandableSectionPackage.articles.size - 1) {
                        horizontalHairline(
                            ArticleListItem.Hairline(
                                type = ArticleListItem.Hairline.Type.LIGHT,
                                padding = 16.dp
                            )
                        )
                    }
                }
            }
        }

        // The button exists only in the collapsed state; once expanded, this branch is skipped and
        // no button is drawn.
        if (expandableSectionPackage.showExpandButton) {
            item {
                // Horizontal padding matches the hairline inset, with extra space below to set it
                // apart from the next package.
                MoreArticlesButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 16.dp),
                    onMoreClick = onExpandClick
                )
            }
        }
    }
}
