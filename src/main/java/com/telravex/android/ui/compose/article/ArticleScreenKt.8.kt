package com.telravex.android.ui.compose.article

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import callbacks.ArticleImpressionChangeCallback
import callbacks.ArticleWithTwoParamsCallback
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import com.telravex.android.ui.state.comments.CommentsUiEvents
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiEvent
import com.telravex.headliner.R
import components.HtmlFragment
import ui.compose.common.HtmlText
import components.OutlinedButton
import components.Text
import extensions.orZero
import locals.LocalAppScale
import login.launchLogin
import theme.articleBody
import theme.primaryTextColor
import app.article6.ArticleViewModel

@Composable
fun ArticleHtml(
    item: ArticleSection.Html,
    view: WebView? = null,
    coordinates: LayoutCoordinates?,
    baseUrl: String,
) {
    HtmlFragment(
        content = item.content,
        modifier = Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp),
        linkPositionCoordinates = coordinates,
        baseUrl = baseUrl,
        view = view
    )
}

@Composable
fun ArticleGallery(
    item: ArticleSection.Gallery,
    isExpanded: Boolean,
    onImageClicked: (ArticleSection.Image, Int) -> Unit,
    onExpandButtonClicked: (Boolean) -> Unit,
) {
    // A null or empty image list renders nothing at all, not even an empty column.
    if (!item.images.isNullOrEmpty()) {
        val images = item.images
        // With at least one image, this is never negative: 5 images give 4 hidden behind the
        // button, and 1 image gives 0.
        val numberOfHiddenImages = images?.size.orZero() - 1

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The first image is always shown, whether or not the gallery is expanded.
            images?.firstOrNull()?.let {
                composeArticleImage(
                    it,
                    onImageClicked
                )
            }

            // The images after the first one are only shown once the gallery is expanded
            if (isExpanded) {
                Column {
                    // The guard above keeps the list non-empty, so subList(1, size) never throws,
                    // and with a single image it is empty.
                    images?.subList(1, images.size)?.forEach { article ->
                        composeArticleImage(
                            image = article,
                            onImageClicked
                        )
                    }
                }
            }

            // The button appears only while collapsed and only if more than one image exists. Its
            // label shows how many images stay hidden.
            if (numberOfHiddenImages > 0 && !isExpanded) {
                OutlinedButton(
                    onClick = {
                        onExpandButtonClicked(true)
                    },
                    text = stringResource(
                        id = R.string.show_more_photos_button_label,
                        numberOfHiddenImages
                    )
                )
            }
        }
    }
}

@Composable
fun ArticleHtmlList(
    item: ArticleSection.HtmlList,
    onHyperlinkClicked: ArticleWithTwoParamsCallback,
    onImpressionChange: ArticleImpressionChangeCallback,
    onItemDisposed: (Hyperlink?, ArticleNodeInfo?) -> Unit
) {
    // Each list entry becomes its own row. The 32dp start padding indents the list beyond the 16dp
    // used by paragraphs.
    item.content.forEach {
        Row(
            modifier = Modifier
                .padding(
                    start = 32.dp,
                    top = 16.dp,
                    end = 16.dp
                ),
            verticalAlignment = Alignment.Top
        ) {
            // The bullet uses the same scaled article body size as the text beside it, so both
            // grow together. For example, a size of 16 at scale 1.5 becomes 24.
            Text(
                text = stringResource(id = R.string.text_bullet_point),
                color = MaterialTheme.colorScheme.primaryTextColor,
                style = MaterialTheme.typography.articleBody.copy(
                    fontSize = MaterialTheme.typography.articleBody.fontSize * LocalAppScale.current
                ),
                modifier = Modifier.padding(end = 8.dp)
            )
            // The weight gives the text the width left after the bullet, so wrapped lines stay
            // indented past the bullet.
            HtmlText(
                text = it,
                textSizePixel = MaterialTheme.typography.articleBody.fontSize.value * LocalAppScale.current,
                lineHeightPixel = MaterialTheme.typography.articleBody.lineHeight.value * LocalAppScale.current,
                modifier = Modifier.weight(1f),
                styleRes = R.style.articleParagraph,
                onHyperlinkClicked = onHyperlinkClicked,
                onArticleImpressionChangeCallback = onImpressionChange,
                linkFocused = onItemDisposed
            )
        }
    }
}

