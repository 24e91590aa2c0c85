package com.telravex.android.ui.compose.article

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavController

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleMime
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.recommended.RecommendedContent
import com.telravex.headliner.R

import scaling.LocalTextScale

import theme.articleAccent
import theme.articleCaption
import theme.articleHeadline
import theme.articleText

import ui.compose.common.HtmlText
import ui.compose.common.HtmlWebView
import ui.compose.common.styledText

private fun LazyListScope.recommendedArticlesItems(
    recommendedArticles: List<ArticleListItem.ArticlesSectionModel>,
    internalLinkDelegateEnabled: Boolean,
    includeSpace: Boolean,
    onArticleClick: (Int, ArticleListItem.ArticleModel, ArticleListItem.ArticlesSectionModel, Boolean) -> Unit
) {
    if (includeSpace) {
        item { SpacerItem() }
    }
    recommendedArticles.forEach { article ->
        item {
            // Each section's section must be a RecommendedContent, and its articles must be
            // ArticleModel items; other types fail the cast.
            styledText(
                (article.section as RecommendedContent).heading,
                MaterialTheme.typography.articleHeadline,
                MaterialTheme.colorScheme.articleText,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
            )
        }
        // The index counts within this section only and restarts at zero for each section.
        itemsIndexed(article.articles) { index, listItem ->
            val item = listItem as ArticleListItem.ArticleModel
            composeArticleListItem(
                item,
                internalLinkDelegateEnabled,
                remember(onArticleClick, index, item, article) {
                    { onArticleClick(index, item, article, true) }
                }
            )
        }
        // A small gap closes every section, including the last.
        item { SmallSpacerItem() }
    }
}

@Composable
fun ArticlePullQuote(
    item: ArticleSection.PullQuote,
    onHyperlinkClicked: (String, String, Int) -> Unit,
    onImpressionChange: ArticleImpressionCallback,
    onItemDisposed: (impressionSource: ArticleImpressionId.Source, index: Int) -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        val paddingLarge = dimensionResource(R.dimen.padding_16)
        val paddingSmall = dimensionResource(R.dimen.padding_8)
        val decoratorSize = dimensionResource(R.dimen.size_article_pull_quote_decorator)
        val (decorator, content, attribution) = createRefs()

        // Accent bar drawn beside the quote
        Card(
            shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_4)),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen.no_dp)),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.articleAccent),
            modifier = Modifier.constrainAs(decorator) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start, margin = paddingLarge)
                width = Dimension.value(decoratorSize)
                // The bar stretches from parent top to parent bottom, so it spans the quote and
                // any attribution line at a fixed width.
                height = Dimension.fillToConstraints
            },
        ) {}

        val contentModifier = Modifier
            .wrapContentHeight()
            .constrainAs(content) {
                top.linkTo(parent.top)
                start.linkTo(decorator.end, margin = paddingLarge)
                end.linkTo(parent.end, margin = paddingLarge)
                width = Dimension.fillToConstraints
            }
        // Plain text gets no link or impression handling; any other mime is parsed as HTML. A 20sp
        // headline at text scale 1.5 is passed as 30.
        if (item.mime is ArticleMime.TextPlain) {
            styledText(
                item.content,
                MaterialTheme.typography.articleHeadline,
                MaterialTheme.colorScheme.articleText,
                modifier = contentModifier
            )
        } else {
            // Text metrics are scaled by the current text scale setting
            HtmlText(
                item.content,
                MaterialTheme.typography.articleHeadline.fontSize.value * LocalTextScale.current,
                MaterialTheme.typography.articleHeadline.lineHeight.value * LocalTextScale.current,
                contentModifier,
                MaterialTheme.colorScheme.articleText.toArgb(),
                textAppearance = R.style.articlePullQuote,
                onHyperlinkClicked = onHyperlinkClicked,
                onImpressionChange = onImpressionChange,
                onItemDisposed = onItemDisposed,
            )
        }
        // With an empty attribution nothing is placed under the quote, and the layout's height
        // comes from the content alone.
        if (item.attribution.isNotEmpty()) {
            styledText(
                "- ${item.attribution}",
                MaterialTheme.typography.articleCaption,
                MaterialTheme.colorScheme.articleText,
                modifier = Modifier.constrainAs(attribution) {
                    // The attribution sits below the quote and shares its start edge, so both line
                    // up beside the bar.
                    top.linkTo(content.bottom, margin = paddingSmall)
                    start.linkTo(decorator.end, margin = paddingLarge)
                }
            )
        }
    }
}

@Composable
fun ArticleTweet(item: ArticleSection.Tweet, baseUrl: String) {
    HtmlWebView(
        item.html,
        Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp),
        baseUrl = baseUrl,
    )
}

private fun saveViewingArticleUrl(
    navController: NavController,
    url: String
) {
    // Writes into the previous back stack entry's saved state so the screen below can read
    // "viewing_article_url" when it resumes; if there is no previous entry, nothing is stored.
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "viewing_article_url",
        url
    )
}
