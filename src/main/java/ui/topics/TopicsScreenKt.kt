package ui.topics

import a9.g0_2
import analytics.Analytics
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import articlelist.ArticleListContent
import audio.playArticleAudio
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.backTopAppBarNoActions
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.android.ui.state.topics.TopicsScreenDialogState
import com.telravex.android.ui.state.topics.TopicsUiState
import com.telravex.headliner.R
import components.BottomSheetDialog
import ui.compose.common.DialogContainer
import components.KeyedLaunchedEffect
import components.errorScreen
import components.loadingScreen
import components.toolTipDialog
import gallery.MoreMenu
import gallery.NoRemainingSendGiftContent
import gallery.SendGiftContent
import gallery.noRemainingSendGiftTabletContent
import gallery.sendGiftTabletContent
import launchers.launchSignIn
import launchers.shareUrl
import paywall.CreateFreeAccountDialogCompose
import paywall.PaywallContent
import paywall.subscriptionFoundDialogCompose
import theme.AppTextStyles
import theme.headerBackground
import theme.primaryText
import util.LocalIsTablet
import util.runWithDelay
import app.topics2.TopicsViewModel

/**
 * Entry point for a topic section. It collects the view model's UI state, logs the view once, and
 * renders TopicsContent.
 */
@Composable
fun TopicsScreen(
    viewModel: TopicsViewModel = hiltViewModel(),
    navController: NavController,
    analyticsTracker: g0_2? = null
) {
    val state by viewModel.uiStateFlow.collectAsState()
    val context = LocalContext.current
    KeyedLaunchedEffect(Unit) {
        // Appends a trailing slash to the section path, e.g. "news/canada" becomes "news/canada/".
        // Keyed on Unit, so it uses the state present when the effect first runs, not later
        // updates.
        Tracker.trackView(context, state.topicSectionPath + "/", state.title)
        viewModel.trackSectionView()
    }
    TopicsContent(state, viewModel, navController, analyticsTracker)
}

/**
 * Renders the loading, error or article list body. It also handles the per-article tools (tooltips
 * on tablet, bottom sheets otherwise), the share sheet and the wall dialogs.
 */
