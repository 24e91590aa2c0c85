/*
 * Builds the expanded audio player screen in Compose. basicAudioPlayer reads the current article
 * from PlaybackHolder and the current media item from PlayerState, then stacks a navigation row,
 * artwork, headline, seek bar, controls and disclaimers in a scrolling column. Playback actions go
 * straight to the media3 Player through seekTo, setPlaybackSpeed and togglePlayback, and most user
 * actions are recorded through AudioPlayerViewModel.trackClick. The tools menu follows
 * MoreMenuViewModel's uiStateFlow: phones show its articleToolsSheetState as bottom sheets through
 * showMoreMenu, and tablets show it as a drop-down anchored to the more button through
 * showMoreMenuTablet.
 */
package ui.audioplayer

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.navigation.NavHostController
import app.analytics.AudioPlayerViewModel
import app.article.mapper.AppCompositionLocals
import app.article.mapper.LocalIsTablet
import app.article.mapper.LocalIsUserInActiveOverlay
import app.article.mapper.LocalNavController
import app.article.mapper.forwardTarget
import app.article.mapper.rewindTarget
import app.article.mapper.toStandardArticle
import app.gallery.MoreMenuContent as MoreMenuSheet
import app.gallery.NoRemainingSendGiftContent as NoRemainingSendGiftSheet
import app.gallery.PodcastOptionsContent as PodcastOptionsSheet
import app.gallery.SendGiftContent as SendGiftSheet
import app.ui.theme.AppTypography
import app.ui.theme.OswaldTextStyles
import app.ui.theme.PlayerButtonIconColor
import app.ui.theme.googleSansRegularHeadlineSmall
import app.ui.theme.googleSansRegularTitleSmall
import app.ui.theme.grey200
import app.ui.theme.grey500
import app.ui.theme.grey800
import app.ui.theme.playerButtonBackgroundColor
import app.ui.theme.playerControlColor
import app.ui.theme.playerControlDisabledColor
import app.util2.IntentLauncher
import articlescreen.PlaybackHolder
import audio.PlayerState
import audio.togglePlayback
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.audioplayer.PlaybackSpeedItem
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.android.ui.state.moremenu.MoreMenuUiState
import com.telravex.headliner.R
import components.AppText
import components.VerticalSpacer
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ui.compose.common.BottomSheetDialog
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.PrimaryButton
import ui.compose.common.WheelPicker
import ui.locals.LocalIsHighlighted
import ui.moremenu.MoreMenuViewModel
import ui.theme.Green
import ui.theme.Grey200
import ui.theme.highlightedLabel
import ui.theme.iconTint
import ui.theme.label
import ui.theme.timeLabel

/**
 * The expanded audio player of the bottom bar: the article being played (from [PlaybackHolder]),
 * its seek bar, controls, disclaimers and the tools menu.
 */
