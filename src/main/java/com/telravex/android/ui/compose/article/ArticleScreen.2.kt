package com.telravex.android.ui.compose.article

import ads.AdBanner
import analytics.AnalyticsTracker
import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import articles.isNotNullOrEmpty
import audio.PlayerState
import audio.pausePlayback
import audio.startPlayback
import callbacks.ArticleWithTwoParamsCallback
import callbacks.ImpressionChangeCallback
import com.telravex.android.domain.model.ArticleMime
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiEvent
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiState
import com.telravex.headliner.R
import components.AdvertViewBanner
import components.ArticleStyledText
import ui.compose.common.HtmlText
import components.VerticalSpacer
import locals.LocalFontScale
import articlescreen.PlaybackHolder
import strings.toTitleCase
import theme.getGrey200
import theme.getGrey700
import theme.getGrey800
import theme.prattNovaBoldHeadlineMedium
import theme.prattNovaRegularTitleLarge
import app.article6.ArticleViewModel

// Strips role prefixes such as "photography by" from each author.
private fun parseArticleAuthors(article: ArticleModel?): List<String> {
    return try {
        // Authors are separated by ";". A missing article, omniture block or author string gives
        // an empty list.
        article?.omniture?.contentAuthor?.split(";")
            ?.map {
                // Text is lowercased before the role phrases are removed, so the phrases match
                // whatever case the source uses, and hyphens are removed before that. Title case
                // is applied only after trimming.
                it.lowercase()
                    .replace("-", "")
                    .replace("photography by", "")
                    .replace("writing by", "")
                    .replace("reporting by", "")
                    .replace("reporting and photography by", "")
                    .replace("writing and photography by", "")
                    .replace("photography and video by", "")
                    .replace("video and photography by", "")
                    .replace("video by", "")
                    .replace("illustrations by", "")
                    .replace("graphics by", "")
                    .replace("data research and graphics by", "")
                    .replace("data research by", "")
                    .replace("data analysis by", "")
                    .replace("styling by", "")
                    .replace("translation by", "")
                    .replace("words by", "")
                    .trim()
                    .toTitleCase()
            }?.distinct() ?: emptyList()
    } catch (r: Exception) {
        // Any parsing failure is logged and gives an empty list, so composition carries on.
        r.printStackTrace()
        emptyList()
    }
}

private fun parseArticleDirectories(article: ArticleModel?): List<String> {
    return try {
        // "news/world-news" gives ["news", "worldnews"]. Empty segments from a leading, trailing
        // or doubled slash are filtered out before trimming.
        article?.omniture?.additionalProperties?.directory?.split("/")?.filter { it.isNotNullOrEmpty() }
            ?.map { it.trim().replace("-", "") } ?: emptyList()
    } catch (r: Exception) {
        r.printStackTrace()
        emptyList()
    }
}

private fun publishedUrlOf(article: ArticleModel?): String {
    // A missing article or URL gives "".
    return article?.publishedUrl ?: ""
}

private fun handleAudioIconClick(
    context: Context,
    articleViewModel: ArticleViewModel,
    articleUiState: ArticleUiState,
    articleAudioUiState: ArticleAudioUiState,
    playerState: PlayerState?,
    analyticsTracker: AnalyticsTracker?,
    currentDeepLink: String
) {
    // Without a media URL the click does nothing at all.
    if (articleAudioUiState.mediaUrl.isNotNullOrEmpty()) {
        val arcPlayer = PlaybackHolder.getArcPlayer()
        // The video position is stored before the video player is paused, and is 0 when no player
        // is held.
        articleViewModel.updateVideoPosition(arcPlayer?.playerPosition ?: 0L)

        PlaybackHolder.getArcPlayer()?.pause()

        // When newsletters are disabled, a non-podcast article goes through the view model event
        // instead of direct playback. The only exception is pausing its own item while it is
        // playing.
        if (!articleViewModel.isNewslettersEnabled()) {
            val article = (articleUiState as? ArticleUiState.Content)?.article
            if (article == null || !article.isPodcast) {
                // The item counts as playing only if the loaded item has this article's media id.
                val isCurrentLoaded =
                    playerState?.currentMediaItem()?.mediaId == articleAudioUiState.mediaId && playerState?.isPlaying() == true
                if (isCurrentLoaded) {
                    analyticsTracker?.pausePlayback()
                    return
                }
                articleViewModel.onAudioUiEvent(ArticleAudioUiEvent.OnAudioIconClick)
                return
            }
        }
        // The deep link is recorded before playback is started or paused.
        PlaybackHolder.setCurrentUrl(currentDeepLink)
        val isLoaded = playerState?.currentMediaItem()?.mediaId == articleAudioUiState.mediaId
        if (isLoaded && playerState?.isPlaying() == true) {
            analyticsTracker?.pausePlayback()
        } else if (analyticsTracker != null) {
            analyticsTracker.startPlayback(
                context,
                articleAudioUiState.mediaId,
                articleAudioUiState.mediaUrl,
                (articleUiState as? ArticleUiState.Content)?.article
            )
        }
    }
}

