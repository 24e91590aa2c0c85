package com.telravex.android.ui.compose.article

import a9.g0_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import app.article.mapper.LocalFontScale
import app.gallery.horizontalHairline
import app.ui.theme.getGrey700
import app.ui.theme.googleSansBoldTitleLarge
import app.ui.theme.googleSansRegularTitleSmall
import articles.isNonEmptyCollection
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleSection
import com.telravex.headliner.R
import ui.compose.common.HtmlText
import ny.q_2
import player.playerStateOf

/**
 * Link list framed by light hairlines; each item shows an optional callout title and its description.
 */
@Composable
fun ArticleCalloutLinkList(
    item: ArticleSection.LinkList,
    onLinkClicked: ((link: String) -> Unit),
    onItemDisposed: ((String, Int) -> Unit),
    onImpressionChange: q_2,
    onHyperlinkClicked: ((String, Int, Int) -> Unit),
) {
    // With no items nothing is drawn, including both hairlines.
    if (item.items.isNonEmptyCollection()) {
        horizontalHairline(
            hairline = ArticleListItem.Hairline(
                ArticleListItem.Hairline.Type.LIGHT,
                16.dp,
                16.dp
            ),
            modifier = Modifier.padding(bottom = 8.dp),
        )
        item.items.forEach { item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            ) {
                // Only items of the callout-title subtype get a heading, and tapping it opens that
                // item's url.
                if (item.subtype == ArticleSection.LinkList.Item.ItemSubtype.CALLOUT_LINK_TITLE) {
                    HtmlText(
                        text = item.content,
                        textSize = (MaterialTheme.typography.googleSansBoldTitleLarge().fontSize.value * LocalFontScale.current),
                        lineHeight = (MaterialTheme.typography.googleSansBoldTitleLarge().lineHeight.value * LocalFontScale.current),
                        textStyle = R.style.GMB_4,
                        textColor = MaterialTheme.colorScheme.getGrey700().toArgb(),
                        modifier = Modifier.padding(bottom = 16.dp),
                        onItemDisposed = onItemDisposed,
                        onLinkClick = { onLinkClicked(item.url) },
                        onHyperlinkClicked = onHyperlinkClicked,
                        onImpressionChange = onImpressionChange,
                    )
                }
                // The description is drawn for every item, with or without a title. Its hyperlink
                // clicks go to onLinkClicked with the url only, dropping zoneId and id, while the
                // title forwards them to onHyperlinkClicked. Sizes are multiplied by
                // LocalFontScale, so a 16 sp style at scale 1.5 renders at 24.
                HtmlText(
                    text = item.description?.content,
                    textSize = (MaterialTheme.typography.googleSansRegularTitleSmall().fontSize.value * LocalFontScale.current),
                    lineHeight = (MaterialTheme.typography.googleSansRegularTitleSmall().lineHeight.value * LocalFontScale.current),
                    textStyle = R.style.GMR_4,
                    textColor = MaterialTheme.colorScheme.getGrey700().toArgb(),
                    onItemDisposed = onItemDisposed,
                    onHyperlinkClicked = { url, zoneId, id ->
                        onLinkClicked(url)
                    },
                    onImpressionChange = onImpressionChange,
                )
            }
        }
        // The closing hairline adds 24 dp below to separate the list from the following section.
        horizontalHairline(
            hairline = ArticleListItem.Hairline(
                ArticleListItem.Hairline.Type.LIGHT,
                16.dp,
                16.dp
            ),
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
        )
    }
}

/**
 * When source is null the state is left untouched, but the dispose hook is still registered and
 * resets it to false.
 */
fun DisposableEffectScope.ArticleStopCallback(
    source: g0_2?,
    articleStopCallback: MutableState<Boolean>,
): DisposableEffectResult {
    if (source != null) {
        setLinkListValue(articleStopCallback, playerStateOf(source))
    }
    // Leaving the composition always clears the flag, whatever value was set on entry.
    return onDispose {
        articleStopCallback.value = false
    }
}

/**
 * Starts false, the same value the dispose hook restores.
 */
fun newBooleanState(): MutableState<Boolean> = mutableStateOf(false)