@Composable
fun basicAudioPlayer(
    playerState: PlayerState?,
    analyticsTracker: AnalyticsTracker?,
    modifier: Modifier = Modifier,
    viewModel: AudioPlayerViewModel = hiltViewModel(),
    moreMenuViewModel: MoreMenuViewModel = hiltViewModel(),
    navController: NavHostController = LocalNavController.current,
    context: Context = LocalContext.current,
    dismissAction: () -> Unit,
) {
    // With no article in PlaybackHolder the player dismisses itself and emits nothing, so none of
    // the effects or children below run for that composition.
    val model: ArticleModel = PlaybackHolder.getArticle() ?: run {
        // Close the audio player if no article exists.
        dismissAction()
        return
    }
    // Unlike the missing-article case, a null playerState or a missing current media item renders
    // nothing but does not call dismissAction, so the host stays open until a media item arrives.
    val mediaItem = playerState?.currentMediaItem ?: return

    // The Article.Standard form feeds the navigation row and the more-menu sheets, while the raw
    // model still drives the image, headline, controls and disclaimers.
    val article: Article.Standard = model.toStandardArticle()

    // Keyed on Unit, so ordinary recompositions, such as the once-a-second seek bar updates, do
    // not report the open event again.
    ConfigChangeSafeLaunchedEffect(Unit) {
        viewModel.trackAudioPlayerOpen()
    }
    Column(
        modifier = modifier.systemBarsPadding().fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Top gap above the navigation row, placed outside the scrolling column so the row stays
        // fixed while the content scrolls.
        VerticalSpacer(height = 16.dp)

        // Dismisses before tracking, so the close click is recorded even though the player is
        // already going away.
        val closePlayer: () -> Unit = {
            dismissAction()
            viewModel.trackClick("main menu", "Close")
        }
        // Chooses the analytics id by whether the model is a podcast, passes it with the article
        // and model to moreMenuViewModel.closeMoreMenu, then records the tools click.
        val openTools: () -> Unit = {
            val analyticsId: String = if (model.isPodcast()) {
                "audio-player:tools:podcast"
            } else {
                "audio-player:tools:article"
            }
            moreMenuViewModel.closeMoreMenu(
                analyticsId = analyticsId,
                article = article,
                model = model,
            )
            viewModel.trackClick("main menu", "Open Tools")
        }
        // Gets the same 48.dp tablet side padding as the content column below, so the icons line
        // up with the content on tablets.
        BasicAudioPlayerNavigation(
            article = article,
            viewModel = moreMenuViewModel,
            context = context,
            modifier = Modifier.padding(horizontal = if (LocalIsTablet.current) 48.dp else 0.dp),
            onClose = closePlayer,
            onMore = openTools,
        )

        // Content is width-limited and side-padded on tablets.
        Column(
            modifier = Modifier
                .widthIn(max = if (LocalIsTablet.current) 900.dp else Dp.Unspecified)
                .padding(horizontal = if (LocalIsTablet.current) 48.dp else 0.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Artwork, headline, seek bar, controls and disclaimers share the width cap and scroll
            // together; their order here is their order on screen.
            BasicAudioPlayerImage(model = model)

            BasicAudioPlayerHeadline(model = model)

            // The seek bar polls playerState.player itself, so it keeps moving without this parent
            // recomposing.
            BasicAudioPlayerSeekbar(
                playerState = playerState,
                mediaItem = mediaItem,
                analyticsTracker = analyticsTracker,
                viewModel = viewModel,
            )

            // Opens the URL in the in-app web view route; the two empty strings fill the route's
            // other two list slots.
            val openUrl: (String) -> Unit = { url ->
                navController.navigate(route = Destination.ActionBarWebViewContainer.route(listOf(url, "", "")))
            }
            // playerState.player is passed both inside playerState and as the separate nullable
            // player parameter that the rewind, forward, play and speed actions use.
            BasicAudioPlayerControls(
                model = model,
                playerState = playerState,
                player = playerState.player,
                disclaimer = viewModel.getBaseUrl(),
                viewModel = viewModel,
                onDisclaimerResult = openUrl,
            )

            // Shows the article's date disclaimer below the controls.
            BasicAudioPlayerDateDisclaimer(model = model)

            // Shows the about info as the last item of the scrolling column.
            BasicAudioPlayerAboutInfo(model = model)
        }

        // Placed outside the scrolling column so the sheets and the share effect do not depend on
        // scroll position; on tablets only the share effect remains active here.
        showMoreMenu(
            article = article,
            moreMenuViewModel = moreMenuViewModel,
            context = context,
            onClose = dismissAction,
        )
    }
}

/**
 * Top row of the player: close on the left, the "listening to" label in the middle and the more
 * button on the right, spread by SpaceBetween.
 */
@Composable
fun BasicAudioPlayerNavigation(
    article: Article,
    viewModel: MoreMenuViewModel,
    context: Context,
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = LocalIsHighlighted.current,
    onClose: () -> Unit,
    onMore: () -> Unit,
) {
    // Vertical centring keeps the text label aligned with the two larger icon buttons.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The close icon has no content description, so its button carries no spoken label.
        BasicPlayerIcon(onClick = onClose) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
            )
        }

        // Label text and style come from resources and theme; highlighted mode swaps only the
        // typography, not the colour.
        val listeningTo = stringResource(R.string.listening_to)
        // Any value other than true falls back to the normal label style.
        val listeningToTextStyle =
            when (isHighlighted) {
                true -> MaterialTheme.typography.highlightedLabel
                else -> MaterialTheme.typography.label
            }

        // Always drawn in grey800, whatever the style.
        AppText(
            text = listeningTo,
            color = MaterialTheme.colorScheme.grey800,
            style = listeningToTextStyle,
        )

        // Draws the three-dot more icon at a fixed 14 by 4 dp inside the button's touch area.
        BasicPlayerIcon(onClick = onMore) {
            // Fixed width and height keep the more glyph small inside the larger BasicPlayerIcon
            // touch target.
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = "More",
                modifier = Modifier.size(width = 14.dp, height = 4.dp),
                tint = MaterialTheme.colorScheme.iconTint,
            )
            // On tablets the tools open as a drop-down anchored to this button.
            showMoreMenuTablet(article, viewModel, context, onClose)
        }
    }
}

