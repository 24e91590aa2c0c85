/*
 * Renders one article screen in Jetpack Compose. ArticleScreenContent picks a layout from the
 * ArticleUiState (loading, error, web view or native content), and for native content it lays the
 * article's sections out in a LazyColumn, giving each section type its own composable. User
 * actions leave through the callback parameters and through ArticleViewModel events. Playback
 * state is shared through PlaybackHolder and the PlayerState passed in, so the audio icon handler
 * and the playing-index effect pause one player before the other plays. For analytics, sections
 * and authors are parsed from the article's omniture data and sent to Tracker each time the native
 * branch composes.
 */
package com.telravex.android.ui.compose.article

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.media3.session.MediaController
import androidx.navigation.NavController
import com.raltanor.video.ArcMediaPlayer
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.ArticleAccessLevelTypes
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.ArticleType
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiState
import com.telravex.headliner.R
import ui.compose.common.DefaultErrorScreen
import ui.compose.common.LoadingScreen
import ui.compose.common.WebViewCompose
import locals.LocalFontFactor
import articlescreen.PlaybackHolder
import theme.audioWidgetBody
import theme.audioWidgetText
import articles.isNotNullOrEmpty
import app.article.elements.OnArticleNewsletter
import app.article6.ArticleViewModel
import ads.AdBanner
import ui.compose.common.AdvertViewBanner
import analytics.AnalyticsTracker
import androidx.compose.material3.Divider
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import audio.PlayerState
import audio.pausePlayback
import audio.startPlayback
import com.telravex.android.domain.model.ArticleMime
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiEvent
import components.ArticleStyledText
import ui.compose.common.HtmlText
import components.VerticalSpacer
import locals.LocalFontScale
import app.util2.toTitleCase
import app.ui.theme.getGrey200
import app.ui.theme.getGrey700
import app.ui.theme.getGrey800
import app.ui.theme.prattNovaBoldHeadlineMedium
import app.ui.theme.prattNovaRegularTitleLarge
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.sp
import ui.compose.common.CoilImage
import articles.isNonEmptyCollection
import theme.articleLinkDescription
import theme.articleLinkTitle
import theme.articleTitle
import theme.gray6
import theme.leftRailSectionHeader
import theme.linkListCommentDescription
import theme.tileTitle
import videoplayer.imageOfVideoArticleScreen
import videoplayer.videoPlayer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.telravex.android.domain.model.ArticleListItem
import ui.compose.common.CoilImage as coilImage
import ui.compose.common.RightImageItem
import components.spacer
import ui.compose.common.styledText
import ui.compose.common.TextOnlyItem
import app.ui.theme.googleSansLabelMedium
import app.ui.theme.googleSansRegularTitleSmall
import app.ui.theme.grey200
import app.ui.theme.grey800
import app.util2.launchLogin
import com.telravex.android.domain.model.LabelStyle
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import ui.compose.common.HtmlFragmentCompose
import components.StyledText
import java.util.Locale
import theme.alertLabelColor
import theme.dividerColor
import theme.kicker
import theme.labelColor

/**
 * Top-level article renderer with one branch per ArticleUiState case. It is the only place here
 * that wires the view model, players and callbacks into the per-section composables below, and
 * each native row receives only the callbacks its section type needs.
 */
