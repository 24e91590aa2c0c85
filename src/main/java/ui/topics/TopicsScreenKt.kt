/*
 * Renders a topic's article list and drives the article tools menus, share sheet and account
 * dialogs that hang off it. TopicsScreen collects the view model's state, reports a page view, and
 * hands that state to TopicsContent. TopicsContent picks loading, error or list content, then
 * shows the selected article's tools as an anchored tooltip on tablets or as a bottom sheet
 * otherwise. Clicks in the more menu go through handleMoreMenuEvent, which branches on the user
 * tier. Every menu and dialog here is chosen from fields of one TopicsUiState, so it is opened or
 * closed by calling view model methods that change that state.
 */
package ui.topics

import analytics.AnalyticsTracker
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.media3.session.MediaController
import app.common.runAfterDelay
import app.gallery.MoreMenuContent
import app.gallery.NoRemainingSendGiftContent
import app.gallery.SendGiftContent
import app.paywall2.CreateFreeAccountDialogCompose
import app.paywall2.PaywallContent
import app.paywall2.SubscriptionFoundDialogCompose
import app.util2.IntentLauncher
import app.util2.launchLogin
import articlelist.ArticleListContent
import articlescreen.PlaybackHolder
import audio.rememberManagedMediaController
import audio.startPlayback
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.android.ui.state.topics.TopicsScreenDialogState
import com.telravex.android.ui.state.topics.TopicsUiState
import com.telravex.headliner.R
import ui.compose.common.BottomSheetDialog
import ui.compose.common.DialogContainer
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.ErrorScreen
import ui.compose.common.LoadingScreen
import ui.compose.common.toolTipDialog
import util.LocalIsTablet
import theme.TextStyles
import theme.headerBackground
import app.ui.theme.primaryText
import app.topics2.TopicsViewModel

/**
 * Entry composable for the screen. Without a supplied view model it gets one from Hilt, and
 * analyticsTracker may be null.
 */