/**
 * Seek bar with elapsed and total time. Here playbackSpeed holds the slider fraction from 0 to 1,
 * not a speed; it is rebuilt from the player's position and duration on each poll and set directly
 * while the user drags.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BasicAudioPlayerSeekbar(
    playerState: PlayerState,
    mediaItem: MediaItem,
    analyticsTracker: AnalyticsTracker?,
    viewModel: AudioPlayerViewModel,
    modifier: Modifier = Modifier,
) {
    // Starts at 0 until the first poll, which runs as soon as the effect launches.
    var playbackSpeed by rememberSaveable { mutableFloatStateOf(0f) }

    // The initial values are read from the player only when nothing saved exists; after a
    // configuration change the saved values show until the next poll.
    var playbackPosition by rememberSaveable { mutableLongStateOf(playerState.player.currentPosition) }

    // The duration may be negative or unset before the media is prepared, which is why the
    // fraction and text below guard against it.
    var duration by rememberSaveable { mutableLongStateOf(playerState.player.duration) }

    // Poll the player once a second to refresh position, duration and the slider fraction
    LaunchedEffect(playerState, analyticsTracker, mediaItem) {
        // The loop stops when the composable leaves composition or when any of the three effect
        // keys changes, after which a new loop starts.
        while (isActive) {
            // Reads playerState.player on every pass instead of capturing it once before the loop.
            val player = playerState.player
            playbackPosition = player.currentPosition
            duration = player.duration
            // Worked example: position 30000 ms with duration 120000 ms gives 0.25. A zero or
            // negative duration gives 0 so the division cannot produce NaN or a negative value.
            playbackSpeed = if (duration > 0) playbackPosition.toFloat() / duration else 0f
            // One-second polling means the thumb and the elapsed time move in one-second steps.
            delay(1000)
        }
    }

    // Remembered so the thumb keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Enabled and disabled colours are set to the same green and grey, so the slider looks the
    // same in both states.
    val colors =
        SliderDefaults.colors(
            thumbColor = Green,
            activeTrackColor = Green,
            activeTickColor = Green,
            inactiveTrackColor = Grey200,
            inactiveTickColor = Grey200,
            disabledThumbColor = Green,
            disabledActiveTrackColor = Green,
            disabledActiveTickColor = Green,
            disabledInactiveTrackColor = Grey200,
            disabledInactiveTickColor = Grey200,
        )

    // Dragging only moves the thumb locally; the player does not seek until the drag ends.
    val onValueChange: (Float) -> Unit = { value -> playbackSpeed = value }
    // This turns the fraction back into a position, e.g. 0.25 * 120000 = 30000.
    val onValueChangeFinished: () -> Unit = {
        val newPosition = (playbackSpeed * duration).toLong()
        playerState.player.seekTo(newPosition)
        viewModel.trackClick("audio-player", "Audio Scrub")
    }

    // Uses the same 16.dp by 8.dp padding as the controls row, so the track lines up with the
    // buttons below.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // A zero minimum interactive size removes Material's enforced touch-target padding, so the
        // slider sits tight against the time labels.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
            // The Slider uses its default 0 to 1 range, which matches the fraction computed in the
            // poll loop.
            Slider(
                value = playbackSpeed,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                onValueChangeFinished = onValueChangeFinished,
                thumb = {
                    SliderDefaults.Thumb(
                        interactionSource = interactionSource,
                        colors = colors,
                    )
                },
                track = { sliderState ->
                    SliderDefaults.Track(
                        sliderState = sliderState,
                        colors = colors,
                    )
                },
            )
        }
        // Small gap between the track and the time labels.
        VerticalSpacer(height = 4.dp)
        // Elapsed time on the left and total time on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Integer division drops milliseconds, e.g. 61999 ms becomes 61 s, shown by
            // formatElapsedTime as "01:01".
            val playbackPositionInSeconds = playbackPosition / 1000
            // formatElapsedTime writes MM:SS under an hour and H:MM:SS from one hour up.
            AppText(
                text = DateUtils.formatElapsedTime(playbackPositionInSeconds),
                color = MaterialTheme.colorScheme.grey500,
                style = MaterialTheme.typography.timeLabel
            )

            // An unset duration is shown as zero
            val durationInSeconds = if (duration != -9223372036854775807L) duration / 1000 else 0L
            // A known duration of 120000 ms gives 120 s, shown as "02:00".
            AppText(
                text = DateUtils.formatElapsedTime(durationInSeconds),
                color = MaterialTheme.colorScheme.grey500,
                style = MaterialTheme.typography.timeLabel
            )
        }
    }
}

/**
 * Square icon button wrapper: 56.dp on tablets and 44.dp elsewhere unless a size is passed in; the
 * disabled state comes from the enabled flag.
 */
