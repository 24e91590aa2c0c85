package com.telravex.android.ui.compose.article

import a9.g0_2
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import audio.AudioPlayerManager
import ui.audioplayer.MiniAudioPlayer
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.navigation.ArticleTopBar
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiEvent
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import com.telravex.android.ui.state.comments.CommentsUiEvents
import com.telravex.headliner.R
import components.ArticleBottomSheet
import ui.compose.common.ConfigChangeSafeEffect
import components.LoadingIndicator
import components.NoRemainingGiftDialog
import components.SendGiftDialog
import components.SubscribeDialog
import components.articleScreenModifier
import dialogs.RegisterDialog
import helpers.isExternalAudioOutput
import helpers.openLink
import player.audioControllerOf
import strings.isNotNullOrEmpty
import urls.encodeUrl
import utils.launchLogin
import utils.shareLink
import app.article6.ArticleViewModel

/**
 * Passed as fixed route arguments with the encoded comments URL; an empty string stands in when
 * there is no URL.
 */
const val COMMENTS_TITLE: String = "Comments"
const val COMMENTS_PATH: String = "article/comments"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleScreen(
    url: String?,
    aId: String,
    articleTime: Long,
    sectionId: String?,
    navController: NavController,
    mediaController: g0_2?,
    viewModel: ArticleViewModel = hiltViewModel()
) {
    // Loading is the value until the LiveData emits, so the first frame never sees a null state.
    val articleUiState = viewModel.articleUiState.observeAsState(ArticleUiState.Loading)
    val isBookmarked = viewModel.isBookmarked.observeAsState(false)
    val showTopBarActions = viewModel.showTopBarActions.observeAsState(true)
    val commentsUiState = viewModel.commentsUiState.collectAsState()
    val giftUiState = viewModel.bririRaUiState.collectAsState()
    val audioUiState = viewModel.articleAudioUiState.collectAsState()
    val context = LocalContext.current
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // remember has no key, so this wrapper is built once from the first mediaController. The
    // DisposableEffect keyed on mediaController handles later changes.
    val audioControllerState = remember {
        mutableStateOf(mediaController?.let { audioControllerOf(it) })
    }
    // Reassigned on every recomposition; the shared manager always holds the system AudioManager
    // from the current context.
    AudioPlayerManager.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    DisposableEffect(mediaController) {
        observeMediaController(mediaController, audioControllerState, this)
    }

    // Navigation runs during composition, so the flag must be cleared right after by reporting the
    // event back; otherwise every recomposition would navigate again.
    if (commentsUiState.value.navigateToComments) {
        val encodedCommentsUrl = commentsUiState.value.commentsUrl?.let { encodeUrl(it) }
        val route = Destination.Comments.route(
            listOf(encodedCommentsUrl ?: "", COMMENTS_TITLE, COMMENTS_PATH)
        )
        navController.navigate(route)
        viewModel.onCommentsUiEvent(CommentsUiEvents.OnNavigateToComments)
    }
    // Same one-shot pattern as comments navigation: report back at once, or each recomposition
    // pushes another subscription screen.
    if (commentsUiState.value.navigateToBuySubscription) {
        navController.navigate(Destination.BuySubscription.baseRoute)
        viewModel.onCommentsUiEvent(CommentsUiEvents.OnNavigateToBuySubscription)
    }

    // Runs once and not again after a configuration change, so the article is not reloaded or
    // re-tracked on rotation. A time of 0 means none was given, and an empty id is not stored.
    ConfigChangeSafeEffect(Unit) {
        if (articleTime != 0L) {
            viewModel.setArticleTime(articleTime)
            viewModel.trackArticleTime(articleTime)
        }
        if (aId.isNotEmpty()) {
            viewModel.setArticleId(aId)
        }
        viewModel.loadArticle(url, context, aId, sectionId)
        // A null url is passed on as an empty string.
        onArticleOpened(navController, url ?: "")
    }

    // Saveable so the bookmark register dialog stays open across configuration changes.
    val showRegisterDialog = rememberSaveable { createToggleState() }

    // The shared player is created only when none exists. remember keeps the same instance across
    // recompositions of this screen.
    if (AudioPlayerManager.arcMediaPlayer == null) {
        val arcMediaPlayer = remember { ArcMediaPlayer.b(context) }
        AudioPlayerManager.arcMediaPlayer = arcMediaPlayer
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so observation is torn down and set up again if the owner
    // changes.
    DisposableEffect(lifecycleOwner) {
        observeLifecycle(lifecycleOwner, viewModel, context, articleUiState, commentsUiState, this)
    }

    if (commentsUiState.value.showSubscribeDialog) {
        val title = stringResource(R.string.label_subscribe_to_post_comments_dialog_title)
        val message = stringResource(R.string.label_subscribe_to_post_comments_dialog_message)
        val subscribeText = stringResource(R.string.text_general_subscribe_uppercase)
        val readCommentsText = stringResource(R.string.text_general_read_comments_uppercase)
        SubscribeDialog(
            title,
            message,
            subscribeText,
            readCommentsText,
            viewModel.isLoggedIn,
            { handleSubscribeClick(viewModel) },
            { handleReadCommentsClick(viewModel) },
            { handleSubscribeDialogDismiss(viewModel) },
            { onCommentsLogInClick(viewModel, context, url, aId, sectionId) }
        )
    }

    if (giftUiState.value.showSendGiftDialog) {
        val remainingGiftCount = giftUiState.value.giftState.remainingGiftCount
        SendGiftDialog(
            remainingGiftCount,
            { onSendGiftConfirmClick(viewModel) },
            { onSendGiftCancelClick(viewModel) },
            { onGiftDialogCancel(viewModel) },
            { navigateToArticleRoute(navController, viewModel) }
        )
    }

    if (giftUiState.value.showNoRemainingGiftDialog) {
        NoRemainingGiftDialog(
            { onGiftCancelDialogClosed(viewModel) },
            { onNoRemainingGiftConfirm(viewModel) }
        )
    }

    // The share sheet is launched from composition; AfterShow clears the flag so it opens once. If
    // the gift URL is still null, nothing is shown and the flag stays set until a later state
    // arrives.
    if (giftUiState.value.showShareGiftSheet) {
        val shareBririRaUrl = giftUiState.value.shareBririRaUrl
        if (shareBririRaUrl != null) {
            shareLink(context, shareBririRaUrl)
            viewModel.onGiftUiEvent(BririRaUiEvents.ShareGiftSheet.AfterShow)
        }
    }

    if (audioUiState.value.showRegisterDialog) {
        // Reports the dialog as shown once per display, not on every recomposition.
        ConfigChangeSafeEffect {
            viewModel.onAudioUiEvent(ArticleAudioUiEvent.RegisterDialogUiEvent.OnDialogShow)
        }
        RegisterDialog(
            { onAudioRegisterDialogClosed(viewModel) },
            { onAudioLogInClicked(viewModel, context) },
            { onRegisterContinueClicked(viewModel, navController) },
            {}
        )
    }

    val screenModifier = articleScreenModifier()
    Scaffold(
        modifier = screenModifier,
        topBar = {
            val audioController = audioControllerState.value
            // The audio icon shows the playing state only for this article's audio
            val isAudioPlaying =
                audioController?.currentMediaItem?.mediaId == audioUiState.value.mediaId &&
                    audioController?.isPlaying == true
            ArticleTopBar(
                isBookmarked.value,
                showTopBarActions.value,
                commentsUiState.value.showCommentsIcon,
                giftUiState.value.showGiftIcon,
                giftUiState.value.giftState.showRemainingGiftCounter,
                giftUiState.value.giftState.remainingGiftCount,
                audioUiState.value.showAudioIcon,
                isAudioPlaying,
                navController,
                {
                    // Going through the dispatcher lets registered back callbacks run first;
                    // popping the stack directly is the fallback when no dispatcher owner is
                    // present.
                    if (onBackPressedDispatcher != null) {
                        onBackPressedDispatcher.onBackPressed()
                    } else {
                        navController.popBackStack()
                    }
                },
                {
                    // The bookmark id is resolved in a fixed order: the view model's current
                    // article id first, then the native article's id, then the web view id. Guests
                    // get the register dialog instead of a bookmark change.
                    if (viewModel.isLoggedIn) {
                        if (viewModel.isBookmarked.value == true) {
                            if (isNotNullOrEmpty(viewModel.currentArticleId)) {
                                viewModel.removeBookmark(viewModel.currentArticleId.toString())
                            } else if (articleUiState.value is ArticleUiState.NativeContent) {
                                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                                viewModel.removeBookmark(article?.id.toString())
                            } else if (articleUiState.value is ArticleUiState.WebViewUrl) {
                                viewModel.removeBookmark((articleUiState.value as ArticleUiState.WebViewUrl).id)
                            }
                        } else if (isNotNullOrEmpty(viewModel.currentArticleId)) {
                            viewModel.addBookmark(viewModel.currentArticleId.toString())
                        } else if (articleUiState.value is ArticleUiState.NativeContent) {
                            val article = (articleUiState.value as ArticleUiState.NativeContent).article
                            viewModel.addBookmark(article?.id.toString())
                        } else if (articleUiState.value is ArticleUiState.WebViewUrl) {
                            viewModel.addBookmark((articleUiState.value as ArticleUiState.WebViewUrl).id)
                        }
                    } else {
                        showRegisterDialog.value = true
                    }
                },
                { shareLink(context, viewModel.shareUrl) },
                { viewModel.onCommentsUiEvent(CommentsUiEvents.OnCommentsIconClick) },
                { viewModel.onGiftUiEvent(BririRaUiEvents.GiftIcon.OnClick) },
                {
                    onAudioIconClick(
                        context,
                        viewModel,
                        articleUiState.value,
                        audioUiState.value,
                        audioControllerState.value,
                        mediaController,
                        "article_menu"
                    )
                }
            )
        },
        bottomBar = {
            val showAudioSheet = rememberSaveable { mutableStateOf(false) }
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            val coroutineScope = rememberCoroutineScope()
            MiniAudioPlayer(
                audioControllerState.value,
                mediaController,
                onClick = { showAudioSheet.value = true }
            )
            if (showAudioSheet.value) {
                ArticleBottomSheet(
                    shape = RectangleShape,
                    sheetState = sheetState,
                    onDismissRequest = { showAudioSheet.value = false },
                    onCloseClick = { showAudioSheet.value = false },
                    dragHandle = null
                ) {
                    AudioSheetContent(
                        mediaController,
                        coroutineScope,
                        sheetState,
                        showAudioSheet,
                        viewModel,
                        url,
                        context,
                        aId,
                        sectionId,
                        audioControllerState
                    )
                }
            }
        }
    ) { paddingValues ->
        val exoPlayer = AudioPlayerManager.exoPlayer
        val arcMediaPlayer = AudioPlayerManager.arcMediaPlayer
        ArticleScreenContent(
            paddingValues,
            viewModel,
            navController,
            audioControllerState.value,
            articleUiState.value,
            audioUiState.value,
            mediaController,
            exoPlayer,
            arcMediaPlayer,
            { index, position, duration ->
                viewModel.onAudioAction(index, position, duration)
                // This callback requires NativeContent state; any other state makes the cast
                // throw.
                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                if (article != null) {
                    ArticleAudioPlayback.setArticle(article)
                    val player = AudioPlayerManager.exoPlayer
                    // The same control toggles. When the player is idle it requests focus, starts
                    // playback and tracks a play. When it is playing it gives up focus, stops
                    // playback and tracks a pause. With no player neither branch does anything.
                    if (player != null && !player.isPlaying) {
                        val focusResult = AudioPlayerManager.audioManager?.requestAudioFocus(
                            AudioPlayerManager.audioFocusChangeListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN
                        )
                        // Playback only starts when focus is granted, but the play event below is
                        // tracked either way.
                        if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            ArticleAudioPlayback.updatePlayback(context.applicationContext, true)
                        }
                        val externalOutput = isExternalAudioOutput(AudioPlayerManager.audioManager)
                        // Player values are in milliseconds; for example a duration of 180000
                        // gives 180.0 seconds and a position of 45000 gives 45.0.
                        val durationSeconds = (AudioPlayerManager.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000
                        val positionSeconds = position / 1000.0
                        val speed = AudioPlayerManager.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0
                        viewModel.trackAudioPlay(
                            article,
                            externalOutput,
                            durationSeconds,
                            positionSeconds,
                            speed / 1000,
                            "article_menu"
                        )
                    } else {
                        val currentPlayer = AudioPlayerManager.exoPlayer
                        if (currentPlayer != null && currentPlayer.isPlaying) {
                            AudioPlayerManager.audioManager?.abandonAudioFocus(
                                AudioPlayerManager.audioFocusChangeListener
                            )
                            ArticleAudioPlayback.updatePlayback(context.applicationContext, false)
                            val externalOutput = isExternalAudioOutput(AudioPlayerManager.audioManager)
                            val durationSeconds =
                                (AudioPlayerManager.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000
                            val positionSeconds = position / 1000.0
                            val speed =
                                AudioPlayerManager.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0
                            viewModel.trackAudioPause(
                                article,
                                externalOutput,
                                durationSeconds,
                                positionSeconds,
                                speed / 1000,
                                "article_menu"
                            )
                        }
                    }
                }
            },
            { index, position, duration ->
                ArticleAudioPlayback.reset()
                viewModel.onAudioAction(index, position, duration)
            },
            { speed, index -> viewModel.onPlaybackSpeedChange(speed, index) },
            {
                // Retry needs a url; without one the tap does nothing.
                if (url != null) {
                    viewModel.loadArticle(url, context, aId, sectionId)
                }
            },
            { link, label, source ->
                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                if (isNotNullOrEmpty(link)) {
                    val linkPath = link?.let { Uri.parse(it) }?.path
                    val articlePath = article?.contentUrl?.let { Uri.parse(it) }?.path
                    // Links to the article that is already open are ignored
                    if (linkPath != articlePath) {
                        viewModel.trackLinkClick(article, 0, 1, ClickData(source, link, null, label))
                        viewModel.onExternalNavigation()
                        openLink(link.toString(), context, navController)
                    }
                }
            },
            { link, start, end ->
                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                val linkPath = Uri.parse(link).path
                val articlePath = article?.contentUrl?.let { Uri.parse(it) }?.path
                if (linkPath != articlePath) {
                    viewModel.trackLinkClick(article, start, end, ClickData("in-article", link, null, null))
                    viewModel.onExternalNavigation()
                    openLink(link, context, navController)
                }
            },
            { navController.navigateUp() },
            { imageUrl, caption ->
                viewModel.onImageClick()
                // The "IMAGE" and "CAPTION" keys must match the ones the detail activity reads.
                val intent = Intent(context, ImageArticleDetailActivity::class.java)
                intent.putExtra("IMAGE", imageUrl)
                intent.putExtra("CAPTION", caption)
                context.startActivity(intent)
            },
            { index, time, flag, start, end, link ->
                if (articleUiState.value is ArticleUiState.NativeContent) {
                    val article = (articleUiState.value as ArticleUiState.NativeContent).article
                    // The first Title section supplies the name sent with the embed click; without
                    // a title, or outside NativeContent, nothing is tracked.
                    val title = article?.items?.firstOrNull { it is ArticleSection.Title }
                    if (title != null) {
                        viewModel.trackEmbedClick(
                            index,
                            time,
                            flag,
                            start,
                            end,
                            (title as ArticleSection.Title).content,
                            link
                        )
                    }
                }
            },
            { index, position -> viewModel.onAudioSeek(index, position) },
            { index -> viewModel.onAudioSkip(index, false) },
            { index -> viewModel.onAudioSkip(index, true) },
            { enabled -> viewModel.onAudioStateChange(enabled) },
            {
                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                if (article != null) {
                    val externalOutput = isExternalAudioOutput(AudioPlayerManager.audioManager)
                    val durationSeconds = (AudioPlayerManager.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000
                    // Completion reads the live position, not a callback argument; for example
                    // 90500 ms gives 90.5 seconds.
                    val positionSeconds = (AudioPlayerManager.exoPlayer?.currentPosition ?: 0L) / 1000.0
                    val speed = AudioPlayerManager.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0
                    viewModel.trackAudioComplete(
                        article,
                        externalOutput,
                        durationSeconds,
                        positionSeconds,
                        speed / 1000,
                        "article_menu"
                    )
                }
            }
        )
        if (showRegisterDialog.value) {
            // Reports the dialog as shown once per display, not again after a configuration
            // change.
            ConfigChangeSafeEffect(Unit) {
                onRegisterDialogShown(viewModel, url, articleUiState)
            }
            RegisterDialog(
                { showRegisterDialog.value = false },
                {
                    // The dialog is hidden before login starts so it does not reappear on return.
                    showRegisterDialog.value = false
                    viewModel.onLoginStarted()
                    // Both login callbacks reload the article when a url is known, so the screen
                    // reflects the new sign-in state.
                    launchLogin(
                        context,
                        {
                            if (url != null) {
                                viewModel.loadArticle(url, context, aId, sectionId)
                            }
                        },
                        {
                            if (url != null) {
                                viewModel.loadArticle(url, context, aId, sectionId)
                            }
                        }
                    )
                },
                {
                    showRegisterDialog.value = false
                    navController.navigate("register")
                },
                {}
            )
        }
    }

    // The half-transparent loading overlay is drawn after the Scaffold so it covers it. It always
    // shows while a subscribe flow, a comments load or a gift sign-up is in progress. Otherwise it
    // shows only while Content state reports loading.
    if (!commentsUiState.value.subscribeFlowInProgress &&
        !commentsUiState.value.isLoading &&
        !giftUiState.value.isSignUpInProgress
    ) {
        val content = articleUiState.value as? ArticleUiState.Content
        if (content != null && content.isLoading) {
            LoadingIndicator(Modifier.alpha(0.5f))
        }
    } else {
        LoadingIndicator(Modifier.alpha(0.5f))
    }
}
