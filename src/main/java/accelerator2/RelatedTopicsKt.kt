/*
 * Shows related topics as uppercase, grey, clickable labels. Phones get one horizontally scrolling
 * row and tablets get a wrapping multi-line flow. The public entry point picks the layout from the
 * tablet flag and passes the same click callback to both layouts. Each label passes back its own
 * topic when tapped. Nothing is composed when the topic list is empty.
 */
package accelerator2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.article.mapper.LocalIsTablet
import app.article.mapper.noRippleClickable
import app.ui.theme.getGrey500
import app.ui.theme.googleSansRegularBodySmall
import com.telravex.android.domain.model.ArticleListItem
import ui.compose.common.endFadeBrush
import ui.compose.common.fadingEdge
import ui.compose.common.startFade
import ui.compose.common.styledText

/**
 * Callers can pass isTablet to force a layout; otherwise it is read from LocalIsTablet during
 * composition.
 */
@Composable
internal fun RelatedTopics(
    topics: ArticleListItem.RelatedTopics,
    modifier: Modifier = Modifier,
    isTablet: Boolean = LocalIsTablet.current,
    onClick: (topic: ArticleListItem.RelatedTopics.Topic) -> Unit,
) {
    // With an empty list nothing is emitted, so the caller's modifier and the padding take up no
    // space.
    if (topics.topics.isNotEmpty()) {
        if (isTablet) {
            RelatedTopicsTablet(topics, modifier, onClick)
        } else {
            // onClick has to be named here because the third positional parameter of
            // RelatedTopicsMobile is listState.
            RelatedTopicsMobile(topics, modifier, onClick = onClick)
        }
    }
}

/**
 * The default listState is remembered per call site, and reading its scroll flags below recomposes
 * the fades as the user scrolls.
 */
@Composable
private fun RelatedTopicsMobile(
    topics: ArticleListItem.RelatedTopics,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    onClick: (topic: ArticleListItem.RelatedTopics.Topic) -> Unit,
) {
    // contentPadding is used instead of modifier padding so labels can scroll into the 16dp
    // margins under the faded edges.
    LazyRow(
        modifier
            .fillMaxWidth()
            // Fade only the edges that still have content to scroll to.
            .fadingEdge(
                startBrush = if (listState.canScrollBackward) startFade() else null,
                endBrush = if (listState.canScrollForward) endFadeBrush() else null,
            ),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No key is given, so items are identified only by their position in the list.
        items(
            items = topics.topics,
        ) { topic ->
            styledText(
                text = topic.text.uppercase(),
                style = MaterialTheme.typography.googleSansRegularBodySmall,
                color = MaterialTheme.colorScheme.getGrey500(),
                modifier = Modifier.noRippleClickable { onClick(topic) },
            )
        }
    }
}

/**
 * FlowRow needs the ExperimentalLayoutApi opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RelatedTopicsTablet(
    topics: ArticleListItem.RelatedTopics,
    modifier: Modifier = Modifier,
    onClick: (topic: ArticleListItem.RelatedTopics.Topic) -> Unit,
) {
    FlowRow(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        // Every label is composed at once, unlike the lazy row, which composes only what is
        // visible.
        topics.topics.forEach { topic: ArticleListItem.RelatedTopics.Topic ->
            styledText(
                topic.text.uppercase(),
                MaterialTheme.typography.googleSansRegularBodySmall,
                MaterialTheme.colorScheme.getGrey500(),
                modifier = Modifier.noRippleClickable { onClick(topic) },
            )
        }
    }
}