@Composable
fun BasicPlayerIcon(
    modifierSize: Dp = if (AppCompositionLocals.isTablet.current) 56.dp else 44.dp,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // The content lambda is wrapped without change, so callers choose the icon size and tint
    // inside a button of modifierSize.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(modifierSize),
        enabled = enabled,
        content = { content() }
    )
}

/**
 * Bottom sheet for the AI disclaimer, shown only while showDisclaimer is true. Tapping the
 * annotated link hands the url to onLinkClick and records the tap with that url.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiDisclaimerDialog(
    showDisclaimer: Boolean,
    url: String,
    viewModel: AudioPlayerViewModel,
    onDismiss: () -> Unit,
    onLinkClick: (String) -> Unit
) {
    // When the flag is false nothing is composed, so the sheet state is created fresh each time
    // the sheet opens.
    if (showDisclaimer) {
        // skipPartiallyExpanded makes the sheet open fully rather than stopping halfway.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
        // Swiping or tapping outside only calls onDismiss; the close button also records a "Close
        // Tools" click through closeTools.
        BottomSheetDialog(
            title = stringResource(R.string.ai_disclaimer),
            onDismissRequest = remember(onDismiss) { { onDismiss.invoke() } },
            onCloseClick = remember(onDismiss, viewModel) { { closeTools(onDismiss, viewModel) } },
            sheetState = sheetState
        ) {
            // The annotation tag passed here must match the tag looked up in the click handler
            // below, or taps on the link are ignored.
            val linkText = aiDisclaimerMessage("audioAiDisclaimerUrl", url)
            // Style comes from the theme extension and is applied to the whole disclaimer text.
            val titleSmallStyle = MaterialTheme.typography.googleSansRegularTitleSmall()

            // ClickableText hands the character offset of the tap to onClick.
            ClickableText(
                text = linkText,
                modifier = Modifier.padding(16.dp),
                style = titleSmallStyle,
                onClick = remember(linkText, onLinkClick, url, viewModel) {
                    {
                        // Only react when the clicked offset lies on the annotated link.
                        linkText.getStringAnnotations("audioAiDisclaimerUrl", it, it)
                            .firstOrNull()?.let {
                                // The url parameter is used rather than the annotation's item, so
                                // the link opens the url this dialog was given.
                                onLinkClick(url)
                                // Tracking follows navigation, with the url included in the event.
                                viewModel.trackClickWithUrl(
                                    "audio-player:tools:ai",
                                    "Learn More",
                                    url
                                )
                            }
                    }
                }
            )
        }
    }
}

// Composables that show the more-menu sheets of the audio player,
// and the effect that opens the share sheet once an article share is requested.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showMoreMenu(
    article: Article,
    moreMenuViewModel: MoreMenuViewModel,
    context: Context,
    onClose: () -> Unit
) {
    // Inside an active overlay nothing here runs, including the share effect, so a share request
    // waits until the overlay ends.
    if (LocalIsUserInActiveOverlay.current) {
        return
    }

    // collectAsState recomposes this function on every new state from the view model.
    val uiState by moreMenuViewModel.uiStateFlow.collectAsState()

    // Restarts whenever the share sheet state changes, so each new share request with a URL
    // launches the share intent once.
    ConfigChangeSafeLaunchedEffect(uiState.articleShareSheetState) {
        // A shown state without a URL exits early and does not report AfterShareSheetTrigger, so
        // the state remains shown.
        if (uiState.articleShareSheetState.show) {
            val shareUrl = uiState.articleShareSheetState.url ?: return@ConfigChangeSafeLaunchedEffect
            // Reporting after launching the share intent lets the view model reset the request, so
            // the same state does not share twice.
            IntentLauncher.share(context, shareUrl)
            moreMenuViewModel.onShareSheetEvent(ArticleShareSheetUiEvent.AfterShareSheetTrigger)
        }
    }

    // On tablets the tools open as the drop-down of showMoreMenuTablet instead.
    if (LocalIsTablet.current) return

    // Each tools state maps to its own bottom sheet; only one can be active because it is a single
    // state value.
    when (val bottomSheet = uiState.articleToolsSheetState) {
        is ArticleToolsSheetState.MoreMenu -> {
            // Dismissing closes the menu without sharing; the close button closes it and asks
            // for a share.
            BottomSheetDialog(
                onDismissRequest = { openMoreMenuArticle(moreMenuViewModel, bottomSheet) },
                onCloseClick = { shareMoreMenuArticle(moreMenuViewModel, bottomSheet) }
            ) {
                // Every event reaches onEvent, including OnOpenArticleClick after its extra
                // handling here.
                MoreMenuSheet(bottomSheet) { event ->
                    if (event is MoreMenuUiEvent.OnOpenArticleClick) {
                        // The open-article path closes the player first, then closes the menu
                        // without sharing, then starts the ACTION_VIEW intent for the article URL.
                        onClose()
                        // shareOnClose = false keeps the close from triggering the share flow.
                        moreMenuViewModel.closeMoreMenu(event.analyticsId, shareOnClose = false)
                        // Try to open article in browser
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(article.url.toString()))
                        // The intent is started from the passed context; the system chooses which
                        // app handles the view request.
                        context.startActivity(intent)
                    }
                    // Forwarded for every event, so the view model sees the open-article click as
                    // well.
                    moreMenuViewModel.onEvent(event)
                }
            }
        }

        is ArticleToolsSheetState.PodcastOptions -> {
            // Dismissing and the close button behave the same: both close the menu without
            // sharing.
            BottomSheetDialog(
                onDismissRequest = { moreMenuViewModel.closeMoreMenu(bottomSheet.analyticsId, shareOnClose = false) },
                onCloseClick = { moreMenuViewModel.closeMoreMenu(bottomSheet.analyticsId, shareOnClose = false) }
            ) {
                // Option taps go straight to onEvent.
                PodcastOptionsSheet(bottomSheet, onClick = moreMenuViewModel::onEvent)
            }
        }

        is ArticleToolsSheetState.SendGift -> {
            // Dismissing and the close button both send OnCancelClick with the sheet's analytics
            // id and article.
            BottomSheetDialog(
                title = stringResource(id = R.string.send_article_gift_overlay_title),
                onDismissRequest = { moreMenuViewModel.onEvent(MoreMenuUiEvent.SendRaldaNix.OnCancelClick(bottomSheet.analyticsId, bottomSheet.article)) },
                onCloseClick = { moreMenuViewModel.onEvent(MoreMenuUiEvent.SendRaldaNix.OnCancelClick(bottomSheet.analyticsId, bottomSheet.article)) }
            ) {
                // Gift actions inside the sheet go straight to onEvent.
                SendGiftSheet(bottomSheet, onClick = moreMenuViewModel::onEvent)
            }
        }

        is ArticleToolsSheetState.NoRemainingSendGift -> {
            // Dismissing and the close button both send OnDismissClick with the sheet's analytics
            // id and article.
            BottomSheetDialog(
                title = stringResource(id = R.string.send_article_gift_overlay_title),
                onDismissRequest = { moreMenuViewModel.onEvent(MoreMenuUiEvent.NoRemainingSendRaldaNix.OnDismissClick(bottomSheet.analyticsId, bottomSheet.article)) },
                onCloseClick = { moreMenuViewModel.onEvent(MoreMenuUiEvent.NoRemainingSendRaldaNix.OnDismissClick(bottomSheet.analyticsId, bottomSheet.article)) }
            ) {
                // Taps inside the sheet go straight to onEvent.
                NoRemainingSendGiftSheet(bottomSheet, onClick = moreMenuViewModel::onEvent)
            }
        }

        else -> {
            // Other sheet states show nothing here
        }
    }
}

/**
 * Despite the name, it only closes the menu with shareOnClose = false; it opens nothing. It is the
 * phone more-menu sheet's dismiss action.
 */
