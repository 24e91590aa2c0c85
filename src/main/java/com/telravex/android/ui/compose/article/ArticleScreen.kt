package com.telravex.android.ui.compose.article

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import analytics.AmpliProvider
import analytics.trackPause
import com.raltanor.video.ArcMediaPlayer
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.ArticleAccessLevelTypes
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.ArticleType
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiState
import com.telravex.headliner.R
import ui.compose.common.ErrorScreen
import components.Loading
import components.WebView
import locals.LocalFontFactor
import articlescreen.PlaybackHolder
import theme.audioWidgetBody
import theme.audioWidgetText
import tracking.AnalyticsTracker
import util.isNotNullOrEmpty
import app.article6.ArticleViewModel

@Composable
fun ArticleScreenContent(
    paddingValues: PaddingValues,
    articleViewModel: ArticleViewModel,
    navController: NavController,
    amplitudeProvider: AmpliProvider?,
    uiState: ArticleUiState,
    articleAudioUiState: ArticleAudioUiState,
    analyticsTracker: AnalyticsTracker?,
    exoPlayer: ExoPlayer?,
    arcMediaPlayer: ArcMediaPlayer?,
    onPlayAudioClick: (String, String?, String?) -> Unit,
    onPlayVideoClick: (String, String?, String?) -> Unit,
    onPlaybackSpeedUpdated: (Float, ArcMediaPlayer?) -> Unit,
    reloadAction: () -> Unit,
    onButtonClicked: (String, String?, String?) -> Unit,
    onHyperlinkClicked: (String, String?, String?) -> Unit,
    onCancelPaywall: () -> Unit,
    onImageClicked: (urlString: String?, articlePhotosUrlList: List<String>?) -> Unit,
    onImpressionChange: (String, String?, String?, Boolean) -> Unit,
    onItemDisposed: (String, Int) -> Unit,
    onAdLoaded: (String) -> Unit,
    onAdFailedToLoad: (String) -> Unit,
    onExpandButtonClicked: (String) -> Unit,
    onAudioComplete: () -> Unit
) {
    when (uiState) {
        is ArticleUiState.Loading -> {
            Loading()
        }

        is ArticleUiState.AutoReload -> {
            reloadAction.invoke()
        }

        is ArticleUiState.IsError -> {
            ErrorScreen(
                modifier = Modifier.fillMaxWidth(),
                onRetry = reloadAction
            )
        }

        is ArticleUiState.WebViewUrl -> {
            Surface(
                modifier = Modifier.padding(top = paddingValues.calculateTopPadding()),
            ) {
                WebView(uiState.url)
            }
            ShowAppropriateWallDialog(
                articleViewModel,
                navController, uiState, onCancelPaywall, reloadAction,
            )
            // A non-empty requested ID takes precedence over the ID carried by the state.
            articleViewModel.updateCurrentArticleId(
                if (articleViewModel.requestedArticleId().isNotNullOrEmpty()) articleViewModel.requestedArticleId().toString() else uiState.id
            )
        }

        is ArticleUiState.NativeContent -> {
            val currentContext: Context = LocalContext.current
            var coordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
            // With a null article, getArticleTitle reports an empty title.
            Tracker.trackView(currentContext, publishedUrlOf(uiState.article), getArticleTitle(uiState.article))
            Tracker.setSections(parseArticleDirectories(uiState.article))
            Tracker.setAuthors(parseArticleAuthors(uiState.article))

            // The list state is remembered, so scroll position survives recomposition within this
            // state.
            val lazyListState = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()
            val currentlyPlayingIndex = uiState.currentlyPlayingIndex
            val playPositions = uiState.playPositions
            val playSpeedPositions = uiState.playSpeedPositions
            // Articles show their items and galleries their images; any other type, or a null
            // article, gives an empty list, so the column renders nothing.
            val listItems: List<ArticleSection> = when (uiState.article?.type) {
                ArticleType.Article -> uiState.article.items
                ArticleType.Gallery -> uiState.article.images
                else -> listOf()
            }
            // A null article counts as not paid.
            val isPaidArticle = uiState.article?.accessLevelTypes == ArticleAccessLevelTypes.PaidOnly

            // Pause the player that does not belong to the item now playing.
            LaunchedEffect(uiState.currentlyPlayingIndex) {
                // A null index means no item is playing, so the audio player is paused.
                if (currentlyPlayingIndex == null) {
                    arcMediaPlayer?.pause()
                } else {
                    // currentlyPlayingIndex must be a valid index into listItems as built above
                    // for this article type; an index beyond it throws here.
                    when (listItems[currentlyPlayingIndex]) {
                        is ArticleSection.Audio -> arcMediaPlayer?.pause()
                        is ArticleSection.Video -> {
                            PlaybackHolder.setPauseReason("system")
                            analyticsTracker?.trackPause()
                        }

                        else -> {}
                    }
                }
            }

            // Every section below reads this font factor through LocalFontFactor.
            CompositionLocalProvider(LocalFontFactor provides uiState.fontFactor) {
                Surface(
                    modifier = Modifier
                        .padding(paddingValues)
                        .background(MaterialTheme.colorScheme.background),
                ) {
                    LazyColumn(state = lazyListState) {
                        // Only LinkList and ListParagraph produce content; every other section
                        // type yields an empty row.
                        items(listItems) { listItem ->
                            when (listItem) {
                                is ArticleSection.LinkList -> ArticleLinkList(
                                    listItem,
                                    onImageClicked,
                                    onButtonClicked,
                                    onItemDisposed,
                                    onImpressionChange,
                                    onHyperlinkClicked,
                                )

                                is ArticleSection.ListParagraph -> ArticleListParagraph(listItem)

                                else -> {}
                            }
                        }
                    }
                }
            }

            // The wall dialog is composed after the list, so it is drawn over the article content.
            ShowAppropriateWallDialog(
                articleViewModel,
                navController, uiState, onCancelPaywall, reloadAction,
            )
            // If article is null, toString() on the null id gives the text "null" rather than an
            // empty value.
            articleViewModel.updateCurrentArticleId(
                if (articleViewModel.requestedArticleId().isNotNullOrEmpty()) articleViewModel.requestedArticleId().toString() else uiState.article?.id.toString()
            )
        }

        else -> {}
    }
}

@Composable
fun getArticleAudioWidgetLearnMoreString(): AnnotatedString {
    val baseStyle = MaterialTheme.typography.audioWidgetBody.copy(
        color = MaterialTheme.colorScheme.audioWidgetText,
    )
    return buildAnnotatedString {
        // The tag spans both appended pieces until pop(), so a lookup by this tag covers the
        // underlined text and the plain suffix alike.
        pushStringAnnotation("audioLearnMoreTag", "")
        // Only the string resource is underlined; the suffix below keeps the base style.
        withStyle(baseStyle.copy(textDecoration = TextDecoration.Underline).toSpanStyle()) {
            append(stringResource(R.string.ai_disclaimer_message_second))
        }
        withStyle(baseStyle.toSpanStyle()) {
            append(" about audio")
        }
        pop()
    }
}

@Composable
fun ArticleListParagraph(item: ArticleSection.ListParagraph) {
}

/**
 * Both a null model and a null title give an empty string.
 */
fun getArticleTitle(model: ArticleModel?): String = model?.title ?: ""
