/*
 * Renders a timeline package card in Compose. TimelinePackage draws an optional heading, then a
 * clickable column holding the article cell, labels, caller-supplied bottom content and a
 * read-time/tools row. It places the media block at the top, middle or bottom according to the
 * item's media arrangement. TimelineMedia draws that media with horizontal padding and rounded
 * corners, and passes the player, autoplay flag and click callbacks through unchanged. No state is
 * held here; all click handling comes from the caller.
 */
package accelerator2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.DropDownMenuSheetState

import app.article.mapper.hasVisibleToolIcon

import articles.isNotNullOrEmpty

import ui.compose.common.Spacer
import ui.compose.common.TopLabelFromTag

/**
 * Displays the media portion of the timeline
 */
@Composable
fun TimelineMedia(
    media: Article.Media?,
    player: ArcMediaPlayer? = null,
    autoPlay: Boolean = false,
    onVideoClick: () -> Unit,
    onGalleryButtonClick: (Article) -> Unit,
    mediaContent: (@Composable () -> Unit)? = null
) {
    // When media is null nothing is emitted, but the spacers the caller places around it still
    // appear; for example, a TOP package with no media still shows its leading 16dp gap.
    media?.let {
        ArticleMedia(
            media = it,
            modifier = Modifier.padding(
                horizontal = 16.dp
            ).clip(RoundedCornerShape(8.dp)),
            player = player,
            autoPlay = autoPlay,
            onVideoClick = onVideoClick,
            onGalleryButtonClick = onGalleryButtonClick,
            mediaContent = mediaContent
        )
    }
}

/**
 * Displays a timeline package item
 */
@Composable
fun TimelinePackage(
    item: ArticleListItem.TimelinePackage,
    modifier: Modifier = Modifier,
    player: ArcMediaPlayer? = null,
    autoPlay: Boolean = false,
    onArticleClick: (Article) -> Unit,
    onSummaryClick: () -> Unit,
    onMoreClick: () -> Unit,
    onVideoClick: () -> Unit,
    onGalleryButtonClick: (Article) -> Unit,
    mediaContent: (@Composable () -> Unit)? = null,
    bottomContent: (@Composable () -> Unit)? = null,
    toolsContent: DropDownMenuSheetState.ArticleToolsDropDownContent? = null
) {
    // Vertical gap placed between the sections of the package
    val spacer: @Composable () -> Unit = { Spacer(height = 16.dp) }

    // The heading sits above and outside the Column, so it is not covered by the column's click
    // handler and does not receive the caller's modifier.
    item.heading?.let {
        TopLabelFromTag(
            label = it
        )
    }

    // Tapping anywhere in the column opens item.article, which is the same article the inner
    // ArticleCell reports through its own click.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = {
                onArticleClick(item.article)
            }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (item.mediaArrangement == ArticleListItem.TimelinePackage.MediaArrangement.TOP) {
            Spacer(height = 16.dp)
            TimelineMedia(item.media, player, autoPlay, onVideoClick, onGalleryButtonClick, mediaContent)
        }

        // Summary and tools taps on the cell are ignored here; this package handles them through
        // the read-time and tools row further down.
        ArticleCell(
            article = item.article,
            onArticleClick = {
                onArticleClick(item.article)
            },
            onSummaryButtonClick = {},
            onToolsButtonClick = {})

        // All three arrangement checks test the same value, so at most one of them draws media;
        // any other arrangement shows none.
        if (item.mediaArrangement == ArticleListItem.TimelinePackage.MediaArrangement.MIDDLE) {
            TimelineMedia(item.media, player, autoPlay, onVideoClick, onGalleryButtonClick, mediaContent)
            spacer()
        }

        // Labels appear only when the label list is present and holds at least one item.
        item.timelineLabels?.let { timelineLabels ->
            if (timelineLabels.items.isNotEmpty()) {
                ArticleLabels(
                    labels = timelineLabels,
                    modifier = Modifier.padding(
                        horizontal = 16.dp
                    )
                )
            }
        }

        bottomContent?.invoke()

        spacer()

        // This row is shown when a tool icon is visible or the read time has text; when neither
        // holds, its trailing spacer is skipped as well.
        if (item.tools.hasVisibleToolIcon() || item.readTime.isNotNullOrEmpty()) {
            ArticleReadTimeAndTools(
                tools = item.tools,
                readTime = item.readTime,
                articleUuid = item.article.uuid,
                onToolsClick = onMoreClick,
                onSummaryClick = onSummaryClick,
                dropDownContent = toolsContent,
                modifier = Modifier.padding(
                    horizontal = 16.dp
                )
            )
            spacer()
        }

        // BOTTOM places the media after the tools row and closes with a 16dp gap, mirroring the
        // leading gap that TOP adds.
        if (item.mediaArrangement == ArticleListItem.TimelinePackage.MediaArrangement.BOTTOM) {
            TimelineMedia(item.media, player, autoPlay, onVideoClick, onGalleryButtonClick, mediaContent)
            Spacer(height = 16.dp)
        }
    }
}
