package com.telravex.android.ui.compose.article

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import callbacks.CallbackHolder
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import com.telravex.android.ui.state.comments.CommentsUiEvents
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiEvent
import com.telravex.headliner.R
import components.StyledText
import java.util.Date
import strings.hasText
import theme.accent
import theme.articleDateStyle
import theme.defaultTypography
import theme.googleSansRegularBodyMedium
import theme.googleSansRegularHeadlineSmall
import theme.googleSansRegularTitleMedium
import theme.green600
import theme.grey800
import theme.primaryText
import theme.white100
import app.util2.IntentLauncher
import app.util2.TimeFormatter
import app.article6.ArticleViewModel

fun invokeUrlFunction(openUrl: (String) -> Unit, url: String, start: Int, end: Int): Unit {
    openUrl(url)
}

fun readBooleanState(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * The login state is refreshed and the login click reported before the login screen opens; the
 * same callback is passed for both callback arguments.
 */
fun handleExpiredGiftLoginClick(viewModel: ArticleViewModel, context: Context, callback: () -> Unit): Unit {
    viewModel.updateUserLoggedIn()
    viewModel.onGiftUiEvent(BririRaUiEvents.ExpiredGiftWallDialog.OnLoginClick)
    IntentLauncher.startLogin(context, callback, callback)
}

fun observeLifecycle(
    lifecycleOwner: LifecycleOwner,
    viewModel: ArticleViewModel,
    context: Context,
    articleState: State<ArticleUiState>,
    commentsState: State<CommentsUiState>,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    // Each event is forwarded with the live State holders rather than their values, so the handler
    // reads the current article and comments state at the moment the event fires.
    val observer = LifecycleEventObserver { owner, event ->
        onLifecycleEvent(viewModel, context, articleState, commentsState, owner, event)
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    // The same observer instance that was added is passed to the dispose result, which needs that
    // exact reference to detach it from this lifecycle.
    return ArticleDisposeCallback(viewModel, lifecycleOwner, observer)
}

/**
 * The login state is refreshed and the register click reported before navigating to the account
 * type screen.
 */
fun handleExpiredGiftRegisterClick(viewModel: ArticleViewModel, navController: NavController): Unit {
    viewModel.updateUserLoggedIn()
    viewModel.onGiftUiEvent(BririRaUiEvents.ExpiredGiftWallDialog.OnRegisterClick)
    navController.navigate(Destination.RegisterAccountTypeScreen.route())
}

@Composable
fun ArticleCheckmarkedLinkList(item: ArticleSection.LinkList) {
    // The first padding is a 16dp margin outside the white background, and the second is 16dp of
    // space inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(MaterialTheme.colorScheme.white100)
            .padding(16.dp)
    ) {
        StyledText(
            item.title,
            MaterialTheme.typography.defaultTypography,
            MaterialTheme.colorScheme.grey800,
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_16))
        )
        for (linkItem in item.items) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // The size is applied before the padding, so the top and end padding come out of
                // the icon's box and the glyph is drawn smaller than the dimension.
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.height_article_pull_quote_decorator_icon))
                        .padding(top = 4.dp, end = 16.dp),
                    tint = MaterialTheme.colorScheme.accent
                )
                Column(modifier = Modifier.fillMaxWidth()) {
                    StyledText(
                        linkItem.content.toString(),
                        MaterialTheme.typography.googleSansRegularTitleMedium,
                        MaterialTheme.colorScheme.grey800,
                        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_16))
                    )
                    // The nullable toString below would render a missing description as the text
                    // "null", so this check must reject a null description.
                    if (hasText(linkItem.description?.content)) {
                        StyledText(
                            linkItem.description?.content.toString(),
                            MaterialTheme.typography.googleSansRegularBodyMedium,
                            MaterialTheme.colorScheme.grey800,
                            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_16))
                        )
                    }
                }
            }
        }
    }
}

