/*
 * Renders the native article screen as a lazily built list with a floating hide-photos button over
 * it. Invoking the object casts the UI state to NativeContent, remembers a content lambda keyed on
 * its inputs, and hands it to a LazyColumn driven by the caller's list state. The lambda adds
 * gallery title and date rows, one row per article section, and a recommended-links group whose
 * clicks vibrate, track and navigate. The list's layout coordinates are shared through
 * coordinatesState, and the scroll position decides whether the hide-photos button shows.
 */
package com.telravex.android.ui.compose.article

import analytics.AnalyticsTracker
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import app.article.mapper.vibrate
import app.article6.ArticleViewModel
import app.support.encodeUrlComponent
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.ArticleType
import com.telravex.android.domain.model.recommended.RecommendedContent
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiState
import com.telravex.headliner.R
import kotlinx.coroutines.CoroutineScope
import callbacks.ArticleCallback
import callbacks.ArticleWithTwoParamsCallback
import audio.PlayerState

/**
 * Holds every input of the native article screen so that calling the object draws it; no state is
 * kept beyond the constructor values.
 */
internal class ArticleContentLambda(
    private val listState: LazyListState,
    private val sections: List<ArticleSection>,
    private val uiState: ArticleUiState,
    private val onLinkClick: ArticleWithTwoParamsCallback,
    private val onCallout: ArticleCallback,
    private val onGalleryClick: (ArticleSection.Gallery, Int) -> Unit,
    private val isGalleryExpanded: Boolean,
    private val viewModel: ArticleViewModel,
    private val onSectionClick: (ArticleSection, Int) -> Unit,
    private val onRecommendedClick: ArticleWithTwoParamsCallback,
    private val playerState: PlayerState,
    private val audioState: ArticleAudioUiState,
    private val context: Context,
    private val analytics: AnalyticsTracker,
    private val navController: NavController,
    private val onPlayerAction: (PlayerAction) -> Unit,
    private val arcMediaPlayer: ArcMediaPlayer,
    private val selectedIndex: Int?,
    private val onTimeClick: ArticleWithTwoParamsCallback,
    private val exoPlayer: ExoPlayer,
    private val onHideClick: (Int) -> Unit,
    private val onSubscribe: (String) -> Unit,
    private val coordinatesState: MutableState<LayoutCoordinates?>,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Operator form lets callers write the object name followed by parentheses inside a
     * composable.
     */
    @Composable
    operator fun invoke() {
        renderArticleContent()
    }

    @Composable
    private fun renderArticleContent() {
        // Throws ClassCastException unless uiState is NativeContent, so callers must only use this
        // class for that state.
        val nativeContentState = uiState as ArticleUiState.NativeContent
        // No top padding when the article starts with a custom header
        val hasCustomHeader = sections.any { it is ArticleSection.CustomHeader }
        // Children of the Box stack in order, so the bottom-aligned Column below is drawn over the
        // list.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Remembering the lambda keeps the same LazyColumn content across recompositions; a
            // value read inside it but not listed as a key keeps its first value until some listed
            // key changes.
            val items: LazyListScope.() -> Unit =
                remember(
                    uiState,
                    onLinkClick,
                    onCallout,
                    onGalleryClick,
                    isGalleryExpanded,
                    viewModel,
                    onSectionClick,
                    onRecommendedClick,
                    playerState,
                    audioState,
                    context,
                    analytics,
                    navController,
                    onPlayerAction,
                    arcMediaPlayer,
                    selectedIndex,
                    onTimeClick,
                    exoPlayer,
                    onHideClick,
                    onSubscribe,
                    sections
                ) {
                    {
                        // Here this is the LazyListScope receiver, passed on so each item call
                        // adds a row to this LazyColumn.
                        buildLazyColumnContent(
                            uiState = uiState,
                            sections = sections,
                            viewModel = viewModel,
                            onLinkClick = onLinkClick,
                            onCallout = onCallout,
                            onGalleryClick = onGalleryClick,
                            isGalleryExpanded = isGalleryExpanded,
                            onSectionClick = onSectionClick,
                            onRecommendedClick = onRecommendedClick,
                            playerState = playerState,
                            audioState = audioState,
                            context = context,
                            analytics = analytics,
                            navController = navController,
                            onPlayerAction = onPlayerAction,
                            arcMediaPlayer = arcMediaPlayer,
                            selectedIndex = selectedIndex,
                            onTimeClick = onTimeClick,
                            exoPlayer = exoPlayer,
                            onHideClick = onHideClick,
                            onSubscribe = onSubscribe,
                            coordinatesState = coordinatesState,
                            lazyScope = this
                        )
                    }
                }
            // Each layout pass writes the list's coordinates into coordinatesState, which is also
            // handed to every section row.
            LazyColumn(
                modifier =
                    Modifier.onGloballyPositioned { coordinates ->
                        onCoordinatesChanged(coordinatesState, coordinates)
                    },
                content =
                    items,
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_8)),
                reverseLayout = false,
                state = listState,
                contentPadding = PaddingValues(top = if (hasCustomHeader) 0.dp else 12.dp, bottom = 16.dp),
            )
            // Bottom-centred overlay with 16dp bottom padding that holds the hide-photos button
            // above the list.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // derivedStateOf makes readers update only when the first visible index changes,
                // not on every pixel of scroll offset.
                val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
                // A gallery article's title and date items stand before the sections, so the list
                // index is two past the section's. getOrNull gives null outside sections, so an
                // out-of-range index just makes this false instead of throwing.
                val headerCount = if (nativeContentState.article?.type == ArticleType.Gallery) 2 else 0
                // For a gallery article, first visible index 3 checks sections[1], while index 1,
                // the date row, checks sections[-1], which gives null and so false.
                val isCorrectSlide by remember(headerCount) { derivedStateOf { sections.getOrNull(firstVisibleIndex - headerCount) is ArticleSection.Gallery } }
                // Shows the button only when a gallery section is at the top and the state says
                // galleries are expanded; the remember keys recompute it when either changes.
                val isGalleryItem = remember(isCorrectSlide, nativeContentState.isGalleryExpanded) {
                    isCorrectSlide && nativeContentState.isGalleryExpanded
                }
                // AnimatedVisibility animates the button in and out as isGalleryItem flips instead
                // of adding or removing it at once.
                AnimatedVisibility(visible = isGalleryItem) {
                    HidePhotosButtonContent(
                        coroutineScope,
                        listState,
                        onPlayerAction,
                        isCorrectSlide,
                        firstVisibleIndex
                    )
                }
            }
        }
    }

    /**
     * Writing the MutableState makes any composable that reads coordinatesState recompose with the
     * newest layout.
     */
    private fun onCoordinatesChanged(
        coordinatesState: MutableState<LayoutCoordinates?>,
        coordinates: LayoutCoordinates
    ) {
        coordinatesState.value = coordinates
    }

    /**
     * Adds rows in a fixed order: title and date for gallery articles only, then one row per
     * section, then the recommended-links group; section rows get their index in sections, not
     * their list position.
     */
    private fun buildLazyColumnContent(
        uiState: ArticleUiState,
        sections: List<ArticleSection>,
        viewModel: ArticleViewModel,
        onLinkClick: ArticleWithTwoParamsCallback,
        onCallout: ArticleCallback,
        onGalleryClick: Function2<ArticleSection.Gallery, Int, Unit>,
        isGalleryExpanded: Boolean,
        onSectionClick: Function2<ArticleSection, Int, Unit>,
        onRecommendedClick: ArticleWithTwoParamsCallback,
        playerState: PlayerState,
        audioState: ArticleAudioUiState,
        context: Context,
        analytics: AnalyticsTracker,
        navController: NavController,
        onPlayerAction: Function1<PlayerAction, Unit>,
        arcMediaPlayer: ArcMediaPlayer?,
        selectedIndex: Int?,
        onTimeClick: ArticleWithTwoParamsCallback,
        exoPlayer: ExoPlayer?,
        onHideClick: Function1<Int, Unit>,
        onSubscribe: Function1<String, Unit>,
        coordinatesState: MutableState<LayoutCoordinates?>,
        lazyScope: LazyListScope
    ) {
        // The same cast as in renderArticleContent, so this helper also requires NativeContent.
        val nativeContent = uiState as ArticleUiState.NativeContent

        // With a null article no header rows are added, and section rows start at list index 0.
        nativeContent.article?.let { article ->
            if (article.type == ArticleType.Gallery) {
                // Title is list row 0 and date is row 1, which is why headerCount is 2 for gallery
                // articles.
                lazyScope.item {
                    TitleItemContent(
                        uiState = uiState,
                        onLinkClick = onLinkClick,
                        onCallout = onCallout,
                        onGalleryClick = onGalleryClick
                    )
                }

                lazyScope.item {
                    DateItemContent(
                        uiState = uiState,
                        isGalleryExpanded = isGalleryExpanded,
                        viewModel = viewModel
                    )
                }
            }
        }
        // The element itself is not used here; each row gets the whole sections list plus its
        // index instead.
        lazyScope.itemsIndexed(sections) { index, _ ->
            ArticleSectionItemContent(
                sections = sections,
                onLinkClick = onLinkClick,
                onCallout = onCallout,
                onGalleryClick = onGalleryClick,
                isGalleryExpanded = isGalleryExpanded,
                viewModel = viewModel,
                onSectionClick = onSectionClick,
                onRecommendedClick = onRecommendedClick,
                uiState = uiState,
                playerState = playerState,
                audioState = audioState,
                context = context,
                analytics = analytics,
                navController = navController,
                onPlayerAction = onPlayerAction,
                arcMediaPlayer = arcMediaPlayer,
                selectedIndex = selectedIndex,
                onTimeClick = onTimeClick,
                exoPlayer = exoPlayer,
                onHideClick = onHideClick,
                onSubscribe = onSubscribe,
                coordinatesState = coordinatesState,
                index = index
            )
        }

        // Recommended rows come from recommendedArticlesUiState, with its loading flag and the
        // subscriber status passed through; a click opens the chosen article through
        // openRecommendedArticle.
        renderLinkListGroup(
            lazyScope = lazyScope,
            linkListItems = nativeContent.recommendedArticlesUiState.recommendedArticlesSections,
            isSubscriber = viewModel.isSubscriber,
            displayLoading = nativeContent.recommendedArticlesUiState.isLoading,
        ) { position, articleData, recommendedContent, rowIndex ->
            openRecommendedArticle(
                context = context,
                viewModel = viewModel,
                navController = navController,
                position = position,
                article = articleData,
                recommendedContent = recommendedContent,
                index = rowIndex,
            )
        }
    }

    /**
     * Runs in order: haptic feedback, recording the click with its position and row index, then
     * navigation to the article detail route.
     */
    private fun openRecommendedArticle(
        context: Context,
        viewModel: ArticleViewModel,
        navController: NavController,
        position: Int,
        article: ArticleListItem.ArticleModel,
        recommendedContent: RecommendedContent,
        index: Int,
    ) {
        vibrate(context)
        viewModel.trackRecommendedClick(article, recommendedContent, position, index)
        // Route arguments are, in order, the URL-encoded link or an empty string when url is null,
        // the id, and the timestamp and access level as strings.
        navController.navigate(
            Destination.HomeNewsDetailArticle.route(
                listOf(
                    article.url?.encodeUrlComponent().orEmpty(),
                    article.id,
                    "${article.timestamp}",
                    "${article.accessLevel}"
                )
            )
        )
    }
}