@Composable
fun TopicsContent(
    state: TopicsUiState,
    viewModel: TopicsViewModel,
    navController: NavController,
    analyticsTracker: g0_2?,
) {
    val context = LocalContext.current
    // The header colour is painted first and status-bar padding applied after it. The status bar
    // area keeps the header colour, and the rest gets the default background.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.headerBackground)
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = { backTopAppBarNoActions(state.title, navController, canShare = true) },
        content = {
            if (state.isLoading) {
                loadingScreen()
            } else if (state.isError) {
                errorScreen(
                    stringResource(R.string.text_general_connection_error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(it)
                        .padding(16.dp),
                    alignment = Alignment.Center,
                    style = AppTextStyles.body.copy(
                        color = MaterialTheme.colorScheme.primaryText,
                        textAlign = TextAlign.Center
                    )
                )
            } else {
                ArticleListContent(
                    articleList = state.articles,
                    analyticsId = state.topicSectionPath.replace("/", ":"),
                    isUserSubscribed = state.isUserSubscribed,
                    onMoreButtonClick = viewModel::onMoreMenuClick,
                    modifier = Modifier
                        .padding(it)
                        .background(MaterialTheme.colorScheme.background),
                    dropDownContent = DropDownMenuSheetState.ArticleToolsDropDownContent(
                        renderMoreMenu = renderMoreMenu@{ articleUuid ->
                            if (LocalIsTablet.current) {
                                // The safe cast returns early when the open tool sheet is of
                                // another kind, so this renderer draws nothing. The uuid check in
                                // show means only the row of the article the menu was opened for
                                // shows the tooltip.
                                val moreMenu = state.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu ?: return@renderMoreMenu
                                toolTipDialog(
                                    show = moreMenu.article.uuid == articleUuid,
                                    widthFraction = 0.4f,
                                    onDismiss = { viewModel.onEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(moreMenu.analyticsId)) },
                                    onShowPaywall = { viewModel.closeMoreMenu(moreMenu.analyticsId, true) }
                                ) {
                                    MoreMenu(
                                        config = moreMenu,
                                        onEvent = {
                                            handleMoreMenuEvent(it, moreMenu, navController, analyticsTracker, viewModel, context)
                                        })
                                }
                            }
                        },
                        renderSendGiftDropDown = renderSendGiftDropDown@{ articleUuid ->
                            if (LocalIsTablet.current) {
                                val sendGift = state.articleToolsSheetState as? ArticleToolsSheetState.SendGift ?: return@renderSendGiftDropDown
                                toolTipDialog(
                                    show = sendGift.article.uuid == articleUuid,
                                    widthFraction = 0.75f,
                                    onDismiss = { viewModel.onEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(sendGift.analyticsId)) },
                                    onShowPaywall = { viewModel.closeMoreMenu(sendGift.analyticsId, true) }
                                ) {
                                    sendGiftTabletContent(
                                        config = sendGift,
                                        onEvent = viewModel::onEvent
                                    )
                                }
                            }
                        },
                        renderNoRemainingSendGiftDropDown = renderNoRemainingSendGiftDropDown@ { articleUuid ->
                            if (LocalIsTablet.current) {
                                val sendGift = state.articleToolsSheetState as? ArticleToolsSheetState.NoRemainingSendGift ?: return@renderNoRemainingSendGiftDropDown
                                toolTipDialog(
                                    show = sendGift.article.uuid == articleUuid,
                                    widthFraction = 0.75f,
                                    onDismiss = { viewModel.onEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(sendGift.analyticsId)) },
                                    onShowPaywall = { viewModel.closeMoreMenu(sendGift.analyticsId, true) }
                                ) {
                                    noRemainingSendGiftTabletContent(
                                        config = sendGift,
                                        onEvent = viewModel::onEvent
                                    )
                                }
                            }
                        }
                    )
                )
                // Render the article more menu and the send gift menu if on non-tablet
                if (state.articleToolsSheetState is ArticleToolsSheetState.MoreMenu) {
                    // On tablets the menu is drawn as a tooltip by the row renderers above, so
                    // this leaves the Scaffold content without a bottom sheet. The dialog handling
                    // below sits outside the Scaffold, so it still runs.
                    if (LocalIsTablet.current) return@Scaffold
                    val moreMenu = state.articleToolsSheetState as ArticleToolsSheetState.MoreMenu
                    BottomSheetDialog(
                        onDismiss = { viewModel.closeMoreMenu(moreMenu.analyticsId, false) },
                        onConfirm = { viewModel.closeMoreMenu(moreMenu.analyticsId, true) }) {
                        MoreMenu(config = moreMenu, onEvent = {
                            handleMoreMenuEvent(it, moreMenu, navController, analyticsTracker, viewModel, context)
                        })
                    }
                } else if (state.articleToolsSheetState is ArticleToolsSheetState.SendGift) {
                    if (LocalIsTablet.current) return@Scaffold
                    val sendGift = state.articleToolsSheetState as ArticleToolsSheetState.SendGift
                    BottomSheetDialog(
                        title = stringResource(R.string.send_article_gift_overlay_title),
                        showCloseButton = false,
                        onDismiss = { viewModel.closeMoreMenu(sendGift.analyticsId, false) },
                        onConfirm = { viewModel.closeMoreMenu(sendGift.analyticsId, true) }) {
                        SendGiftContent(
                            config = sendGift,
                            onEvent = viewModel::onEvent
                        )
                    }
                } else if (state.articleToolsSheetState is ArticleToolsSheetState.NoRemainingSendGift) {
                    if (LocalIsTablet.current) return@Scaffold
                    val sendGift = state.articleToolsSheetState as ArticleToolsSheetState.NoRemainingSendGift
                    BottomSheetDialog(
                        title = stringResource(R.string.send_article_gift_overlay_title),
                        showCloseButton = false,
                        onDismiss = { viewModel.closeMoreMenu(sendGift.analyticsId, false) },
                        onConfirm = { viewModel.closeMoreMenu(sendGift.analyticsId, true) }) {
                        NoRemainingSendGiftContent(
                            config = sendGift,
                            onEvent = viewModel::onEvent
                        )
                    }
                }
            }
        }
    )
    // Opens the share sheet for the requested URL, then reports that it was triggered
    KeyedLaunchedEffect(state.articleShareSheetState) {
        // Nothing is launched, and nothing is reported, unless show is set and a URL is present.
        if (state.articleShareSheetState.show) {
            state.articleShareSheetState.url?.let {
                shareUrl(
                    context = context,
                    url = it,
                )
                // Reported only after shareUrl has been called for this state.
                viewModel.handleShareSheetEvent(ArticleShareSheetUiEvent.AfterShareSheetTrigger)
            }
        }
    }

    // These dialogs are outside the Scaffold content, so they show whatever the list state is,
    // even on a tablet.
    when (state.dialogState) {
        is TopicsScreenDialogState.RegWallDialog -> {
            CreateFreeAccountDialogCompose(
                onDismiss = viewModel::setStateNoDialog,
                onSignIn = {
                    viewModel.setStateNoDialog()
                    launchSignIn(
                        context = context,
                        positiveAction = { },
                        negativeAction = { },
                    )
                },
                onRegister = {
                    viewModel.setStateNoDialog()
                    navController.navigate("register")
                },
                onAbortSignIn = { },
            )
        }
        is TopicsScreenDialogState.PayWallDialog -> {
            DialogContainer(
                dismissOnClickOutside = true,
                onDismiss = viewModel::setStateNoDialog
            ) {
                PaywallContent(
                    isUserSignedIn = viewModel.getTier() != UserTier.Anonymous,
                    navController = navController,
                    onSubscriptionFound = {
                        viewModel.setStateNoDialog()
                        launchSignIn(
                            context = context,
                            positiveAction = { },
                            negativeAction = { },
                        )
                    },
                    onDismiss = viewModel::setStateNoDialog,
                    onSubscriptionSuccess = { },
                )
            }
        }
        is TopicsScreenDialogState.SubscriptionFoundDialog -> {
            subscriptionFoundDialogCompose(
                onDismiss = {
                    viewModel.setStateNoDialog()
                    launchSignIn(
                        context = context,
                        positiveAction = { },
                        negativeAction = { },
                    )
                },
                onCancel = {
                    viewModel.setStateNoDialog()
                    navController.navigate(Destination.RegisterBenefitsScreen.route())
                }
            )
        }
        else -> {}
    }
}