@Composable
fun ArticleParagraph(item: ArticleSection.Paragraph) {
    ArticleStyledText(
        content = item.content,
        style = MaterialTheme.typography.prattNovaRegularTitleLarge(),
        color = MaterialTheme.colorScheme.getGrey700(),
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.padding_16))
            .padding(top = dimensionResource(R.dimen.padding_16))
    )
}

@Composable
fun ArticleTitle(
    title: ArticleSection.Title,
    onHyperlinkClicked: ArticleWithTwoParamsCallback,
    onImpressionChange: ImpressionChangeCallback,
    onItemDisposed: (Any?, Any?) -> Unit
) {
    VerticalSpacer(height = 8.dp)
    // HTML titles take raw sizes scaled by LocalFontScale: a 28sp headline at scale 1.5 gives 42.
    // This branch has no horizontal padding, unlike the plain-text branch.
    if (title.mime is ArticleMime.TextHtml) {
        HtmlText(
            content = title.content,
            fontSize = MaterialTheme.typography.prattNovaBoldHeadlineMedium().fontSize.value * LocalFontScale.current,
            lineHeight = MaterialTheme.typography.prattNovaBoldHeadlineMedium().lineHeight.value * LocalFontScale.current,
            color = MaterialTheme.colorScheme.getGrey800().toArgb(),
            onHyperlinkClicked = onHyperlinkClicked,
            onImpressionChange = onImpressionChange,
            onItemDisposed = onItemDisposed
        )
    } else {
        ArticleStyledText(
            content = title.content,
            style = MaterialTheme.typography.prattNovaBoldHeadlineMedium(),
            color = MaterialTheme.colorScheme.getGrey800(),
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.padding_16))
                .testTag("article_detail_title_text")
        )
    }
    Divider(
        color = MaterialTheme.colorScheme.getGrey200(),
        modifier = Modifier.padding(top = 16.dp).padding(horizontal = 16.dp)
    )
}

@Composable
fun ArticleNumericRating(item: ArticleSection.NumericRating) {
    // Renders nothing.
}

@Composable
fun ArticleTextList(item: ArticleSection.TextList) {
    // Renders nothing.
}

@Composable
fun ArticleAdComposable(
    index: Int,
    sectionAdBanner: AdBanner?,
    articleAd: ArticleSection.ArticleAd,
    shouldShowAdLabel: Boolean,
    shouldShowContentBorder: Boolean,
    rgcg: String,
    onAdLoaded: () -> Unit,
    onAdFailedToLoad: (Int) -> Unit,
    onAdOpened: () -> Unit,
    onAdClicked: () -> Unit,
    onAdClosed: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenWidthPixel =
        configuration.screenWidthDp.dp.value.toInt()
    // Both sides are in dp despite the name. On a 360dp screen a 320-wide ad is shown and a
    // 728-wide ad is skipped. An equal width is also skipped.
    if (sectionAdBanner != null && screenWidthPixel > articleAd.details.size.width) {
        AdvertViewBanner(
            sectionAdBanner = sectionAdBanner,
            generalAdModel = articleAd.details,
            showAdLabel = shouldShowAdLabel,
            showAdBorder = shouldShowContentBorder,
            rgcg = rgcg,
            modifier = Modifier
                .padding(top = if (index == 0) 0.dp else 24.dp),
            onLoad = onAdLoaded,
            onFailedToLoad = onAdFailedToLoad,
            onOpened = onAdOpened,
            onClick = onAdClicked,
            onClosed = onAdClosed
        )
    }
}