fun openMoreMenuArticle(moreMenuViewModel: MoreMenuViewModel, state: ArticleToolsSheetState.MoreMenu) {
    // Passes the state's analytics id so the close is attributed to the menu that was open.
    moreMenuViewModel.closeMoreMenu(state.analyticsId, shareOnClose = false)
}

/**
 * Calls the dismiss callback first, then records the close under the AI tools analytics id.
 */
private fun closeTools(onClose: () -> Unit, audioPlayerViewModel: AudioPlayerViewModel) {
    // Hides the disclaimer sheet through the caller's flag reset.
    onClose()
    // Recorded after the dismiss under the AI tools id.
    audioPlayerViewModel.trackClick("audio-player:tools:ai", "Close Tools")
}

/**
 * The close button of the phone more-menu sheet: it closes the menu with shareOnClose = true,
 * which the share effect in showMoreMenu then acts on.
 */
fun shareMoreMenuArticle(moreMenuViewModel: MoreMenuViewModel, state: ArticleToolsSheetState.MoreMenu) {
    // Same call as openMoreMenuArticle except for the share flag.
    moreMenuViewModel.closeMoreMenu(state.analyticsId, shareOnClose = true)
}

/**
 * Shows the tablet drop-downs (more menu, send gift, no remaining gifts, podcast options) for one
 * article. It renders nothing on non-tablet layouts.
 */
