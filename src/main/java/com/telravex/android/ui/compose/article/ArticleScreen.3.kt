package com.telravex.android.ui.compose.article

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import callbacks.ArticleClickCallback
import callbacks.ArticleWithTwoParamsCallback
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleSection
import com.telravex.headliner.R
import ui.compose.common.HtmlText
import components.NetworkImage
import components.Text
import extensions.isNonEmptyCollection
import extensions.isNotNullOrEmpty
import locals.LocalFontScale
import theme.articleLinkDescription
import theme.articleLinkTitle
import theme.articleTitle
import theme.gray6
import theme.leftRailSectionHeader
import theme.linkListCommentDescription
import theme.tileTitle
import videoplayer.imageOfVideoArticleScreen
import videoplayer.videoPlayer

// Composables that render an article's video, author info and reading-list link lists.
@Composable
fun ArticleVideo(
    video: ArticleSection.Video,
    player: ArcMediaPlayer?,
    position: Int = player?.playerPosition?.toInt() ?: 0,
    playing: Boolean,
    muted: Boolean = false,
    fullScreen: Boolean = false,
    autoPlay: Boolean = true,
    onClick: () -> Unit
) {
    // Falls back to 16:9 when the video has no usable dimensions.
    val aspectRatio by remember {
        // Remembered with no keys, so the ratio is computed on first composition only and kept if
        // a later video has other dimensions.
        mutableFloatStateOf(
            if (video.height == 0F || video.width == 0F) {
                16f / 9
            } else {
                // Dividing only when both sides are nonzero avoids an infinite or NaN ratio; 1280
                // by 720 gives about 1.78, the same as the 16:9 fallback.
                video.width / video.height
            }
        )
    }

    // The same modifier sizes the thumbnail, so the thumbnail keeps the video's ratio.
    val containerModifier = Modifier
        .aspectRatio(aspectRatio)
        .padding(
            top = dimensionResource(R.dimen.padding_8)
        )

    videoPlayer(
        player = player,
        video = video,
        playing = playing,
        thumbnail = {
            imageOfVideoArticleScreen(
                video = video,
                modifier = containerModifier,
                onClick = onClick
            )
        },
        thumbnailPosition = position,
        isShowingControls = true,
        muted = muted,
        isFullScreen = fullScreen,
        autoPlay = autoPlay,
        onThumbnailClick = onClick
    )

    // The caption is placed after the player with its own padding, whether or not the video is
    // playing.
    Caption(
        text = video.caption,
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp
            )
            .testTag("article_detail_img_caption_text")
    )
}

@Composable
fun ArticleAuthorInfo(item: ArticleSection.AuthorInfo) {
    // Renders nothing.
}

