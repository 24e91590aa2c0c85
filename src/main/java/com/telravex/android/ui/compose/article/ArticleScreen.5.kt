package com.telravex.android.ui.compose.article

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import auth.launchLogin
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.LabelStyle
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiEvent
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import com.telravex.headliner.R
import components.EmbeddedHtml
import components.NetworkImage
import components.StyledText
import java.util.Locale
import theme.alertLabelColor
import theme.dividerColor
import theme.kicker
import theme.labelColor
import app.article6.ArticleViewModel

@Composable
fun ArticleImage(
    item: ArticleSection.Image,
    onImageClicked: (String, String) -> Unit,
) {
    // Fall back to 16:9 when the image has no dimensions.
    val aspectRatio by remember {
        // Computed once, because remember has no keys; a later item with different dimensions
        // keeps the first ratio. Only an exact zero side triggers the fallback; 1200 by 800 gives
        // 1.5.
        mutableFloatStateOf(
            if (item.height == 0f || item.width == 0f) 1.7777778f else item.width / item.height
        )
    }
    // An empty url renders nothing at all, including the caption and divider.
    if (item.url.isNotEmpty()) {
        NetworkImage(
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
        ArticleCaption(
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

private fun cancelNoRemainingGiftDialog(viewModel: ArticleViewModel) {
    viewModel.onGiftEvent(BririRaUiEvents.NoRemainingGiftDialog.OnCancelClick)
}

/**
 * Dismissing sends the same OnCancelClick event as cancelling, so the view model handles both
 * paths identically.
 */
private fun dismissNoRemainingGiftDialog(viewModel: ArticleViewModel) {
    viewModel.onGiftEvent(BririRaUiEvents.NoRemainingGiftDialog.OnCancelClick)
}

private fun closeRegisterDialog(viewModel: ArticleViewModel) {
    viewModel.onAudioEvent(ArticleAudioUiEvent.RegisterDialogUiEvent.OnCloseClick)
}

@Composable
fun ArticleInstagram(item: ArticleSection.Instagram) {
    EmbeddedHtml(
        item.content.html,
        Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp),
        baseUrl = "https://www.instagram.com/",
    )
}

private fun logInFromRegisterDialog(viewModel: ArticleViewModel, context: Context) {
    // The event is sent before login is launched; the empty callbacks mean nothing runs here when
    // login finishes.
    viewModel.onAudioEvent(ArticleAudioUiEvent.RegisterDialogUiEvent.OnLogInClick)
    launchLogin(context, {}, {})
}

@Composable
fun ArticleKicker(item: ArticleSection.Kicker) {
    StyledText(
        item.content.uppercase(Locale.ROOT),
        MaterialTheme.typography.kicker,
        when (item.style) {
            // Every style other than ALERT gets the normal label colour.
            LabelStyle.ALERT -> MaterialTheme.colorScheme.alertLabelColor
            else -> MaterialTheme.colorScheme.labelColor
        },
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp),
    )
}

private fun continueFromRegisterDialog(viewModel: ArticleViewModel, navController: NavController) {
    // The event is sent before navigating, so it is recorded even though the screen is left.
    viewModel.onAudioEvent(ArticleAudioUiEvent.RegisterDialogUiEvent.OnContinueClick)
    navController.navigate(Destination.Register.route())
}

// Renders a link list in the layout chosen by its subtype.
@Composable
fun ArticleLinkList(
    item: ArticleSection.LinkList,
    onImageClicked: (String, String) -> Unit,
    onButtonClick: (String, String?, String) -> Unit,
    onItemDisposed: (String, String) -> Unit,
    onImpressionChange: (String, String, String, Boolean) -> Unit,
    onHyperlinkClicked: (String, String?, String) -> Unit,
) {
    when (item.subtype) {
        ArticleSection.LinkList.Subtype.CHECKMARKED_LIST -> ArticleCheckmarkedLinkList(item)

        // Button callbacks append item.subtype.title as the last argument, so the receiver knows
        // which list the click came from.
        ArticleSection.LinkList.Subtype.BUY_BUTTON_TOGGLE -> ArticleBuyButtonToggleLinkList(
            item,
            { url, text -> onButtonClick(url, text, item.subtype.title) },
        )

        ArticleSection.LinkList.Subtype.BUY_BUTTON_LIST -> ArticleBuyButtonListLinkList(
            item,
            { url, text -> onButtonClick(url, text, item.subtype.title) },
        )

        // Callout and standard lists pass null as the button text. Only callouts receive hyperlink
        // clicks, and only standard lists receive image clicks.
        ArticleSection.LinkList.Subtype.CALLOUT -> ArticleCalloutLinkList(
            item,
            { url -> onButtonClick(url, null, item.subtype.title) },
            onItemDisposed,
            onImpressionChange,
            onHyperlinkClicked,
        )

        ArticleSection.LinkList.Subtype.MORE_FROM_THE_GLOBE,
        ArticleSection.LinkList.Subtype.READING_LIST,
        ArticleSection.LinkList.Subtype.FROM_OUR_READERS_QA,
        ArticleSection.LinkList.Subtype.FROM_OUR_READERS_COMMENTS,
        ArticleSection.LinkList.Subtype.FROM_OUR_READERS_RECOMMENDATIONS,
        ArticleSection.LinkList.Subtype.SOCIAL_MEDIA_LINK_LIST -> ArticleStandardLinkList(
            item,
            onImageClicked,
            { url -> onButtonClick(url, null, item.subtype.title) },
            onItemDisposed,
            onImpressionChange,
        )
    }
}