@Composable
fun showMoreMenuTablet(
    article: Article,
    moreMenuViewModel: MoreMenuViewModel,
    context: Context,
    onAction: () -> Unit,
) {
    // Phone layouts return before collecting state, so there the sheets come only from
    // showMoreMenu.
    if (!LocalIsTablet.current) return
    // Collected separately from showMoreMenu; both read the same uiStateFlow.
    val uiState by moreMenuViewModel.uiStateFlow.collectAsState()
    // One state value decides both whether the menu is expanded and which content it shows.
    val sheet = uiState.articleToolsSheetState
    // Any other state, including one with no menu, leaves the drop-down collapsed.
    val shown = sheet is ArticleToolsSheetState.MoreMenu || sheet is ArticleToolsSheetState.SendGift ||
        sheet is ArticleToolsSheetState.NoRemainingSendGift || sheet is ArticleToolsSheetState.PodcastOptions
    // Dismissing uses the analyticsId of the current state and never shares.
    DropdownMenu(
        expanded = shown,
        onDismissRequest = { moreMenuViewModel.closeMoreMenu(sheet.analyticsId, shareOnClose = false) },
    ) {
        // Each branch builds a content object and renders it inside the drop-down; the else branch
        // keeps the when exhaustive and renders nothing.
        when (sheet) {
            is ArticleToolsSheetState.MoreMenu ->
                MoreMenuContent(sheet, onAction, moreMenuViewModel, article, context).renderMoreMenu()
            is ArticleToolsSheetState.SendGift -> SendGiftContent(sheet, moreMenuViewModel).renderSendGift()
            is ArticleToolsSheetState.NoRemainingSendGift ->
                NoRemainingGiftContent(sheet, moreMenuViewModel).renderNoRemainingGift()
            is ArticleToolsSheetState.PodcastOptions ->
                PodcastOptionsContent(sheet, onAction, moreMenuViewModel, article, context).renderPodcastOptions()
            else -> Unit
        }
    }
}

/**
 * Playback controls row: rewind, play or pause, forward and info buttons, with the speed label
 * drawn over the disabled leading slot. It owns the saveable flags that show the speed and AI
 * disclaimer sheets.
 */
@Composable
internal fun BasicAudioPlayerControls(
    model: ArticleModel,
    playerState: PlayerState,
    player: Player?,
    disclaimer: String,
    viewModel: AudioPlayerViewModel,
    modifier: Modifier = Modifier,
    tablet: Boolean = AppCompositionLocals.tablet.current,
    onDisclaimerResult: (String) -> Unit,
) {
    // rememberSaveable keeps the open or closed state of the speed sheet across configuration
    // changes.
    val showSpeedDialog = rememberSaveable { mutableStateOf(false) }
    // The showTools flag drives the AI disclaimer sheet, not the more menu.
    val showTools = rememberSaveable { mutableStateOf(false) }

    // Composed before the layout but shown as a bottom sheet, so its position here does not affect
    // the row's layout.
    PlaybackSpeedSelectorDialog(
        showSpeedDialog.value,
        player,
        viewModel,
        { showSpeedDialog.value = false },
    )
    // getBaseUrl from the parent arrives as disclaimer and becomes the url the disclaimer link
    // opens.
    AiDisclaimerDialog(
        showTools.value,
        disclaimer,
        viewModel,
        { showTools.value = false },
        onDisclaimerResult,
    )

    // Same side padding as the seek bar above.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // CenterStart lets the speed label Box below sit over the first, disabled slot of the Row.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {
            // SpaceBetween spreads five equal slots, so the disabled leading slot balances the
            // info button at the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Disabled leading slot; the speed label is drawn over it
                BasicPlayerIcon(enabled = false, onClick = {}) {}
                // Skips 10 seconds back as the icon shows; the target is computed by rewindTarget.
                BasicPlayerIcon(onClick = { rewindAudio(player, playerState, viewModel) }) {
                    // Rewind and forward icons use the same size, 40.dp on tablets and 32.dp
                    // elsewhere.
                    Icon(
                        painter = painterResource(R.drawable.ic_basic_player_rewind_10),
                        contentDescription = stringResource(R.string.rewind_by_10),
                        modifier = Modifier.size(if (tablet) 40.dp else 32.dp),
                        tint = MaterialTheme.colorScheme.playerControlColor,
                    )
                }
                // Larger button than the others: 64.dp on tablets and 56.dp elsewhere.
                BasicPlayerIcon(
                    modifierSize = if (tablet) 64.dp else 56.dp,
                    onClick = { playPause(player, playerState, viewModel) },
                ) {
                    // The icon and its description follow playerState.isPlaying: pause while
                    // playing, play otherwise.
                    Icon(
                        painter = if (playerState.isPlaying) {
                            painterResource(R.drawable.ic_basic_player_pause)
                        } else {
                            painterResource(R.drawable.ic_basic_player_play)
                        },
                        contentDescription = if (playerState.isPlaying) {
                            stringResource(R.string.text_general_pause)
                        } else {
                            stringResource(R.string.text_general_play)
                        },
                        modifier = Modifier
                            .size(if (tablet) 64.dp else 56.dp)
                            .background(MaterialTheme.colorScheme.playerButtonBackgroundColor),
                        tint = PlayerButtonIconColor,
                    )
                }
                // Mirror of rewind, using forwardTarget.
                BasicPlayerIcon(onClick = { forwardAudio(player, playerState, viewModel) }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_basic_player_forward_10),
                        contentDescription = stringResource(R.string.forward_by_10),
                        modifier = Modifier.size(if (tablet) 40.dp else 32.dp),
                        tint = MaterialTheme.colorScheme.playerControlColor,
                    )
                }
                // Disabled for podcasts, so the AI disclaimer cannot open for them.
                BasicPlayerIcon(
                    onClick = { showInfoTools(viewModel, showTools) },
                    enabled = !model.isPodcast(),
                ) {
                    // The tint follows the same podcast check, so the disabled button also looks
                    // disabled.
                    Icon(
                        painter = painterResource(R.drawable.ic_basic_player_info),
                        contentDescription = stringResource(R.string.cd_more),
                        modifier = Modifier.size(if (tablet) 32.dp else 24.dp),
                        tint = if (model.isPodcast()) {
                            MaterialTheme.colorScheme.playerControlDisabledColor
                        } else {
                            MaterialTheme.colorScheme.playerControlColor
                        },
                    )
                }
            }

            // The rounded clip is applied before clickable so the ripple stays inside the rounded
            // corners.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable {
                        // The click is logged first, then the flag opens the speed sheet.
                        logAudioSpeedClick(viewModel, showSpeedDialog)
                        showSpeedDialog.value = true
                    }
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Matches exact float values only. For example 0.5f shows "0.50x", while an
                // unlisted speed such as 0.8f, or a null player, shows "1x".
                val speedText = when (player?.playbackParameters?.speed) {
                    1.0f -> "1x"
                    0.75f -> "0.75x"
                    0.5f -> "0.50x"
                    1.25f -> "1.25x"
                    1.5f -> "1.5x"
                    1.75f -> "1.75x"
                    2.0f -> "2x"
                    else -> "1x"
                }
                // Text size depends on tablet layout; the colour matches the control icons.
                AppText(
                    text = speedText,
                    style = if (tablet) OswaldTextStyles.labelMediumSmall else OswaldTextStyles.labelSmall,
                    color = MaterialTheme.colorScheme.playerControlColor,
                )
            }
        }
    }
}