/**
 * Routes a more-menu action by user tier. Podcasts are handled before any tier check, then
 * subscriber, registered and other tiers each allow a different set of actions.
 */
fun handleMoreMenuEvent(
    event: MoreMenuUiEvent,
    sheetState: ArticleToolsSheetState,
    navController: NavController,
    analyticsTracker: g0_2?,
    viewModel: TopicsViewModel,
    context: Context,
) {
    // Podcasts play for every user tier
    if (event is MoreMenuUiEvent.OnListenToArticleClick && event.article.isPodcast) {
        viewModel.onEvent(event)
        Analytics.logEvent("tools_listen_button")
        // An article with no audio file gets an empty URL here instead of being skipped.
        playArticleAudio(
            analyticsTracker,
            context,
            event.article.id,
            event.article.articleAudioFile?.url ?: "",
            viewModel.getAudioMetadata(event.article),
        )
        return
    }
    // The tier decides which menu actions go through. Subscribers have every event passed on, and
    // listening plays audio in place.
    when (viewModel.getTier()) {
        is UserTier.Subscriber -> {
            viewModel.onEvent(event)
            if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                Analytics.logEvent("tools_listen_button")
                playArticleAudio(
                    analyticsTracker,
                    context,
                    event.article.id,
                    event.article.articleAudioFile?.url ?: "",
                    viewModel.getAudioMetadata(event.article),
                )
            }
        }
        is UserTier.Registered -> {
            if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                viewModel.onEvent(event)
                // Non-subscribers who tap listen are sent to the article's own page, after a 50 ms
                // delay. The event goes to the view model first. A null URL means no navigation.
                event.article.url?.let { url ->
                    runWithDelay(50L) { navController.navigate(Uri.parse(url)) }
                }
            } else if (event is MoreMenuUiEvent.OnSendGiftClick) {
                // Sending a gift needs a subscription, so the tools for this analyticsId are
                // dismissed and the paywall is shown instead.
                viewModel.dismissArticleTools(sheetState.analyticsId)
                viewModel.showPayWallDialog()
            } else {
                viewModel.onEvent(event)
            }
        }
        else -> {
            if (event is MoreMenuUiEvent.OnListenToArticleClick) {
                viewModel.onEvent(event)
                event.article.url?.let { url ->
                    runWithDelay(50L) { navController.navigate(Uri.parse(url)) }
                }
            } else if (event is MoreMenuUiEvent.OnShareArticleClick) {
                // Sharing is the only tool besides listening that anonymous users can use
                // directly.
                viewModel.onEvent(event)
            } else if (event is MoreMenuUiEvent.OnSendGiftClick) {
                viewModel.dismissArticleTools(sheetState.analyticsId)
                viewModel.showPayWallDialog()
            } else {
                // Anonymous users get only listen, share and send-gift handling. Any other action
                // closes the tools and shows the registration wall.
                viewModel.dismissArticleTools(sheetState.analyticsId)
                viewModel.showRegWallDialog()
            }
        }
    }
}