@Composable
fun TopicsScreen(
    viewModel: TopicsViewModel = hiltViewModel(),
    navController: NavController,
    analyticsTracker: AnalyticsTracker? = null
) {
    // Each new state emitted by the view model recomposes the screen with it.
    val state by viewModel.uiStateFlow.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, so later state changes do not restart this effect. The path and title are
    // read from whatever state is current when it runs, and "news/local" is reported as
    // "news/local/".
    ConfigChangeSafeLaunchedEffect(Unit) {
        Tracker.trackView(context, state.topicSectionPath + "/", state.title)
        viewModel.trackSectionView()
    }
    TopicsContent(state, viewModel, navController, analyticsTracker)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopicsContent(
    state: TopicsUiState,
    viewModel: TopicsViewModel,
    navController: NavController,
    analyticsTracker: AnalyticsTracker?,
) {
    // This context is captured by the share, login and playback callbacks below.
    val context = LocalContext.current
    // The controller can still be null when a click arrives, which is why handleMoreMenuEvent
    // takes a nullable player.
    val player by rememberManagedMediaController()
    // Modifier order matters here: the header colour is painted first and shows through the status
    // bar inset. The plain background colour is painted only inside that padding.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.headerBackground)
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = { BackTopAppBarNoActions(state.title, navController) },
        content = {
            if (state.isLoading) {
                // Loading is checked before error, so if both flags are set only the spinner
                // shows.
                LoadingScreen()
            } else if (state.isError) {
                // padding(it) applies the Scaffold's inner padding so the message sits below the
                // top bar.
                ErrorScreen(
                    stringResource(R.string.text_general_connection_error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(it)
                        .padding(16.dp),
                    contentAlignment = Alignment.Center,
                    textStyle = TextStyles.body.copy(
                        color = MaterialTheme.colorScheme.primaryText,
                        textAlign = TextAlign.Center
                    )
                )
            } else {
                // Slashes in the section path become colons for analytics, so "news/local" gives
                // "news:local".
                ArticleListContent(
                    articles = state.articles,
                    analyticsId = state.topicSectionPath.replace("/", ":"),
                    isUserSubscribed = state.isUserSubscribed,
                    onMoreButtonClick = viewModel::openArticleTools,
                    modifier = Modifier
                        .padding(it)
                        .background(MaterialTheme.colorScheme.background),
                    dropDownContent = DropDownMenuSheetState.ArticleToolsDropDownContent(
                        moreMenuContent = renderMoreMenu@{ articleUuid ->
                            if (LocalIsTablet.current) {
                                // This is the tablet path. Nothing is drawn unless the sheet state
                                // is MoreMenu, and isVisible is true only when the menu's article
                                // uuid matches the uuid passed in.
                                val moreMenu = state.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu ?: return@renderMoreMenu
                                // Elevation scales with screen width: on an 800dp-wide screen 0.4f
                                // gives 320dp. Dismissing sends a close event through
                                // onMoreMenuEvent, while the close button calls closeMoreMenu with
                                // true.
                                toolTipDialog(
                                    isVisible = moreMenu.article.uuid == articleUuid,
                                    elevation = (LocalConfiguration.current.screenWidthDp * 0.4f).dp,
                                    onDismissRequest = { viewModel.onMoreMenuEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(moreMenu.analyticsId)) },
                                    onCloseClick = { viewModel.closeMoreMenu(moreMenu.analyticsId, true) }
                                ) {
                                    // Menu clicks go through the same tier routing as the bottom
                                    // sheet path.
                                    MoreMenuContent(
                                        moreMenu,
                                        onClick = {
                                            handleMoreMenuEvent(it, moreMenu, navController, analyticsTracker, viewModel, context, player)
                                        })
                                }
                            }
                        },
                        sendGiftContent = renderSendGiftDropDown@{ articleUuid ->
                            if (LocalIsTablet.current) {
                                val sendGift = state.articleToolsSheetState as? ArticleToolsSheetState.SendGift ?: return@renderSendGiftDropDown
                                // The gift tooltips use 0.75f, so an 800dp screen gives 600dp.
                                toolTipDialog(
                                    isVisible = sendGift.article.uuid == articleUuid,
                                    elevation = (LocalConfiguration.current.screenWidthDp * 0.75f).dp,
                                    onDismissRequest = { viewModel.onMoreMenuEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(sendGift.analyticsId)) },
                                    onCloseClick = { viewModel.closeMoreMenu(sendGift.analyticsId, true) }
                                ) {
                                    // Gift clicks go straight to the view model and skip the tier
                                    // checks in handleMoreMenuEvent.
                                    SendGiftContent(
                                        sendGift,
                                        onClick = viewModel::onMoreMenuEvent
                                    )
                                }
                            }
                        },
                        noRemainingGiftContent = renderNoRemainingSendGiftDropDown@ { articleUuid ->
                            if (LocalIsTablet.current) {
                                // Same rule as above: this shows only when the state is
                                // NoRemainingSendGift and the uuid matches.
                                val sendGift = state.articleToolsSheetState as? ArticleToolsSheetState.NoRemainingSendGift ?: return@renderNoRemainingSendGiftDropDown
                                toolTipDialog(
                                    isVisible = sendGift.article.uuid == articleUuid,
                                    elevation = (LocalConfiguration.current.screenWidthDp * 0.75f).dp,
                                    onDismissRequest = { viewModel.onMoreMenuEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(sendGift.analyticsId)) },
                                    onCloseClick = { viewModel.closeMoreMenu(sendGift.analyticsId, true) }
                                ) {
                                    NoRemainingSendGiftContent(
                                        sendGift,
                                        onClick = viewModel::onMoreMenuEvent
                                    )
                                }
                            }
                        }
                    )
                )
                // Render the article more menu and the send gift menu if on non-tablet
                if (state.articleToolsSheetState is ArticleToolsSheetState.MoreMenu) {
                    // This returns from the whole content lambda, after the list has already been
                    // emitted. On tablets the tooltip above stands in for the sheet.
                    if (LocalIsTablet.current) return@Scaffold
                    val moreMenu = state.articleToolsSheetState as ArticleToolsSheetState.MoreMenu
                    // Dismissing the sheet passes false to closeMoreMenu and the close button
                    // passes true, so the view model can tell the two apart.
                    BottomSheetDialog(
                        onDismissRequest = { viewModel.closeMoreMenu(moreMenu.analyticsId, false) },
                        onCloseClick = { viewModel.closeMoreMenu(moreMenu.analyticsId, true) }) {
                        MoreMenuContent(moreMenu, onClick = {
                            handleMoreMenuEvent(it, moreMenu, navController, analyticsTracker, viewModel, context, player)
                        })
                    }
                } else if (state.articleToolsSheetState is ArticleToolsSheetState.SendGift) {
                    if (LocalIsTablet.current) return@Scaffold
                    val sendGift = state.articleToolsSheetState as ArticleToolsSheetState.SendGift
                    // Unlike the more menu sheet, both gift sheets carry a title and hide the
                    // handle bar.
                    BottomSheetDialog(
                        title = stringResource(R.string.send_article_gift_overlay_title),
                        showHandleBar = false,
                        onDismissRequest = { viewModel.closeMoreMenu(sendGift.analyticsId, false) },
                        onCloseClick = { viewModel.closeMoreMenu(sendGift.analyticsId, true) }) {
                        SendGiftContent(
                            sendGift,
                            onClick = viewModel::onMoreMenuEvent
                        )
                    }
                } else if (state.articleToolsSheetState is ArticleToolsSheetState.NoRemainingSendGift) {
                    if (LocalIsTablet.current) return@Scaffold
                    val sendGift = state.articleToolsSheetState as ArticleToolsSheetState.NoRemainingSendGift
                    BottomSheetDialog(
                        title = stringResource(R.string.send_article_gift_overlay_title),
                        showHandleBar = false,
                        onDismissRequest = { viewModel.closeMoreMenu(sendGift.analyticsId, false) },
                        onCloseClick = { viewModel.closeMoreMenu(sendGift.analyticsId, true) }) {
                        NoRemainingSendGiftContent(
                            sendGift,
                            onClick = viewModel::onMoreMenuEvent
                        )
                    }
                }
            }
        }
    )
    // Opens the share sheet for the requested URL, then reports that it was triggered
    ConfigChangeSafeLaunchedEffect(state.articleShareSheetState) {
        // The effect reruns whenever the share state changes, but acts only when show is true and
        // a URL is present. A null URL launches nothing and reports nothing.
        if (state.articleShareSheetState.show) {
            state.articleShareSheetState.url?.let {
                IntentLauncher.share(
                    context = context,
                    url = it,
                )
                // This is sent only after the share intent has been launched, telling the view
                // model the request was handled.
                viewModel.handleShareSheetEvent(ArticleShareSheetUiEvent.AfterShareSheetTrigger)
            }
        }
    }

    // Only one dialog can be active at a time. Any other dialog state shows nothing.
    when (state.dialogState) {
        is TopicsScreenDialogState.RegWallDialog -> {
            // Each button dismisses the dialog before leaving the screen, so the dialog state is
            // already cleared when the user returns.
            CreateFreeAccountDialogCompose(
                onClosedDialogClicked = viewModel::dismissDialog,
                onLoginButtonClicked = {
                    viewModel.dismissDialog()
                    launchLogin(context = context)
                },
                onMainButtonClicked = {
                    viewModel.dismissDialog()
                    navController.navigate("register")
                },
                onInit = { },
            )
        }
        is TopicsScreenDialogState.PayWallDialog -> {
            // Cancelling the container also dismisses the dialog.
            DialogContainer(
                onCancelCallback = viewModel::dismissDialog
            ) {
                // Any tier other than Anonymous counts as logged in, including Registered and
                // Subscriber.
                PaywallContent(
                    isLoggedIn = viewModel.getTier() != UserTier.Anonymous,
                    navController = navController,
                    onLoginClicked = {
                        viewModel.dismissDialog()
                        launchLogin(context = context)
                    },
                    onSubscribeClicked = viewModel::dismissDialog,
                    onInit = { },
                )
            }
        }
        is TopicsScreenDialogState.SubscriptionFoundDialog -> {
            // The main button here goes to the register benefits route, whereas the registration
            // wall navigates to "register".
            SubscriptionFoundDialogCompose(
                onLoginButtonClicked = {
                    viewModel.dismissDialog()
                    launchLogin(context = context)
                },
                onMainButtonClicked = {
                    viewModel.dismissDialog()
                    navController.navigate(Destination.RegisterBenefitsScreen.route())
                }
            )
        }
        else -> {}
    }
}