/**
 * Returns a new closed flag that is not remembered, so it must be held by the caller.
 */
fun createSpeedDialogState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

/**
 * Bottom sheet with a wheel of PlaybackSpeedItem values. The chosen speed is applied to the player
 * only when Confirm is pressed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaybackSpeedSelectorDialog(
    showDialog: Boolean,
    player: Player?,
    viewModel: AudioPlayerViewModel,
    onDismiss: () -> Unit
) {
    // Composed only while showDialog is true, so the sheet state and the selection start fresh on
    // each opening.
    if (showDialog) {
        // Opens fully expanded, like the AI disclaimer sheet.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // The close button tracks "Close Tools"; dismissing by swipe or outside tap does not
        // track.
        BottomSheetDialog(
            title = stringResource(id = R.string.playback_speed),
            onDismissRequest = { onDismiss() },
            onCloseClick = {
                onDismiss()
                viewModel.trackClick("audio-player:tools:speed", "Close Tools")
            },
            sheetState = sheetState
        ) {
            // Starts from the player's current speed, or normal speed when there is no player
            var selectedSpeed by rememberSaveable { mutableStateOf(player?.playbackParameters?.speed ?: 1f) }
            // Every PlaybackSpeedItem entry in declaration order; the wheel index refers to this
            // list.
            val speedItems = remember { PlaybackSpeedItem.entries.toList() }

            // Wheel, divider and Confirm button are centred in one column.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Box layering puts the "X" suffix over the wheel.
                Box(contentAlignment = Alignment.Center) {
                    // indexOfFirst returns -1 when no entry has the exact current speed;
                    // coerceAtLeast turns that into 0, so the wheel starts at the first entry.
                    val speedIndex = speedItems.indexOfFirst { it.value == selectedSpeed }.coerceAtLeast(0)

                    // onChanged only updates the local selection; nothing reaches the player until
                    // Confirm is pressed.
                    WheelPicker(
                        items = speedItems,
                        modifier = Modifier,
                        startIndex = speedIndex,
                        textStyle = MaterialTheme.typography.googleSansRegularHeadlineSmall(),
                        onChanged = { item ->
                            (item as? PlaybackSpeedItem)?.let { selectedSpeed = it.value }
                        }
                    )

                    // The 70.dp offset places the "X" to the right of the centred wheel value.
                    AppText(
                        text = "X",
                        style = MaterialTheme.typography.googleSansRegularHeadlineSmall(),
                        color = MaterialTheme.colorScheme.grey800,
                        modifier = Modifier.offset(x = 70.dp)
                    )
                }

                // Separates the wheel from the Confirm button.
                HorizontalDivider(
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.grey200
                )

                // With a null player the Confirm tap does nothing and the sheet stays open.
                PrimaryButton(
                    onClick = {
                        if (player != null) {
                            // Applies the wheel selection, e.g. choosing 1.5 sets speed 1.5 and
                            // tracks "Audio Speed 1.5".
                            player.setPlaybackSpeed(selectedSpeed)
                            // Tracking runs after setPlaybackSpeed, so the value recorded is the
                            // one applied.
                            viewModel.trackClick("audio-player:tools:speed", "Audio Speed $selectedSpeed")
                            // A second event records the confirm itself.
                            viewModel.trackClick("audio-player:tools:speed", "Confirm")
                            // Closes the sheet after applying and tracking.
                            onDismiss()
                        }
                    },
                    text = stringResource(id = R.string.text_general_confirm_uppercase),
                    modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth()
                )
            }
        }
    }
}

/**
 * Writes the value straight into the given flag.
 */