@Composable
fun ArticleScreenContent(
    paddingValues: PaddingValues,
    articleViewModel: ArticleViewModel,
    navController: NavController,
    playerState: PlayerState?,
    uiState: ArticleUiState,
    articleAudioUiState: ArticleAudioUiState,
    mediaController: androidx.media3.session.MediaController?,
    exoPlayer: ExoPlayer?,
    arcMediaPlayer: ArcMediaPlayer?,
    onPlayAudioClick: (Int, Long, Long) -> Unit,
    onPlayVideoClick: (Int, Long, Long) -> Unit,
    onPlaybackSpeedUpdated: (Float, Int) -> Unit,
    reloadAction: () -> Unit,
    onButtonClicked: (String?, String?, String?) -> Unit,
    onHyperlinkClicked: (link: String, startLine: Int, endLine: Int) -> Unit,
    onCancelPaywall: () -> Unit,
    onImageClicked: (url: String, caption: String) -> Unit,
    onImpressionChange: (key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit,
    onAdLoaded: (Int) -> Unit,
    onAdFailedToLoad: (Int) -> Unit,
    onExpandButtonClicked: (Boolean) -> Unit,
    onAudioComplete: () -> Unit
) {
    // Any state type not listed falls to the empty else branch and draws nothing.
    when (uiState) {
        is ArticleUiState.Loading -> {
            LoadingScreen()
        }

        is ArticleUiState.AutoReload -> {
            // Draws nothing. reloadAction is called straight from composition, so it is called
            // each time this branch composes.
            reloadAction.invoke()
        }

        is ArticleUiState.IsError -> {
            // Here reloadAction is handed to the error screen instead of being called.
            DefaultErrorScreen(
                modifier = Modifier.fillMaxWidth(),
                reloadAction = reloadAction
            )
        }

        is ArticleUiState.WebViewUrl -> {
            // Only the top inset is applied in this branch, while the native branch pads on every
            // side.
            Surface(
                modifier = Modifier.padding(top = paddingValues.calculateTopPadding()),
            ) {
                WebViewCompose(uiState.url)
            }
            // Called with the same arguments in both the web view and native branches.
            ShowAppropriateWallDialog(
                articleViewModel,
                navController, uiState, onCancelPaywall, reloadAction,
            )
            // Keeps the view model's articleId when isNotNullOrEmpty holds for it, and otherwise
            // takes the web view state's id.
            articleViewModel.articleId =
                if (articleViewModel.articleId.isNotNullOrEmpty()) articleViewModel.articleId.toString() else uiState.id
        }

        is ArticleUiState.NativeContent -> {
            // Read once here and passed both to Tracker and to the audio toggle action built for
            // audio rows.
            val currentContext: Context = LocalContext.current
            var coordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
            // These three Tracker calls run during composition, so they repeat whenever this
            // branch recomposes. A null article reports an empty URL and title through the helpers
            // below.
            Tracker.trackView(currentContext, publishedUrlOf(uiState.article), getArticleTitle(uiState.article))
            // Example: a directory of "news/world-news" is sent as the sections "news" and
            // "worldnews".
            Tracker.setSections(parseArticleDirectories(uiState.article))
            Tracker.setAuthors(parseArticleAuthors(uiState.article))

            // Remembered, so the scroll position survives recomposition of this branch.
            val lazyListState = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()
            val currentlyPlayingIndex = uiState.currentlyPlayingIndex
            val playPositions = uiState.playPositions
            val playSpeedPositions = uiState.playSpeedPositions
            // Only Article and Gallery types produce rows: an article shows its items and a
            // gallery shows its images. A null article or any other type gives an empty list.
            // Inside both branches uiState.article is non-null, because its type matched.
            val listItems: List<ArticleSection> = when (uiState.article?.type) {
                ArticleType.Article -> uiState.article.items
                ArticleType.Gallery -> uiState.article.images
                else -> listOf()
            }
            // False for a null article and for every access level other than PaidOnly. It is
            // passed to ArticleDate together with the subscriber status.
            val isPaidArticle = uiState.article?.accessLevelTypes == ArticleAccessLevelTypes.PaidOnly

            // Pause the player that does not belong to the item now playing.
            LaunchedEffect(uiState.currentlyPlayingIndex) {
                // The effect restarts whenever currentlyPlayingIndex changes. A null index means
                // nothing is playing, so the video player is paused.
                if (currentlyPlayingIndex == null) {
                    arcMediaPlayer?.pause()
                } else {
                    // Precondition: a non-null index must lie inside listItems, or this lookup
                    // throws. Audio rows pause the video player, video rows pause the audio
                    // player, and any other type leaves both players alone.
                    when (listItems[currentlyPlayingIndex]) {
                        is ArticleSection.Audio -> arcMediaPlayer?.pause()
                        is ArticleSection.Video -> {
                            // A video plays: the article's audio pauses, tracked by PlaybackService with the source "system".
                            PlaybackHolder.setCurrentUrl("system")
                            // The current URL is switched to "system" before the audio player is
                            // paused.
                            playerState?.player?.pause()
                        }

                        else -> {}
                    }
                }
            }

            // Provides uiState.fontFactor to everything composed inside the list.
            CompositionLocalProvider(LocalFontFactor provides uiState.fontFactor) {
                // Unlike the web view branch, every side of paddingValues applies here.
                Surface(
                    modifier = Modifier
                        .padding(paddingValues)
                        .background(MaterialTheme.colorScheme.background),
                ) {
                    // Rows are keyed by position, because itemsIndexed gets no key. That index
                    // links a row to playPositions, currentlyPlayingIndex, adsViews and adsErrors.
                    // An audio row shows as playing only when the player's current media id equals
                    // the article audio's id and the player is playing. A video row starts from
                    // its saved position (0 when there is none) and never autoplays. For ad rows,
                    // an adsErrors entry of null sets the label flag, true sets the border flag
                    // and false clears both; the failure code is dropped and the row index is
                    // reported instead.
                    LazyColumn(state = lazyListState) {
                        // The text, LinkList, ListParagraph, the newsletter sign-up card, the photos, audio, video and ad slots as the
                        // lowered item renderer (ArticleSectionItemContent) draws them; every other section type yields an empty row.
                        itemsIndexed(listItems) { index, listItem ->
                            when (listItem) {
                                is ArticleSection.Title -> ArticleTitle(listItem, onHyperlinkClicked, onImpressionChange, onItemDisposed)
                                is ArticleSection.Kicker -> ArticleKicker(listItem)
                                is ArticleSection.ByLine -> ArticleByLine(listItem)
                                is ArticleSection.Date -> ArticleDate(listItem, isPaidArticle, articleViewModel.isSubscriber())
                                is ArticleSection.Paragraph -> ArticleParagraph(listItem)
                                is ArticleSection.HtmlParagraph -> ArticleHtmlParagraph(listItem, onHyperlinkClicked, onImpressionChange, onItemDisposed)
                                is ArticleSection.Quote -> ArticleQuote(listItem, onHyperlinkClicked, onImpressionChange, onItemDisposed)
                                is ArticleSection.PullQuote -> ArticlePullQuote(listItem, onHyperlinkClicked, onImpressionChange, onItemDisposed)
                                is ArticleSection.HtmlList -> ArticleHtmlList(listItem, onHyperlinkClicked, onImpressionChange, onItemDisposed)

                                is ArticleSection.LinkList -> ArticleLinkList(
                                    listItem,
                                    onImageClicked,
                                    onButtonClicked,
                                    onItemDisposed,
                                    onImpressionChange,
                                    onHyperlinkClicked,
                                )

                                is ArticleSection.ListParagraph -> ArticleListParagraph(listItem)

                                is ArticleSection.Image -> ArticleImage(listItem, onImageClicked)

                                is ArticleSection.Gallery -> ArticleGallery(listItem, uiState.isGalleryExpanded, { image, _ -> onImageClicked(image.url, image.caption) }, onExpandButtonClicked)

                                is ArticleSection.Audio -> ArticleAudioWidget(
                                    playerState?.currentMediaItem?.mediaId == articleAudioUiState.mediaId && playerState?.isPlaying == true,
                                    uiState.article?.isPodcast() == false,
                                    uiState.article?.articleAudioFile?.duration,
                                    AudioPlayerToggleAction(articleViewModel, playerState, currentContext, uiState, articleAudioUiState, mediaController),
                                    LearnMoreAction(articleViewModel, navController)
                                )

                                is ArticleSection.Video -> ArticleVideo(
                                    listItem, arcMediaPlayer, uiState.playPositions?.get(index)?.toInt() ?: 0, index == currentlyPlayingIndex,
                                    autoPlay = false, onClick = PlaybackPositionAction(onPlayVideoClick, index, exoPlayer, arcMediaPlayer)
                                )

                                is ArticleSection.Youtube -> ArticleYoutube(listItem)

                                is ArticleSection.OnArticleNewsletter -> OnArticleNewsletter(
                                    listItem,
                                    Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                                    NewsletterSignUpAction(articleViewModel, listItem),
                                    NewsletterUnsubscribeAction(articleViewModel, listItem),
                                    NewsletterSubscribeAction(articleViewModel, listItem),
                                )

                                // the lowered item renderer's ad slot: a null error entry shows the placeholder, true leaves it empty
                                is ArticleSection.ArticleAd -> ArticleAdComposable(
                                    index, uiState.adsViews[index], listItem,
                                    uiState.adsErrors[index] == null, uiState.adsErrors[index] == true,
                                    articleViewModel.getUserTierName(),
                                    { onAdLoaded(index) }, { onAdFailedToLoad(index) }, {}, {}, {}
                                )

                                else -> {}
                            }
                        }
                    }
                }
            }

            // Called again after the list, so both content branches compose the same wall dialog.
            ShowAppropriateWallDialog(
                articleViewModel,
                navController, uiState, onCancelPaywall, reloadAction,
            )
            // Uses the same articleId rule as the web view branch, but the fallback comes from the
            // article's own id.
            articleViewModel.articleId =
                if (articleViewModel.articleId.isNotNullOrEmpty()) articleViewModel.articleId.toString() else uiState.article?.id.toString()
        }

        else -> {}
    }
}

/**
 * Builds the learn-more text: the string resource underlined, followed by " about audio" in the
 * plain style. Both runs sit under one "audioLearnMoreTag" annotation, so a click anywhere in the
 * text can be matched by that tag.
 */
@Composable
fun getArticleAudioWidgetLearnMoreString(): AnnotatedString {
    val baseStyle = MaterialTheme.typography.audioWidgetBody.copy(
        color = MaterialTheme.colorScheme.audioWidgetText,
    )
    return buildAnnotatedString {
        // The annotation opened here stays open until pop(), so it covers both appended runs.
        pushStringAnnotation("audioLearnMoreTag", "")
        withStyle(baseStyle.copy(textDecoration = TextDecoration.Underline).toSpanStyle()) {
            append(stringResource(R.string.ai_disclaimer_message_second))
        }
        withStyle(baseStyle.toSpanStyle()) {
            append(" about audio")
        }
        // Closes the annotation pushed above.
        pop()
    }
}

/**
 * The body is empty, so ListParagraph rows in the list take no space.
 */
@Composable
fun ArticleListParagraph(item: ArticleSection.ListParagraph) {
}

/**
 * A null model or a null title gives an empty string.
 */
fun getArticleTitle(model: ArticleModel?): String = model?.title ?: ""

// Strips role prefixes such as "photography by" from each author.
private fun parseArticleAuthors(article: ArticleModel?): List<String> {
    // A null article, omniture or contentAuthor yields an empty list. Any exception thrown while
    // parsing is printed and also yields an empty list.
    return try {
        // Each semicolon-separated author is lowercased, has every hyphen removed and the listed
        // role phrases deleted, and is then trimmed and title-cased. distinct drops repeats after
        // this cleaning. Example: "Reporting by Ab Cd;Ab Cd" gives "ab cd" twice before title
        // casing, so one entry remains. Removing hyphens also joins hyphenated names into one
        // word.
        article?.omniture?.contentAuthor?.split(";")
            ?.map {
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
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
}

private fun parseArticleDirectories(article: ArticleModel?): List<String> {
    // The directory path is split on "/", and a segment is kept only when isNotNullOrEmpty holds
    // for it. Each kept segment is trimmed and has its hyphens removed; for example,
    // "news/world-news" gives "news" and "worldnews". Any exception is printed and yields an empty
    // list.
    return try {
        article?.omniture?.additionalProperties?.directory?.split("/")?.filter { it.isNotNullOrEmpty() }
            ?.map { it.trim().replace("-", "") } ?: emptyList()
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
}

/**
 * A null article or a null publishedUrl gives an empty string.
 */
internal fun publishedUrlOf(article: ArticleModel?): String {
    return article?.publishedUrl ?: ""
}

/**
 * Handles a tap on the article audio icon. It does nothing unless isNotNullOrEmpty holds for the
 * audio media URL. Otherwise it first saves the video player's position in the view model and
 * pauses that player, and only then handles the audio.
 */
fun onAudioIconClick(
    context: Context,
    articleViewModel: ArticleViewModel,
    articleUiState: ArticleUiState,
    articleAudioUiState: ArticleAudioUiState,
    playerState: PlayerState?,
    mediaController: MediaController?,
    currentDeepLink: String
) {
    if (articleAudioUiState.mediaUrl.isNotNullOrEmpty()) {
        val arcPlayer = PlaybackHolder.getArcPlayer()
        // The position is saved before the pause below. With no video player, 0 is stored.
        articleViewModel.updateVideoPosition(arcPlayer?.playerPosition ?: 0L)

        // getArcPlayer is read a second time here; a null player leaves nothing to pause.
        PlaybackHolder.getArcPlayer()?.pause()

        // When newsletters are disabled and the article is not a podcast, the tap either pauses
        // this article's playing audio or passes OnAudioIconClick to the view model. Either way it
        // returns before the direct playback code below.
        if (!articleViewModel.newslettersEnabled) {
            // Any state other than ArticleUiState.Content gives a null article, which also takes
            // this route.
            val article = (articleUiState as? ArticleUiState.Content)?.article
            if (article == null || !article.isPodcast()) {
                // True only when the player's current media item is this article's audio and the
                // player is playing.
                val isCurrentLoaded =
                    playerState?.currentMediaItem?.mediaId == articleAudioUiState.mediaId && playerState?.isPlaying == true
                if (isCurrentLoaded) {
                    pausePlayback(mediaController)
                    return
                }
                // This audio is not playing yet, so the view model's audio event handling decides
                // what happens next.
                articleViewModel.onArticleAudioUiEvent(ArticleAudioUiEvent.OnAudioIconClick)
                return
            }
        }
        // Reached when newsletters are enabled or the article is a podcast. The deep link is
        // recorded as the current URL before playback is paused or started.
        PlaybackHolder.setCurrentUrl(currentDeepLink)
        // Compares only the media id; the play state is checked on the next line.
        val isLoaded = playerState?.currentMediaItem?.mediaId == articleAudioUiState.mediaId
        // Pauses only when this audio is loaded and playing. Any other case, including loaded but
        // paused, starts playback and passes the Content article along.
        if (isLoaded && playerState?.isPlaying == true) {
            pausePlayback(mediaController)
        } else if (mediaController != null) {
            // A null mediaController starts nothing.
            startPlayback(
                mediaController,
                context,
                articleAudioUiState.mediaId,
                articleAudioUiState.mediaUrl,
                (articleUiState as? ArticleUiState.Content)?.article
            )
        }
    }
}

/**
 * Draws a plain paragraph in the regular title style, padded 16 on the sides and at the top.
 * Unlike ArticleTitle, it has no HTML path and no link or impression callbacks.
 */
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

/**
 * Draws the title with an 8dp spacer above and a divider below. HTML titles go through HtmlText
 * and receive the link and impression callbacks; other titles use ArticleStyledText, which
 * receives neither.
 */
@Composable
fun ArticleTitle(
    title: ArticleSection.Title,
    onHyperlinkClicked: (link: String, startLine: Int, endLine: Int) -> Unit,
    onImpressionChange: (key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit
) {
    VerticalSpacer(height = 8.dp)
    if (title.mime is ArticleMime.TextHtml) {
        // Size and line spacing are the style's raw values multiplied by LocalFontScale. For
        // example, a 28 sp style at a scale of 1.2 passes 33.6.
        HtmlText(
            text = title.content,
            textSize = MaterialTheme.typography.prattNovaBoldHeadlineMedium().fontSize.value * LocalFontScale.current,
            lineSpacing = MaterialTheme.typography.prattNovaBoldHeadlineMedium().lineHeight.value * LocalFontScale.current,
            color = MaterialTheme.colorScheme.getGrey800().toArgb(),
            onLinkClick = onHyperlinkClicked,
            onLinkItem = onImpressionChange,
            onItemDisposed = onItemDisposed
        )
    } else {
        // The title test tag is set only on this non-HTML path.
        ArticleStyledText(
            content = title.content,
            style = MaterialTheme.typography.prattNovaBoldHeadlineMedium(),
            color = MaterialTheme.colorScheme.getGrey800(),
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.padding_16))
                .testTag("article_detail_title_text")
        )
    }
    // The divider is inset 16dp on each side and sits 16dp below the title.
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

/**
 * Shows a banner only when a banner view exists and the screen is wider than the ad; otherwise the
 * slot draws nothing. shouldShowAdLabel feeds isPlaceholder, shouldShowContentBorder feeds
 * isDisabled, and onAdFailedToLoad receives the code of the load error.
 */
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
    // .dp.value returns screenWidthDp unchanged, so this holds the width in dp units, and it is
    // compared with the ad's width as a plain number. Example: a 360 dp screen shows an ad 320
    // wide but hides one 360 wide, because the test is strict.
    val screenWidthPixel =
        configuration.screenWidthDp.dp.value.toInt()
    if (sectionAdBanner != null && screenWidthPixel > articleAd.details.size.width) {
        // The row at index 0 gets no top padding; every other ad row gets 24dp.
        AdvertViewBanner(
            adView = sectionAdBanner,
            details = articleAd.details,
            isPlaceholder = shouldShowAdLabel,
            isDisabled = shouldShowContentBorder,
            rgcg = rgcg,
            modifier = Modifier
                .padding(top = if (index == 0) 0.dp else 24.dp),
            onAdLoaded = onAdLoaded,
            onAdFailedToLoad = { onAdFailedToLoad(it.code) },
            onAdOpened = onAdOpened,
            onAdClicked = onAdClicked,
            onAdClosed = onAdClosed
        )
    }
}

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
        // remember has no keys, so the ratio is fixed the first time this call is composed.
        // Example: a 1920 by 1080 video gives about 1.78.
        mutableFloatStateOf(
            if (video.height == 0F || video.width == 0F) {
                16f / 9
            } else {
                video.width / video.height
            }
        )
    }

    // Used only for the thumbnail shown by videoPlayer.
    val containerModifier = Modifier
        .aspectRatio(aspectRatio)
        .padding(
            top = dimensionResource(R.dimen.padding_8)
        )

    // The thumbnail's click and onThumbnailClick both run onClick. position is passed as
    // thumbnailPosition; when omitted, it defaults to the player's current position, or 0 when
    // there is no player.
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

    // The caption is drawn below the player in every case and uses the same test tag as image
    // captions.
    Caption(
        content = video.caption,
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

/**
 * Draws a titled column of link rows, and draws nothing when the item list fails
 * isNonEmptyCollection. Each row holds a text column weighted 0.6 and, when the link has an image
 * URL, a thumbnail weighted 0.4 on the right.
 */
@Composable
fun ArticleReadingListLinkList(
    item: ArticleSection.LinkList,
    onImageClicked: (String?, ArticleSection.LinkList.Item) -> Unit,
    onLinkClicked: (String?) -> Unit,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit,
    onImpressionChange: (key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit
) {
    if (item.items.isNonEmptyCollection()) {
        // Supplies only the font size and line height of link text: READING_LIST uses
        // articleTitle's metrics and every other subtype uses articleLinkDescription's.
        val style = when (item.subtype) {
            ArticleSection.LinkList.Subtype.READING_LIST -> MaterialTheme.typography.articleTitle
            else -> MaterialTheme.typography.articleLinkDescription
        }
        // Both branches return articleLinkDescription, so link text always uses that style, with
        // size and line height taken from style.
        val linkTextStyle = when (item.subtype) {
            ArticleSection.LinkList.Subtype.READING_LIST -> MaterialTheme.typography.articleLinkDescription
            else -> MaterialTheme.typography.articleLinkDescription
        }
        // Text appearance passed to HtmlText for descriptions: PR_7 for the three reader subtypes
        // and PR_6 for the rest.
        val resId = when (item.subtype) {
            ArticleSection.LinkList.Subtype.FROM_OUR_READERS_QA,
            ArticleSection.LinkList.Subtype.FROM_OUR_READERS_COMMENTS,
            ArticleSection.LinkList.Subtype.FROM_OUR_READERS_RECOMMENDATIONS -> R.style.PR_7
            else -> R.style.PR_6
        }
        // Supplies the description's font size and line spacing, split by the same subtypes as
        // resId.
        val titleTextStyle = when (item.subtype) {
            ArticleSection.LinkList.Subtype.FROM_OUR_READERS_QA,
            ArticleSection.LinkList.Subtype.FROM_OUR_READERS_COMMENTS,
            ArticleSection.LinkList.Subtype.FROM_OUR_READERS_RECOMMENDATIONS -> MaterialTheme.typography.linkListCommentDescription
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
                // Every list title of this version; the budget lists' tile title is another version's (no such subtypes here).
                style = MaterialTheme.typography.leftRailSectionHeader,
                color = MaterialTheme.colorScheme.gray6,
                modifier = Modifier
                    .padding(
                        bottom = 16.dp
                    )
            )
            // The last row gets 8dp of bottom padding and every other row gets 24dp.
            item.items.forEachIndexed { index, link ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = if (index == item.items.lastIndex) 8.dp else 24.dp
                        ),
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier.weight(0.6f)
                    ) {
                        // Link text is skipped for the two comment item subtypes; those rows can
                        // still show their description below.
                        if (link.content.isNotNullOrEmpty() &&
                            link.subtype != ArticleSection.LinkList.Item.ItemSubtype.FROM_OUR_READERS_COMMENTS_DESCRIPTION &&
                            link.subtype != ArticleSection.LinkList.Item.ItemSubtype.FROM_OUR_READERS_COMMENTS_COMMENT
                        ) {
                            // Underlined only when the link has a URL, but the click handler
                            // always runs and passes link.url as it is, even when it is null.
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
                                        onLinkClicked(link.url)
                                    }
                            )
                        }
                        if (link.description?.content.isNotNullOrEmpty()) {
                            // Links inside the description report only their URL; the two line
                            // arguments are dropped.
                            HtmlText(
                                text = link.description?.content,
                                textSize = titleTextStyle.fontSize.value * LocalFontScale.current,
                                lineSpacing = titleTextStyle.lineHeight.value * LocalFontScale.current,
                                color = MaterialTheme.colorScheme.gray6.toArgb(),
                                textAppearance = resId,
                                onLinkClick = { url, _, _ ->
                                    onLinkClicked(url)
                                },
                                onLinkItem = onImpressionChange,
                                onItemDisposed = onItemDisposed
                            )
                        }
                    }
                    if (link.image?.url.isNotNullOrEmpty()) {
                        // Width of the laid-out image, used to pick a matching thumbnail size.
                        var imageWidth by remember { mutableIntStateOf(0) }
                        // The first composition asks for a thumbnail at width 0. After layout
                        // reports the real width, imageWidth changes and the URL is recomputed for
                        // that width. The list title serves as the content description, and a null
                        // image is already excluded by the check above.
                        CoilImage(
                            (link.image?.getThumbnailImageUrl(imageWidth)).toString(),
                            item.title,
                            Modifier
                                .weight(0.4f)
                                .clickable {
                                    // Passes the full image URL, not the thumbnail URL, together
                                    // with the link item.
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

/**
 * Calls function only when isNotNullOrEmpty holds for the URL, passing the URL and the content,
 * with an empty string for null content.
 */
fun onLinkItemClick(item: ArticleSection.LinkList.Item, function: (String, String) -> Unit) {
    if (item.url.isNotNullOrEmpty()) function(item.url ?: "", item.content ?: "")
}

/**
 * Draws the byline: an author row first, then optional location and credit lines.
 */
@Composable
fun ArticleByLine(item: ArticleSection.ByLine) {

    // Span styles with their font sizes scaled by the app's font scale
    val titleStyle = MaterialTheme.typography.googleSansRegularTitleSmall().toSpanStyle().copy(
        fontSize = (MaterialTheme.typography.googleSansRegularTitleSmall().fontSize.value * LocalFontScale.current).sp
    )

    val subtitleStyle = MaterialTheme.typography.googleSansLabelMedium().toSpanStyle().copy(
        fontSize = (MaterialTheme.typography.googleSansLabelMedium().fontSize.value * LocalFontScale.current).sp
    )
    // With no authors the row is left out, but location and credit can still appear.
    if (item.authors.isNotEmpty()) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp).padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A single author gets a photo and a beat; several authors show names only.
            if (item.authors.size == 1) {
                val author = item.authors.first()
                // The photo is 40dp wide, clipped round and followed by an 8dp spacer. Without a
                // photo, neither the photo nor the spacer appears.
                author.photo?.run {
                    coilImage(
                        this,
                        author.name,
                        modifier = Modifier.width(40.dp).clip(RoundedCornerShape(40.dp)),
                        contentScale = ContentScale.Crop
                    )
                    spacer(8.dp)
                }

                Text(
                    text = buildAnnotatedString {
                        author.name?.run {
                            withStyle(subtitleStyle) {
                                append(this@run.uppercase().trim())
                            }
                        }
                        // The comma appears only when both the name and the beat are present.
                        // Example: a name "ab cd" and a beat "Reporter " give "AB CD, Reporter".
                        if ((author.name != null) && (author.beat != null)) withStyle(
                            subtitleStyle
                        ) {
                            append(", ")
                        }
                        author.beat?.run {
                            withStyle(titleStyle) {
                                append(this@run.trim())
                            }
                        }
                    },
                    color = MaterialTheme.colorScheme.grey800,
                    lineHeight = (MaterialTheme.typography.googleSansLabelMedium().lineHeight.value * LocalFontScale.current).sp
                )
            } else {
                Text(
                    text = buildAnnotatedString {
                        // Two authors give "A and B", with the names uppercased and null names
                        // shown as empty.
                        if (item.authors.size == 2) {
                            withStyle(subtitleStyle) {
                                append((item.authors[0].name ?: "").uppercase().trim())
                            }
                            withStyle(titleStyle) {
                                append(" and ")
                            }
                            withStyle(subtitleStyle) {
                                append((item.authors[1].name ?: "").uppercase().trim())
                            }
                        } else {
                            // Three or more authors get ", " after every name except the last two,
                            // " and " between the final pair, and nothing after the last name. For
                            // example, three authors give "A, B and C".
                            item.authors.forEachIndexed { index, author ->
                                withStyle(subtitleStyle) {
                                    append((author.name ?: "").uppercase().trim())
                                }
                                withStyle(titleStyle) {
                                    when {
                                        index == item.authors.size - 2 -> {
                                            append(" and ")
                                        }

                                        index < item.authors.size - 2 -> {
                                            append(", ")
                                        }
                                    }
                                }
                            }
                        }
                    },
                    color = MaterialTheme.colorScheme.grey800,
                    lineHeight = (MaterialTheme.typography.googleSansLabelMedium().lineHeight.value * LocalFontScale.current).sp
                )
            }
        }
    }


    // Rendered even when the author list is empty. The offset moves the drawing 8dp down but
    // leaves the measured size unchanged.
    if (item.location != null || item.credit != null) {
        Column(
            modifier = Modifier.offset(y = 8.dp)
        ) {
            item.location?.run {
                styledText(
                    text = this,
                    style = MaterialTheme.typography.googleSansRegularTitleSmall(),
                    color = MaterialTheme.colorScheme.grey800,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }

            item.credit?.run {
                styledText(
                    text = this,
                    style = MaterialTheme.typography.googleSansRegularTitleSmall(),
                    color = MaterialTheme.colorScheme.grey800,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }

        }

    }

}

/**
 * Draws a recommended article row that is clickable as a whole and ends with a divider. darkTheme
 * is passed as checkPaid to both item kinds, and the fourth argument is always false.
 */
@Composable
fun RecommendedArticle(model: ArticleListItem.ArticleModel, darkTheme: Boolean, click: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = click)
    ) {
        val image = model.image
        when {
           image != null -> RightImageItem(
                item = model,
                imageModel = image,
                checkPaid = darkTheme,
                false
            )

            else -> TextOnlyItem(item = model, checkPaid = darkTheme, false)
        }

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.grey200,
        )
    }
}

/**
 * Draws an image with its caption and a divider, and draws nothing at all when the URL is empty.
 * The aspect ratio is width over height, fixed at first composition.
 */
@Composable
fun ArticleImage(
    item: ArticleSection.Image,
    onImageClicked: (String, String) -> Unit,
) {
    // Fall back to 16:9 when the image has no dimensions.
    val aspectRatio by remember {
        mutableFloatStateOf(
            if (item.height == 0f || item.width == 0f) 1.7777778f else item.width / item.height
        )
    }
    if (item.url.isNotEmpty()) {
        // A click passes the URL and the caption. focalPoints and authToken go to CoilImage with
        // the URL.
        CoilImage(
            item.url,
            item.caption,
            Modifier
                .clickable { onImageClicked(item.url, item.caption) }
                .padding(top = dimensionResource(R.dimen.padding_8))
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .testTag("article_detail_image_img"),
            item.focalPoints,
            item.authToken,
        )
        Caption(
            item.caption,
            Modifier
                .padding(16.dp)
                .testTag("article_detail_img_caption_text"),
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 8.dp),
            color = MaterialTheme.colorScheme.dividerColor,
        )
    }
}

/**
 * This function and onGiftCancelDialogClosed send the same OnCancelClick event of the
 * no-remaining-gift dialog.
 */
fun onNoRemainingGiftConfirm(viewModel: ArticleViewModel) {
    viewModel.onBririRaUiEvent(BririRaUiEvents.NoRemainingGiftDialog.OnCancelClick)
}

fun onGiftCancelDialogClosed(viewModel: ArticleViewModel) {
    viewModel.onBririRaUiEvent(BririRaUiEvents.NoRemainingGiftDialog.OnCancelClick)
}

/**
 * Sends only the register dialog's close event.
 */
fun onAudioRegisterDialogClosed(viewModel: ArticleViewModel) {
    viewModel.onArticleAudioUiEvent(ArticleAudioUiEvent.RegisterDialogUiEvent.OnCloseClick)
}

/**
 * Embeds the item's HTML with a fixed base URL, padded 16dp at the top and on the sides.
 */
@Composable
fun ArticleInstagram(item: ArticleSection.Instagram) {
    HtmlFragmentCompose(
        item.content.html,
        Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp),
        baseUrl = "https://www.instagram.com/",
    )
}