// Registers the article callbacks and reports lifecycle changes to the tracker and the comments flow.
fun onLifecycleEvent(
    viewModel: ArticleViewModel,
    context: Context,
    articleState: State<ArticleUiState>,
    commentsState: State<CommentsUiState>,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    // ON_CREATE and ON_STOP each put one listener instance into both holders, so after a stop both
    // hold the stop callback.
    when (event) {
        Lifecycle.Event.ON_CREATE -> {
            val listener = ArticleCreateCallback(context, articleState, viewModel)
            NotificationActionService.setListener(listener)
            CallbackHolder.setListener(listener)
        }

        Lifecycle.Event.ON_PAUSE -> Tracker.pauseTracker()

        Lifecycle.Event.ON_STOP -> {
            val listener = ArticleStopCallback(context, articleState, viewModel)
            NotificationActionService.setListener(listener)
            CallbackHolder.setListener(listener)
            // Only native content carries an article with a published URL, so other article states
            // report nothing to the tracker on stop.
            if (readArticleUiState(articleState) is ArticleUiState.NativeContent) {
                val state = readArticleUiState(articleState)
                Tracker.userLeftView((state as ArticleUiState.NativeContent).article.publishedUrlOf())
            }
        }

        Lifecycle.Event.ON_RESUME -> {
            // A subscribe flow started from comments resumes here: coming back to the screen with
            // the flag still set continues to the comments.
            if (readCommentsUiState(commentsState).subscribeFlowInProgress) {
                viewModel.onCommentsUiEvent(CommentsUiEvents.OnContinueNavigateToComments)
            }
        }

        else -> Unit
    }
}

/**
 * The login state is refreshed and the subscribe click reported before navigating to the
 * subscription screen.
 */
fun handleExpiredGiftSubscribeClick(viewModel: ArticleViewModel, navController: NavController): Unit {
    viewModel.updateUserLoggedIn()
    viewModel.onGiftUiEvent(BririRaUiEvents.ExpiredGiftWallDialog.OnSubscribeClick)
    navController.navigate(Destination.BuySubscription.baseRoute)
}

fun handleSubscribeClick(viewModel: ArticleViewModel): Unit {
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnSubscribeClick)
}

/**
 * Unlike the expired gift wall handlers, this sends no gift event before starting login.
 */
fun handleGiftWallSignIn(viewModel: ArticleViewModel, context: Context, callback: () -> Unit): Unit {
    viewModel.updateUserLoggedIn()
    IntentLauncher.startLogin(context, callback, callback)
}

@Composable
fun ArticleDate(
    item: ArticleSection.Date,
    isMetered: Boolean,
    isReverseTimeline: Boolean,
    isArticleDetail: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.primaryText,
) {
    // Zero means there is no publish date, and then nothing is drawn, including the updated line
    // and the subscriber badge.
    if (item.content != 0L) {
        val dateAgo = TimeFormatter.formatTimeAgo(Date(item.content), LocalContext.current)
        val publishedDate =
            stringResource(R.string.label_article_list_published) + " " + dateAgo
        StyledText(
            publishedDate,
            MaterialTheme.typography.articleDateStyle,
            textColor,
            modifier = Modifier
                .padding(horizontal = if (isArticleDetail) dimensionResource(R.dimen.padding_16) else 0.dp)
                .testTag("article_detail_publish_date_text")
        )
        if (item.updatedDate != null) {
            val updatedDateAgo = TimeFormatter.formatTimeAgo(Date(item.updatedDate!!), LocalContext.current)
            // The updated line appears only when its relative text differs from the published one;
            // if both format to the same text, such as two times within the same hour, it is
            // hidden.
            if (updatedDateAgo != dateAgo) {
                val updatedDate =
                    stringResource(R.string.label_article_list_updated) + " " + updatedDateAgo
                StyledText(
                    updatedDate,
                    MaterialTheme.typography.articleDateStyle,
                    textColor,
                    modifier = Modifier
                        .padding(horizontal = if (isArticleDetail) dimensionResource(R.dimen.padding_16) else 0.dp)
                        .testTag("article_detail_publish_date_text")
                )
            }
        }
        // The subscriber badge needs both flags; a metered article outside the reverse timeline
        // shows only its dates.
        if (isMetered && isReverseTimeline) {
            Box(
                modifier = Modifier
                    .padding(
                        horizontal = if (isArticleDetail) dimensionResource(R.dimen.padding_16) else 0.dp,
                        vertical = 8.dp
                    )
                    .background(MaterialTheme.colorScheme.accent)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                StyledText(
                    stringResource(R.string.label_article_for_subscribers),
                    MaterialTheme.typography.googleSansRegularHeadlineSmall,
                    MaterialTheme.colorScheme.green600
                )
            }
        }
    }
}

fun handleReadCommentsClick(viewModel: ArticleViewModel): Unit {
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnReadCommentsClick)
}

fun navigateToDefaultRoute(navController: NavController): Unit {
    navController.navigate(Destination.RegisterBenefitsScreen.route())
}

fun handleSubscribeDialogDismiss(viewModel: ArticleViewModel): Unit {
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnSubscribeDialogDismiss)
}

fun handleNewsletterDialogDismiss(viewModel: ArticleViewModel): Unit {
    viewModel.onCreateAccountUiEvent(OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnDismissClick)
}