/**
 * A plain function, not a composable, called from click lambdas. sheetState supplies the
 * analyticsId used to hide the tools before a wall dialog opens.
 */
fun handleMoreMenuEvent(
    event: MoreMenuUiEvent,
    sheetState: ArticleToolsSheetState,
    navController: NavController,
    analyticsTracker: AnalyticsTracker?,
    viewModel: TopicsViewModel,
    context: Context,
    player: MediaController?,
) {
    // Podcasts play for every user tier
    if (event is MoreMenuUiEvent.OnListenToArticleClick && event.article.isPodcast) {
        // The podcast check runs before the tier lookup, so an anonymous user can play a podcast
        // too.
        viewModel.onMoreMenuEvent(event)
        // The same source tag is set here as on the subscriber path below.
        PlaybackHolder.setCurrentUrl("tools_listen_button")
        // A missing audio file or URL becomes an empty string rather than skipping playback.
        startPlayback(
            player,
            context,
            event.article.id,
            event.article.articleAudioFile?.url ?: "",
            viewModel.toArticleModel(event.article),
        )
        return
    }
    // The tier is read at click time, not when the menu opened.
    when (viewModel.getTier()) {
        is UserTier.Subscriber -> {
            // Subscribers have every event forwarded.
            viewModel.onMoreMenuEvent(event)
            // For a listen click, playback also starts, after the event has been forwarded.
            if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                PlaybackHolder.setCurrentUrl("tools_listen_button")
                startPlayback(
                    player,
                    context,
                    event.article.id,
                    event.article.articleAudioFile?.url ?: "",
                    viewModel.toArticleModel(event.article),
                )
            }
        }
        is UserTier.Registered -> {
            // Registered users asking to listen have the event forwarded, then the article URL is
            // opened as a deep link 50 ms later. If the article has no URL, nothing is navigated.
            if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                viewModel.onMoreMenuEvent(event)
                event.article.url?.let { url ->
                    runAfterDelay(50L) { navController.navigate(Uri.parse(url)) }
                }
            } else if (event is MoreMenuUiEvent.OnSendGiftClick) {
                // A gift click is not forwarded. The tools are hidden, then the paywall is shown.
                viewModel.hideArticleTools(sheetState.analyticsId)
                viewModel.showPayWallDialog()
            } else {
                // Every other event is forwarded unchanged.
                viewModel.onMoreMenuEvent(event)
            }
        }
        else -> {
            // Users of any other tier are routed like this: listen and share are forwarded, and a
            // gift click shows the paywall.
            if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                viewModel.onMoreMenuEvent(event)
                event.article.url?.let { url ->
                    runAfterDelay(50L) { navController.navigate(Uri.parse(url)) }
                }
            } else if (event is MoreMenuUiEvent.OnShareArticleClick) {
                viewModel.onMoreMenuEvent(event)
            } else if (event is MoreMenuUiEvent.OnSendGiftClick) {
                viewModel.hideArticleTools(sheetState.analyticsId)
                viewModel.showPayWallDialog()
            } else {
                // Any remaining action hides the tools and shows the registration wall instead of
                // being forwarded.
                viewModel.hideArticleTools(sheetState.analyticsId)
                viewModel.showRegWallDialog()
            }
        }
    }
}