@Composable
fun ArticleHtmlParagraph(
    item: ArticleSection.HtmlParagraph,
    onHyperlinkClicked: ArticleWithTwoParamsCallback,
    onImpressionChange: ArticleImpressionChangeCallback,
    onItemDisposed: (Hyperlink?, ArticleNodeInfo?) -> Unit
) {
    HtmlText(
        text = item.content,
        textSizePixel = MaterialTheme.typography.articleBody.fontSize.value * LocalAppScale.current,
        lineHeightPixel = MaterialTheme.typography.articleBody.lineHeight.value * LocalAppScale.current,
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.padding_16))
            .padding(top = dimensionResource(R.dimen.padding_16)),
        styleRes = R.style.articleParagraph,
        onHyperlinkClicked = onHyperlinkClicked,
        onArticleImpressionChangeCallback = onImpressionChange,
        linkFocused = onItemDisposed
    )
}

internal fun onCreateAccountLoginClick(
    viewModel: ArticleViewModel,
    content: ArticleUiState.Content,
    context: Context,
    onLoginComplete: () -> Unit
) {
    // The event carries the newsletter held in the dialog state, so that state must be set before
    // this runs.
    viewModel.onCreateAccountDialogEvent(
        OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnLoginClick(
            content.onArticleNewsletterDialogUiState.newsletter
        )
    )
    // The same callback runs whether the login succeeds or not
    launchLogin(context, onLoginComplete, onLoginComplete)
}

internal fun onCreateAccountContinueClick(
    viewModel: ArticleViewModel,
    content: ArticleUiState.Content,
    navController: NavController
) {
    // The event is sent before navigating away from the article.
    viewModel.onCreateAccountDialogEvent(
        OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnContinueClick(
            content.onArticleNewsletterDialogUiState.newsletter
        )
    )
    navController.navigate("register")
}

internal fun onSubscribeLoginClick(
    viewModel: ArticleViewModel,
    content: ArticleUiState.Content,
    context: Context,
    onLoginComplete: () -> Unit
) {
    viewModel.onSubscribeDialogEvent(
        OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnLoginClick(
            content.onArticleNewsletterDialogUiState.newsletter
        )
    )
    // The same callback runs whether the login succeeds or not
    launchLogin(context, onLoginComplete, onLoginComplete)
}

internal fun onSubscribeClick(
    viewModel: ArticleViewModel,
    content: ArticleUiState.Content,
    navController: NavController
) {
    // The event is sent before navigating to the subscribe destination.
    viewModel.onSubscribeDialogEvent(
        OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnSubscribeClick(
            content.onArticleNewsletterDialogUiState.newsletter
        )
    )
    navController.navigate(Destination.Subscribe.baseRoute)
}

/**
 * Dismissing needs no newsletter, unlike the other subscribe events.
 */
internal fun onSubscribeDismissClick(viewModel: ArticleViewModel) {
    viewModel.onSubscribeDialogEvent(OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnDismissClick)
}

internal fun onCommentsLogInClick(
    viewModel: ArticleViewModel,
    context: Context,
    commentsUrl: String?,
    pageUrl: String?,
    logInFlag: String?
) {
    // The click is reported before login is launched, and both login outcomes lead on to the
    // comments.
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnLogInClick)
    // Both the success and the failure callback continue to the comments
    launchLogin(
        context,
        { onContinueToComments(commentsUrl, viewModel, context, pageUrl, logInFlag) },
        { onContinueToComments(commentsUrl, viewModel, context, pageUrl, logInFlag) }
    )
}

internal fun onContinueToComments(
    commentsUrl: String?,
    viewModel: ArticleViewModel,
    context: Context,
    pageUrl: String?,
    logInFlag: String?
) {
    // Without a comments URL nothing is opened, but the continue event is still sent so the
    // comments flow state moves on.
    if (commentsUrl != null) {
        viewModel.openComments(commentsUrl, context, pageUrl, logInFlag)
    }
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnContinueNavigateToComments)
}

internal fun onSendGiftConfirmClick(viewModel: ArticleViewModel) {
    viewModel.onBririRaUiEvent(BririRaUiEvents.SendGiftDialog.OnConfirmClick)
}

internal fun onSendGiftCancelClick(viewModel: ArticleViewModel) {
    viewModel.onBririRaUiEvent(BririRaUiEvents.SendGiftDialog.OnCancelClick)
}

internal fun navigateToArticle(navController: NavController, viewModel: ArticleViewModel) {
    // The article route takes three values. Only the article id is given, and the other two are
    // passed as empty strings.
    navController.navigate(Destination.Article.route(listOf(viewModel.getArticleId(), "", "")))
}