@Composable
fun ArticleReadingListLinkList(
    item: ArticleSection.LinkList,
    onImageClicked: (String?, ArticleSection.LinkList.Item) -> Unit,
    onLinkClicked: (String?) -> Unit,
    onItemDisposed: (String?, Int) -> Unit,
    onImpressionChange: ArticleClickCallback
) {
    // When there are no items, nothing is drawn, including the title.
    if (item.items.isNonEmptyCollection()) {
        // This style only supplies the font size and line height for the link text below; every
        // other attribute comes from linkTextStyle.
        val style = when (item.subtype) {
            ArticleSection.LinkList.Subtype.READING_LIST -> MaterialTheme.typography.articleTitle
            else -> MaterialTheme.typography.articleLinkDescription
        }
        val linkTextStyle = when (item.subtype) {
            ArticleSection.LinkList.Subtype.READING_LIST -> MaterialTheme.typography.articleLinkDescription
            else -> MaterialTheme.typography.articleLinkDescription
        }
        // Theme passed to HtmlText for styling the description.
        val resId = when (item.subtype) {
            ArticleSection.LinkList.Subtype.FROM_OUR_READERS -> R.style.PR_7
            else -> R.style.PR_6
        }
        // Used only for the placeholder size and line height shown before the HTML renders.
        val titleTextStyle = when (item.subtype) {
            ArticleSection.LinkList.Subtype.FROM_OUR_READERS -> MaterialTheme.typography.linkListCommentDescription
            else -> MaterialTheme.typography.articleLinkTitle
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp
                )
        ) {
            Text(
                text = item.title,
                style = when (item.subtype) {
                    ArticleSection.LinkList.Subtype.BUDGET_MEETINGS,
                    ArticleSection.LinkList.Subtype.BUDGET_LINKS,
                    ArticleSection.LinkList.Subtype.BUDGET_TWEET_LIST -> MaterialTheme.typography.tileTitle
                    else -> MaterialTheme.typography.leftRailSectionHeader
                },
                color = MaterialTheme.colorScheme.gray6,
                modifier = Modifier
                    .padding(
                        bottom = 16.dp
                    )
            )
            // The last item gets 8dp of bottom padding, the others 24dp, so the list ends tighter.
            item.items.forEachIndexed { index, link ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = if (index == item.items.lastIndex) 8.dp else 24.dp
                        ),
                    verticalAlignment = Alignment.Top
                ) {
                    // The 0.6 and 0.4 weights split the row when an image is present. Without an
                    // image this is the only weighted child and takes the full width.
                    Column(
                        modifier = Modifier.weight(0.6f)
                    ) {
                        // The comment subtypes show only their description, never this content
                        // line.
                        if (link.content.isNotNullOrEmpty() &&
                            link.subtype != ArticleSection.LinkList.Item.ItemSubtype.FROM_OUR_READERS_COMMENTS_DESCRIPTION &&
                            link.subtype != ArticleSection.LinkList.Item.ItemSubtype.FROM_OUR_READERS_COMMENTS_COMMENT
                        ) {
                            // Sizes are scaled by hand with LocalFontScale, so 16sp at a scale of
                            // 1.25 becomes 20sp.
                            Text(
                                text = link.content ?: "",
                                style = linkTextStyle,
                                fontSize = (style.fontSize.value * LocalFontScale.current).sp,
                                lineHeight = (style.lineHeight.value * LocalFontScale.current).sp,
                                color = MaterialTheme.colorScheme.gray6,
                                textDecoration = if (link.url.isNotNullOrEmpty()) TextDecoration.Underline else null,
                                modifier = Modifier
                                    .padding(
                                        bottom = 8.dp
                                    )
                                    .clickable {
                                        // The click is wired even when the url is null or empty.
                                        // In that case the text just lacks the underline.
                                        onLinkClicked(link.url)
                                    }
                            )
                        }
                        if (link.description?.content.isNotNullOrEmpty()) {
                            HtmlText(
                                html = link.description?.content,
                                placeholderTextSize = titleTextStyle.fontSize.value * LocalFontScale.current,
                                placeholderLineHeight = titleTextStyle.lineHeight.value * LocalFontScale.current,
                                color = MaterialTheme.colorScheme.gray6.toArgb(),
                                themeId = resId,
                                callback = ArticleWithTwoParamsCallback { url, _, _ ->
                                    onLinkClicked(url)
                                },
                                onScreenImpression = onImpressionChange,
                                onViewDisposed = onItemDisposed
                            )
                        }
                    }
                    if (link.image?.url.isNotNullOrEmpty()) {
                        // Width of the laid-out image, used to pick a matching thumbnail size.
                        var imageWidth by remember { mutableIntStateOf(0) }
                        // imageWidth is 0 until the first layout, so the first thumbnail is
                        // requested for width 0. Once onGloballyPositioned stores the real width
                        // in pixels, the recomposition asks for a matching size.
                        NetworkImage(
                            (link.image?.getThumbnailImageUrl(imageWidth)).toString(),
                            item.title,
                            Modifier
                                .weight(0.4f)
                                .clickable {
                                    // Passes the full image url, not the thumbnail url that was
                                    // loaded.
                                    onImageClicked(link.image?.url, link)
                                }
                                .onGloballyPositioned { coordinates ->
                                    imageWidth = coordinates.size.width
                                }
                                .aspectRatio(1.5f)
                        )
                    }
                }
            }
        }
    }
}