fun writeSpeedDialogState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Same as createSpeedDialogState: a new closed flag that is not remembered.
 */
fun createToolsState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

/**
 * Reads the current value of the flag.
 */
fun readToolsState(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writes the value straight into the given flag.
 */
fun writeToolsState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reads the current value of the flag.
 */
fun readSpeedDialogState(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * With no player this neither seeks nor tracks. The target comes from playerState.player, not from
 * the player passed in.
 */
fun rewindAudio(player: Player?, playerState: PlayerState, viewModel: AudioPlayerViewModel) {
    // Seeks and tracks only when a player is passed in.
    player?.let {
        // rewindTarget is an extension on the player in playerState.
        it.seekTo(playerState.player.rewindTarget())
        viewModel.trackClick("audio-player", "Audio Rewind")
    }
}

/**
 * Sets the speed sheet flag to false.
 */
fun dismissSpeedDialog(state: MutableState<Boolean>) {
    writeSpeedDialogState(state, false)
}

/**
 * A player that is not a MediaController reaches togglePlayback as null, and the callback receives
 * the resulting playing state.
 */
fun playPause(player: Player?, playerState: PlayerState, viewModel: AudioPlayerViewModel) {
    // The safe cast passes null instead of throwing for any other Player type.
    togglePlayback(player as? MediaController, playerState) { playing ->
        onPlayToggled(viewModel, playing)
    }
}

/**
 * True records "Audio Play" and false "Audio Pause".
 */
fun onPlayToggled(viewModel: AudioPlayerViewModel, isPlaying: Boolean) {
    // Both events go to the same "audio-player" analytics id.
    viewModel.trackClick("audio-player", if (isPlaying) "Audio Play" else "Audio Pause")
}

/**
 * Seeks and tracks only when a player is passed in; the target comes from playerState.player, as
 * in rewindAudio.
 */
fun forwardAudio(player: Player?, playerState: PlayerState, viewModel: AudioPlayerViewModel) {
    // The null check is on the passed player, not on playerState.player.
    player?.let {
        // forwardTarget is an extension on the player in playerState.
        it.seekTo(playerState.player.forwardTarget())
        viewModel.trackClick("audio-player", "Audio Forward")
    }
}

/**
 * Sets the flag to false through writeToolsState.
 */
fun dismissTools(state: MutableState<Boolean>) {
    writeToolsState(state, false)
}

/**
 * Does nothing and returns Unit.
 */
fun noOp() { }

/**
 * Opens the AI disclaimer sheet by setting the showTools flag that BasicAudioPlayerControls passes
 * to AiDisclaimerDialog.
 */
fun showInfoTools(viewModel: AudioPlayerViewModel, state: MutableState<Boolean>) {
    // The flag is set before the click is tracked.
    writeToolsState(state, true)
    // Records the info button tap under "audio-player".
    viewModel.trackClick("audio-player", "Info")
}

/**
 * Unchecked cast of the state's value: it throws ClassCastException when the value is not a
 * MoreMenuUiState, including null.
 */
fun readMoreMenuUiState(state: androidx.compose.runtime.State<*>): MoreMenuUiState {
    return state.value as MoreMenuUiState
}