/**
 * Records the login click with the view model before opening login; both callbacks given to
 * launchLogin are empty.
 */
fun onAudioLogInClicked(viewModel: ArticleViewModel, context: Context) {
    viewModel.onArticleAudioUiEvent(ArticleAudioUiEvent.RegisterDialogUiEvent.OnLogInClick)
    launchLogin(context, {}, {})
}

/**
 * The text is uppercased with Locale.ROOT, so the result does not depend on the device locale. The
 * ALERT style gets the alert colour and every other style gets the label colour.
 */
@Composable
fun ArticleKicker(item: ArticleSection.Kicker) {
    StyledText(
        item.content.uppercase(Locale.ROOT),
        MaterialTheme.typography.kicker,
        when (item.style) {
            LabelStyle.ALERT -> MaterialTheme.colorScheme.alertLabelColor
            else -> MaterialTheme.colorScheme.labelColor
        },
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp),
    )
}

/**
 * The continue event is sent first, then the app navigates to the Register route.
 */
fun onRegisterContinueClicked(viewModel: ArticleViewModel, navController: NavController) {
    viewModel.onArticleAudioUiEvent(ArticleAudioUiEvent.RegisterDialogUiEvent.OnContinueClick)
    navController.navigate(Destination.Register.route())
}

// Renders a link list in the layout chosen by its subtype.
@Composable
fun ArticleLinkList(
    item: ArticleSection.LinkList,
    onImageClicked: (String, String) -> Unit,
    onButtonClick: (String?, String?, String) -> Unit,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit,
    onImpressionChange: (key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit,
    onHyperlinkClicked: (link: String, startLine: Int, endLine: Int) -> Unit,
) {
    // Each branch adapts onButtonClick by adding the subtype's title as its third argument; the
    // callout and reading-list routes pass null as the text.
    when (item.subtype) {
        // Checkmarked lists receive no callbacks.
        ArticleSection.LinkList.Subtype.CHECKMARKED_LIST -> ArticleCheckmarkedLinkList(item)

        ArticleSection.LinkList.Subtype.BUY_BUTTON_TOGGLE -> ArticleBuyButtonToggleLinkList(
            item,
            { url, text -> onButtonClick(url, text, item.subtype.title) },
        )

        ArticleSection.LinkList.Subtype.BUY_BUTTON_LIST -> ArticleBuyButtonListLinkList(
            item,
            { url, text -> onButtonClick(url, text, item.subtype.title) },
        )

        ArticleSection.LinkList.Subtype.CALLOUT -> ArticleCalloutLinkList(
            item,
            { url -> onButtonClick(url, null, item.subtype.title) },
            onItemDisposed,
            onImpressionChange,
            onHyperlinkClicked,
        )

        // These six subtypes share the reading-list layout. The image adapter turns a null URL or
        // caption into an empty string before calling onImageClicked.
        ArticleSection.LinkList.Subtype.MORE_FROM_THE_GLOBE,
        ArticleSection.LinkList.Subtype.READING_LIST,
        ArticleSection.LinkList.Subtype.FROM_OUR_READERS_QA,
        ArticleSection.LinkList.Subtype.FROM_OUR_READERS_COMMENTS,
        ArticleSection.LinkList.Subtype.FROM_OUR_READERS_RECOMMENDATIONS,
        ArticleSection.LinkList.Subtype.SOCIAL_MEDIA_LINK_LIST -> ArticleReadingListLinkList(
            item,
            { url, link -> onImageClicked(url.orEmpty(), link.image?.caption.orEmpty()) },
            { url -> onButtonClick(url, null, item.subtype.title) },
            onItemDisposed,
            onImpressionChange,
        )
    }
}
