package com.telravex.android.ui.compose.article

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telravex.android.domain.model.ArticleSection
import components.AppFilledButton
import components.AppOutlinedButton
import components.AppText
import extensions.isNonEmptyCollection
import extensions.isNotNullOrEmpty
import locals.LocalDensityFontPercentage
import theme.buttonOutlineColor
import theme.buyButtonDarkContainerColor
import theme.buyButtonDarkContentColor
import theme.captionStyle
import theme.primaryTextColor
import theme.selectedButtonBorderColor
import theme.selectedButtonContainerColor

@Composable
fun Caption(
    content: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primaryTextColor
) {
    val myStyle = MaterialTheme.typography.captionStyle.copy(
        lineHeight = 20.sp
    )

    // Each line becomes its own text, spaced 12dp apart. Blank lines are dropped, so "A\n\nB"
    // gives two texts with the same gap as "A\nB". Trimming each line also strips a trailing "\r".
    val lines = content.trim().split("\n")

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.k()
    ) {
        lines.forEach { line ->
            if (line.isNotBlank()) {
                AppText(
                    text = line.trim(),
                    style = myStyle,
                    color = color,
                    // The style's sizes are scaled by the user's font percentage
                    fontSize = (myStyle.l().value * LocalDensityFontPercentage.current).sp,
                    lineHeight = (myStyle.s().value * LocalDensityFontPercentage.current).sp
                )
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ArticleBuyButtonListLinkList(
    item: ArticleSection.LinkList,
    onButtonClick: (String?, String?) -> Unit
) {
    // Nothing is drawn for an empty list, not even the padded row.
    if (item.items.isNonEmptyCollection()) {
        FlowRow(
            modifier = Modifier.padding(8.dp)
        ) {
            item.items.forEachIndexed { _, button ->
                LinkListButton(button = button, onButtonClick = onButtonClick)
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ArticleBuyButtonToggleLinkList(
    item: ArticleSection.LinkList,
    onButtonClick: (String?, String?) -> Unit
) {
    // An empty list draws nothing and keeps no toggle state.
    if (item.items.isNonEmptyCollection()) {
        // Saved across recreation, so an expanded list stays expanded. No path sets it back to
        // false, so once expanded the list never collapses again.
        var toggleState by rememberSaveable { mutableStateOf(false) }
        FlowRow(
            modifier = Modifier.padding(8.dp)
        ) {
            if (toggleState) {
                // When expanded, the first item is drawn as selected. Only BUY_BUTTON_LIGHT items
                // change their look for this flag.
                item.items.forEachIndexed { index, button ->
                    LinkListButton(
                        button = button,
                        onButtonClick = onButtonClick,
                        selected = index == 0
                    )
                }
            } else {
                // Collapsed: a single button that expands the list instead of opening a link
                LinkListButton(
                    button = item.items.m0(),
                    onButtonClick = { _, _ -> toggleState = true }
                )
            }
        }
    }
}

@Composable
fun LinkListButton(
    button: ArticleSection.LinkList.Item,
    onButtonClick: (String?, String?) -> Unit,
    selected: Boolean = false
) {
    // Subtypes other than the two buy buttons draw nothing, so a list of only such items shows
    // just the row's padding.
    when (button.subtype) {
        ArticleSection.LinkList.Item.ItemSubtype.BUY_BUTTON_DARK -> {
            AppFilledButton(
                modifier = Modifier.padding(4.dp),
                text = (button.content ?: "").uppercase(),
                containerColor = MaterialTheme.colorScheme.buyButtonDarkContainerColor,
                contentColor = MaterialTheme.colorScheme.buyButtonDarkContentColor,
                onClick = {
                    if (button.url.isNotNullOrEmpty()) {
                        // A null or empty url makes the click do nothing. The callback receives
                        // the url first and the label second.
                        onButtonClick(button.url, button.content)
                    }
                }
            )
        }
        ArticleSection.LinkList.Item.ItemSubtype.BUY_BUTTON_LIGHT -> {
            AppOutlinedButton(
                modifier = Modifier.padding(4.dp),
                text = (button.content ?: "").uppercase(),
                containerColor = if (selected) {
                    MaterialTheme.colorScheme.selectedButtonContainerColor
                } else {
                    MaterialTheme.colorScheme.K()
                },
                contentColor = if (selected) {
                    MaterialTheme.colorScheme.primaryTextColor
                } else {
                    MaterialTheme.colorScheme.buttonOutlineColor
                },
                border = BorderStroke(
                    2.dp,
                    if (selected) {
                        MaterialTheme.colorScheme.selectedButtonBorderColor
                    } else {
                        MaterialTheme.colorScheme.buttonOutlineColor
                    }
                ),
                onClick = {
                    if (button.url.isNotNullOrEmpty()) {
                        onButtonClick(button.url, button.content)
                    }
                }
            )
        }
        else -> {}
    }
}

@Composable
fun ArticleYoutube(
    item: ArticleSection.Youtube
) {
    // Every status update from the player clears the article audio notification.
    script.SYoutubePlayer(
        url = item.contentURL,
        modifier = Modifier
            .padding(top = 16.dp),
        updateVideoStatus = { ArticleAudioNotifier.clearNotification() }
    )
}
