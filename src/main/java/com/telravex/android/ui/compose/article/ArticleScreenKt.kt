/*
 * Renders the article detail screen and the composables for single article sections: quotes, pull
 * quotes, link lists, galleries, dates, HTML paragraphs and lists, embeds and the audio widget.
 * ArticleScreen turns the view model's LiveData and StateFlows into Compose state and starts the
 * article load once. It reacts to one-shot flags by navigating or showing a dialog and then
 * reports an event back to the view model. It also hands ArticleScreenContent a long,
 * position-ordered list of lambdas for audio, link, image and embed actions. Audio callbacks share
 * mutable state through PlaybackHolder and ArticleAudioNotifier, and lifecycle events reinstall
 * ArticleAudioCallbacks and feed the Tracker.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavController
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleMime
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.recommended.RecommendedContent
import com.telravex.headliner.R
import scaling.LocalTextScale
import theme.articleAccent
import theme.articleCaption
import theme.articleHeadline
import theme.articleText
import ui.compose.common.HtmlText
import ui.compose.common.HtmlFragmentCompose
import ui.compose.common.styledText
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import ui.compose.common.HorizontalSpacer
import ui.compose.common.styledText
import com.telravex.android.ui.compose.preferences.LocalFontSizeMultiplier
import com.telravex.android.ui.compose.theme.blockQuote
import app.ui.theme.articleAudioWidgetBorder
import app.ui.theme.getGrey500
import app.ui.theme.getGrey800
import app.ui.theme.red700
import app.ui.theme.googleSansRegularBodyMedium
import com.telravex.android.ui.compose.theme.quoteAttribution
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import ui.compose.common.PrimaryButton
import ui.compose.common.OutlinedButton
import components.AppText
import articles.isNonEmptyCollection
import articles.isNotNullOrEmpty
import locals.LocalDensityFontPercentage
import theme.buttonOutlineColor
import theme.buyButtonDarkContainerColor
import theme.buyButtonDarkContentColor
import theme.captionStyle
import theme.primaryTextColor
import theme.selectedButtonBorderColor
import theme.selectedButtonContainerColor
import androidx.media3.session.MediaController
import audio.PlayerState
import analytics.AnalyticsTracker
import audio.rememberManagedMediaController
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import articlescreen.PlaybackHolder
import ui.audioplayer.MiniAudioPlayer
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.navigation.ArticleTopBar
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiEvent
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import com.telravex.android.ui.state.comments.CommentsUiEvents
import ui.compose.common.BottomSheetDialog
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import components.LoadingIndicator
import ui.compose.common.NoRemainingGiftDialog
import ui.compose.common.SendBririRaDialog
import ui.compose.common.SubscribeToCommentDialog
import components.articleScreenModifier
import app.article.mapper.isVolumeLow
import app.article.mapper.openUrl
import audio.asPlayerState
import app.support.encodeUrlComponent
import app.util2.launchLogin
import app.article6.ArticleViewModel
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.article.mapper.LocalFontScale
import app.gallery.HorizontalHairline
import com.telravex.android.ui.state.comments.CommentsUiState
import app.ui.theme.getGrey700
import app.ui.theme.googleSansBoldTitleLarge
import app.ui.theme.googleSansRegularTitleSmall
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiEvent
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.DialogContainer
import ui.compose.common.RaldaNixExpiredDialog
import ui.compose.common.SubscribeToSignUpDialog
import app.paywall2.PaywallContent
import app.paywall2.RegistrationWallContent
import app.paywall2.CreateFreeAccountDialogCompose
import app.paywall2.SubscriptionFoundDialogCompose
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.State
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.chartbeat.androidsdk.Tracker
import components.StyledText
import java.util.Date
import textutil.hasText
import theme.accent
import theme.articleDateStyle
import app.ui.theme.defaultTypography
import app.ui.theme.googleSansRegularHeadlineSmall
import app.ui.theme.googleSansRegularTitleMedium
import app.ui.theme.green600
import app.ui.theme.grey800
import theme.primaryText
import app.ui.theme.white100
import app.util2.IntentLauncher
import app.util2.formatTimeAgo
import android.webkit.WebView
import androidx.compose.ui.layout.LayoutCoordinates
import ui.compose.common.OutlinedButton
import androidx.compose.material3.Text
import app.support.orZero
import locals.LocalAppScale
import theme.articleBody

/**
 * Adds lazy-list items for recommended sections: an optional leading spacer, then for each section
 * a heading item, one item per article and a small trailing spacer. For example, two sections with
 * 3 and 2 articles and includeSpace set produce 1 + (1 + 3 + 1) + (1 + 2 + 1) = 10 items. Every
 * article click calls onArticleClick with true as its last argument.
 */
private fun LazyListScope.recommendedArticlesItems(
    recommendedArticles: List<ArticleListItem.ArticlesSectionModel<RecommendedContent>>,
    internalLinkDelegateEnabled: Boolean,
    includeSpace: Boolean,
    onArticleClick: (Int, ArticleListItem.ArticleModel, ArticleListItem.ArticlesSectionModel<RecommendedContent>, Boolean) -> Unit
) {
    // The leading spacer is added only when includeSpace is true, so several groups can be stacked
    // without doubled gaps.
    if (includeSpace) {
        item { SpacerItem() }
    }
    recommendedArticles.forEach { article ->
        item {
            // The heading uses the section's heading text with 16 dp side padding and 16 dp top
            // padding, so each group starts with a gap above its title.
            styledText(
                article.section.heading,
                MaterialTheme.typography.articleHeadline,
                MaterialTheme.colorScheme.articleText,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
            )
        }
        // index counts from 0 within this section only, not across the whole list. The click
        // lambda is remembered with all four values as keys, so it keeps its identity across
        // recompositions and is rebuilt only when one of them changes.
        itemsIndexed(article.articles) { index, item ->
            RecommendedArticle(
                item,
                internalLinkDelegateEnabled,
                remember(onArticleClick, index, item, article) {
                    { onArticleClick(index, item, article, true) }
                }
            )
        }
        // A small spacer closes each section, so consecutive sections are separated even when a
        // section has no articles.
        item { SmallSpacerItem() }
    }
}

/**
 * Draws a pull quote in a ConstraintLayout with an accent bar on the start edge, the quote to its
 * right and an optional attribution below the quote. Plain-text quotes go through styledText. Any
 * other mime type is rendered as HTML, whose link taps, impressions and disposals are forwarded to
 * the three callbacks.
 */
@Composable
fun ArticlePullQuote(
    item: ArticleSection.PullQuote,
    onHyperlinkClicked: (String, Int, Int) -> Unit,
    onImpressionChange: ArticleImpressionCallback,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit,
) {
    // wrapContentHeight lets the layout grow with the quote text, and the bar stretches to match
    // that height.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        val paddingLarge = dimensionResource(R.dimen.padding_16)
        val paddingSmall = dimensionResource(R.dimen.padding_8)
        val decoratorSize = dimensionResource(R.dimen.size_article_pull_quote_decorator)
        // The three references tie the bar, the quote body and the attribution together; the body
        // and attribution both hang off the bar's end edge.
        val (decorator, content, attribution) = createRefs()

        // Accent bar drawn beside the quote
        Card(
            shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_4)),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen.no_dp)),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.articleAccent),
            modifier = Modifier.constrainAs(decorator) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start, margin = paddingLarge)
                // Fixed width from the dimension resource; fillToConstraints height makes the bar
                // span from the parent's top to its bottom, which covers both the quote and the
                // attribution.
                width = Dimension.value(decoratorSize)
                height = Dimension.fillToConstraints
            },
        ) {}

        // The body sits between the bar's end and the parent's end, with 16 dp margins on both
        // sides. fillToConstraints gives it exactly the remaining width, so long quotes wrap
        // instead of running past the edge.
        val contentModifier = Modifier
            .wrapContentHeight()
            .constrainAs(content) {
                top.linkTo(parent.top)
                start.linkTo(decorator.end, margin = paddingLarge)
                end.linkTo(parent.end, margin = paddingLarge)
                width = Dimension.fillToConstraints
            }
        // Only ArticleMime.TextPlain takes the plain branch; every other mime value is treated as
        // HTML.
        if (item.mime is ArticleMime.TextPlain) {
            styledText(
                item.content,
                MaterialTheme.typography.articleHeadline,
                MaterialTheme.colorScheme.articleText,
                modifier = contentModifier
            )
        } else {
            // Text metrics are scaled by the current text scale setting
            HtmlText(
                item.content,
                MaterialTheme.typography.articleHeadline.fontSize.value * LocalTextScale.current,
                MaterialTheme.typography.articleHeadline.lineHeight.value * LocalTextScale.current,
                contentModifier,
                MaterialTheme.colorScheme.articleText.toArgb(),
                textAppearance = R.style.articlePullQuote,
                onLinkClick = onHyperlinkClicked,
                onLinkItem = onImpressionChange,
                onItemDisposed = onItemDisposed,
            )
        }
        // The attribution is emitted only for a non-empty string and is shown with a leading "- ".
        // An empty attribution leaves the attribution reference unused, so nothing sits below the
        // quote.
        if (item.attribution.isNotEmpty()) {
            styledText(
                "- ${item.attribution}",
                MaterialTheme.typography.articleCaption,
                MaterialTheme.colorScheme.articleText,
                modifier = Modifier.constrainAs(attribution) {
                    // The attribution is placed 8 dp below the quote body and aligned with the
                    // body's start, not with the parent.
                    top.linkTo(content.bottom, margin = paddingSmall)
                    start.linkTo(decorator.end, margin = paddingLarge)
                }
            )
        }
    }
}

/**
 * Renders an embedded tweet's HTML in an HtmlFragmentCompose with 16 dp top and side padding,
 * passing baseUrl through unchanged.
 */
@Composable
fun ArticleTweet(item: ArticleSection.Tweet, baseUrl: String) {
    HtmlFragmentCompose(
        item.html,
        Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp),
        baseUrl = baseUrl,
    )
}

/**
 * Stores url in the SavedStateHandle of the previous back stack entry under "viewing_article_url",
 * so the screen that opened this article can read it from its own handle. When there is no
 * previous entry, the safe calls skip the write.
 */
private fun saveViewingArticleUrl(
    navController: NavController,
    url: String
) {
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "viewing_article_url",
        url
    )
}

/**
 * Shows a pill-shaped play or pause control with a duration label and, while isAssetLoading is
 * true, a tappable learn-more text at the end of the row. SpaceBetween pushes the pill to the
 * start and the learn-more text to the end.
 */
@Composable
fun ArticleAudioWidget(
    isPlaying: Boolean,
    isAssetLoading: Boolean,
    durationInMinutes: Double?,
    onAudioClick: () -> Unit,
    onLearnMoreClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The pill is clipped and bordered with the same 50 percent rounded shape. Because
        // clickable comes after padding, the tappable region is the content area inside the 8 dp
        // padding.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .border(
                    BorderStroke(1.dp, MaterialTheme.colorScheme.articleAudioWidgetBorder),
                    RoundedCornerShape(50)
                )
                .padding(8.dp)
                .clickable(onClick = onAudioClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isPlaying picks which icon branch is composed. Each branch wraps its icon in an
            // AnimatedVisibility that is always visible, so switching state swaps branches and the
            // newly composed icon fades in.
            if (isPlaying) {
                AnimatedVisibility(
                    visible = true,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_audio_pause),
                        contentDescription = null
                    )
                }
            } else {
                AnimatedVisibility(
                    visible = true,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_audio_play_widget),
                        contentDescription = null
                    )
                }
            }
            HorizontalSpacer(6.dp)
            // The duration is given in seconds; anything up to a minute is shown as one minute.
            val minutesText = if (durationInMinutes != null) {
                "${if (durationInMinutes <= 60.0) 1 else (durationInMinutes / 60).roundToInt()} min"
            } else {
                "0 min"
            }
            // Examples of the label: a null duration gives "0 min". Values of 60 or less,
            // including 0 and 45, give "1 min". A value of 150 gives 2.5, which roundToInt turns
            // into "3 min". A value of 600 gives "10 min".
            styledText(
                text = minutesText,
                style = MaterialTheme.typography.googleSansRegularBodyMedium(),
                color = MaterialTheme.colorScheme.getGrey500()
            )
        }
        // The learn-more text exists only while isAssetLoading is true.
        if (isAssetLoading) {
            // The same AnnotatedString is rendered and then searched for the tag when tapped, so
            // the tag must be present in the string returned here for taps to do anything.
            val text = getArticleAudioWidgetLearnMoreString()
            ClickableText(
                text = text,
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.googleSansRegularBodyMedium(),
                onClick = { invokeAudioLearnMoreTag(text = text, onLearnMoreClick = onLearnMoreClick, it) }
            )
        }
    }
}

/**
 * Resolves a tap on the learn-more text. ClickableText supplies the character offset of the tap,
 * and onLearnMoreClick runs only when that offset lies inside a span annotated with the
 * "audioLearnMoreTag" tag. Taps on untagged characters do nothing.
 */
private fun invokeAudioLearnMoreTag(
    text: AnnotatedString,
    onLearnMoreClick: () -> Unit,
    it: Int
) {
    // The start and end of the lookup are both the tapped offset, so only annotations covering
    // that exact character match; the first match is enough.
    val audioLearnMoreTag =
        text.getStringAnnotations(tag = "audioLearnMoreTag", it, it).firstOrNull()
    if (audioLearnMoreTag != null) {
        onLearnMoreClick()
    }
}

/**
 * Draws a block quote in the same layout pattern as the pull quote: a red bar at the start, the
 * quote text and an optional attribution. The differences are grey text, no end margin on the
 * text, and HTML sizes scaled by LocalFontSizeMultiplier instead of LocalTextScale.
 */
@Composable
fun ArticleQuote(
    item: ArticleSection.Quote,
    onHyperlinkClicked: (link: String, startLine: Int, endLine: Int) -> Unit,
    onImpressionChange: (key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit,
) {
    // 16 dp top padding separates the quote from the section above it.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .wrapContentHeight()
    ) {
        val padding16 = dimensionResource(id = R.dimen.padding_16)
        val padding8 = dimensionResource(id = R.dimen.padding_8)
        // Bar width comes from its own dimension resource and is independent of the pull quote's
        // decorator size.
        val decoratorWidth = dimensionResource(id = R.dimen.width_article_block_quote_decorator)
        val (decorator, content, attribution) = createRefs()
        // Vertical bar drawn beside the quote
        Card(
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_2)),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(id = R.dimen.no_dp)),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.red700),
            modifier = Modifier.constrainAs(decorator) {
                start.linkTo(parent.start, margin = padding16)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                width = Dimension.value(decoratorWidth)
                // fillToConstraints between the parent's top and bottom makes the bar as tall as
                // the quote and attribution together.
                height = Dimension.fillToConstraints
            }
        ) {}
        val contentModifier = Modifier
            .wrapContentHeight()
            .constrainAs(content) {
                top.linkTo(parent.top)
                start.linkTo(decorator.end, margin = padding16)
                // The text's end links to the parent's end with no margin, so the text may run to
                // the right edge, unlike the pull quote, which keeps 16 dp there.
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        // Only ArticleMime.TextPlain is drawn as styled plain text in grey 800; any other mime
        // type goes to HtmlText.
        if (item.mime is ArticleMime.TextPlain) {
            styledText(
                text = item.content,
                style = MaterialTheme.typography.blockQuote(),
                color = MaterialTheme.colorScheme.getGrey800(),
                modifier = contentModifier
            )
        } else {
            // No color argument is passed to this HtmlText, so its color is not the grey 800 that
            // the plain branch sets explicitly. Size and line spacing are the blockQuote values
            // multiplied by LocalFontSizeMultiplier; for example, 18 and 1.5 give 27.
            HtmlText(
                text = item.content,
                textSize = MaterialTheme.typography.blockQuote().fontSize.value * LocalFontSizeMultiplier.current,
                lineSpacing = MaterialTheme.typography.blockQuote().lineHeight.value * LocalFontSizeMultiplier.current,
                modifier = contentModifier,
                textAppearance = R.style.articleBlockQuote,
                onLinkClick = onHyperlinkClicked,
                onLinkItem = onImpressionChange,
                onItemDisposed = onItemDisposed
            )
        }
        // An empty attribution shows nothing; otherwise it is drawn 8 dp under the text with a "-
        // " prefix.
        val showAttribution = item.attribution.isNotEmpty()
        if (showAttribution) {
            styledText(
                text = "- ${item.attribution}",
                style = MaterialTheme.typography.quoteAttribution(),
                color = MaterialTheme.colorScheme.getGrey800(),
                modifier = Modifier.constrainAs(attribution) {
                    top.linkTo(content.bottom, margin = padding8)
                    start.linkTo(decorator.end, margin = padding16)
                }
            )
        }
    }
}

/**
 * Renders caption text as separate paragraphs, one AppText per non-blank line, 12 dp apart. The
 * caption style's line height is set to 20 sp before the font-percentage scaling is applied.
 */
@Composable
fun Caption(
    content: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primaryTextColor
) {
    // The copied style fixes line height at 20 sp. With a LocalDensityFontPercentage of 1.2 it
    // becomes 24 sp, while the font size scales by the same factor.
    val myStyle = MaterialTheme.typography.captionStyle.copy(
        lineHeight = 20.sp
    )

    // The outer trim is applied before splitting on "\n". For example, " A\n\n B " becomes ["A",
    // "", " B"]. The empty entry is skipped below and " B" is trimmed to "B", giving two lines.
    val lines = content.trim().split("\n")

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Blank lines produce no element, so runs of empty lines do not create extra gaps beyond
        // the fixed 12 dp spacing.
        lines.forEach { line ->
            if (line.isNotBlank()) {
                AppText(
                    text = line.trim(),
                    style = myStyle,
                    color = color,
                    // The style's sizes are scaled by the user's font percentage
                    fontSize = (myStyle.fontSize.value * LocalDensityFontPercentage.current).sp,
                    lineHeight = (myStyle.lineHeight.value * LocalDensityFontPercentage.current).sp
                )
            }
        }
    }
}

/**
 * Lays out every link-list item as a LinkListButton in a FlowRow that wraps to new rows when the
 * width runs out. Nothing is emitted when isNonEmptyCollection is false for the items.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ArticleBuyButtonListLinkList(
    item: ArticleSection.LinkList,
    onButtonClick: (String?, String?) -> Unit
) {
    if (item.items.isNonEmptyCollection()) {
        FlowRow(
            modifier = Modifier.padding(8.dp)
        ) {
            // Each item is drawn with the default selected = false, so light buttons all use the
            // unselected colors here.
            item.items.forEachIndexed { _, button ->
                LinkListButton(button = button, onButtonClick = onButtonClick)
            }
        }
    }
}

/**
 * Shows a link list that starts collapsed as a single button built from the first item. Tapping it
 * expands the list instead of opening that item's link. Once expanded, all items are shown with
 * the first one marked selected, and this code has no path back to collapsed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ArticleBuyButtonToggleLinkList(
    item: ArticleSection.LinkList,
    onButtonClick: (String?, String?) -> Unit
) {
    // The non-empty check guards the call to first() in the collapsed branch, which would throw on
    // an empty list.
    if (item.items.isNonEmptyCollection()) {
        // rememberSaveable keeps the expanded state across configuration changes, so a rotation
        // does not collapse the list again.
        var toggleState by rememberSaveable { mutableStateOf(false) }
        FlowRow(
            modifier = Modifier.padding(8.dp)
        ) {
            // Expanded mode forwards real clicks. Only index 0 is selected, which changes colors
            // only for BUY_BUTTON_LIGHT, because the dark style ignores selected.
            if (toggleState) {
                item.items.forEachIndexed { index, button ->
                    LinkListButton(
                        button = button,
                        onButtonClick = onButtonClick,
                        selected = index == 0
                    )
                }
            } else {
                // Collapsed: a single button that expands the list instead of opening a link
                LinkListButton(
                    button = item.items.first(),
                    onButtonClick = { _, _ -> toggleState = true }
                )
            }
        }
    }
}

/**
 * Maps one link-list item to a button by its subtype: BUY_BUTTON_DARK becomes a filled
 * PrimaryButton, BUY_BUTTON_LIGHT becomes an outlined button, and every other subtype renders
 * nothing. The label is the item's content in upper case, or an empty label when content is null.
 */
@Composable
fun LinkListButton(
    button: ArticleSection.LinkList.Item,
    onButtonClick: (String?, String?) -> Unit,
    selected: Boolean = false
) {
    // An unmatched subtype takes up no space at all, because the else branch emits nothing.
    when (button.subtype) {
        // The dark style has fixed colors and does not read selected.
        ArticleSection.LinkList.Item.ItemSubtype.BUY_BUTTON_DARK -> {
            PrimaryButton(
                modifier = Modifier.padding(4.dp),
                text = (button.content ?: "").uppercase(),
                backgroundColor = MaterialTheme.colorScheme.buyButtonDarkContainerColor,
                contentColor = MaterialTheme.colorScheme.buyButtonDarkContentColor,
                onClick = {
                    if (button.url.isNotNullOrEmpty()) {
                        // The click is forwarded only when the url passes isNotNullOrEmpty.
                        // Because this check wraps the callback, a collapsed toggle list whose
                        // first item has no url does not expand when tapped. The content is passed
                        // un-uppercased.
                        onButtonClick(button.url, button.content)
                    }
                }
            )
        }
        // selected switches all three colors: background to the selected container color, text to
        // the primary text color and the 2 dp border to the selected border color.
        ArticleSection.LinkList.Item.ItemSubtype.BUY_BUTTON_LIGHT -> {
            OutlinedButton(
                modifier = Modifier.padding(4.dp),
                text = (button.content ?: "").uppercase(),
                backgroundColor = if (selected) {
                    MaterialTheme.colorScheme.selectedButtonContainerColor
                } else {
                    MaterialTheme.colorScheme.background
                },
                textColor = if (selected) {
                    MaterialTheme.colorScheme.primaryTextColor
                } else {
                    MaterialTheme.colorScheme.buttonOutlineColor
                },
                border = BorderStroke(
                    2.dp,
                    if (selected) {
                        MaterialTheme.colorScheme.selectedButtonBorderColor
                    } else {
                        MaterialTheme.colorScheme.buttonOutlineColor
                    }
                ),
                onClick = {
                    if (button.url.isNotNullOrEmpty()) {
                        // Same url guard as the dark button: without a url the tap is swallowed,
                        // including a toggle-expand callback.
                        onButtonClick(button.url, button.content)
                    }
                }
            )
        }
        else -> {}
    }
}

/**
 * Embeds a YouTube player for the item's content URL. Each time the player calls
 * updateVideoStatus, the article audio notification is cleared.
 */
@Composable
fun ArticleYoutube(
    item: ArticleSection.Youtube
) {
    script.SYoutubePlayer(
        url = item.contentURL,
        modifier = Modifier
            .padding(top = 16.dp),
        updateVideoStatus = { ArticleAudioNotifier.clearNotification() }
    )
}

/**
 * Title passed as the second route argument when navigating to comments.
 */
const val COMMENTS_TITLE: String = "Comments"
/**
 * Path passed as the third route argument when navigating to comments.
 */
const val COMMENTS_PATH: String = "article/comments"

/**
 * Article detail screen. It watches the view model's streams, loads the article once, acts on
 * one-shot flags for navigation, dialogs and sharing, and builds a Scaffold with the top bar
 * actions, the mini audio player with its bottom sheet, and the article content. An articleTime of
 * 0 means there is no time to set, and an empty aId leaves the view model's articleId as it was.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleScreen(
    url: String?,
    aId: String,
    articleTime: Long,
    sectionId: String?,
    navController: NavController,
    analyticsTracker: AnalyticsTracker?,
    viewModel: ArticleViewModel = hiltViewModel()
) {
    // The app's one media controller, as the bottom bar's player holds it.
    val mediaController by rememberManagedMediaController()
    // The initial values mean the first frame shows ArticleUiState.Loading, an unbookmarked icon
    // and visible top bar actions before the LiveData emits.
    val articleUiState = viewModel.uiStateLive.observeAsState(ArticleUiState.Loading)
    val isBookmarked = viewModel.eventsLive.observeAsState(false)
    val showTopBarActions = viewModel.showTopBarActions.observeAsState(true)
    // collectAsState reads the StateFlows' current values, so these three never start empty.
    val commentsUiState = viewModel.commentsUiStateFlow.collectAsState()
    val giftUiState = viewModel.giftStateFlow.collectAsState()
    val audioUiState = viewModel.audioStateFlow.collectAsState()
    val context = LocalContext.current
    // The dispatcher is null when no owner is provided; the back action then falls back to popping
    // the nav controller.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The DisposableEffect keyed on mediaController builds the wrapper for each controller.
    val audioControllerState = remember {
        // Holds the PlayerState wrapper for the current media controller, or null when there is
        // none. The top bar, the mini player, the audio sheet and the content all read it.
        mutableStateOf<PlayerState?>(null)
    }
    // The audio manager is written into the shared holder on every recomposition, before any audio
    // callback below reads it for focus requests or isVolumeLow.
    PlaybackHolder.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Keyed on the controller: when it changes, the old effect's dispose releases and clears the
    // wrapper before the new effect wraps the new controller.
    DisposableEffect(mediaController) {
        observeMediaController(mediaController, audioControllerState)
    }

    // Navigation runs during composition. While navigateToComments stays true, every recomposition
    // would navigate again, so OnNavigateToComments is reported right after navigating for the
    // view model to act on.
    if (commentsUiState.value.navigateToComments) {
        // The comments URL is encoded so it can sit inside a route segment; a null URL becomes an
        // empty first argument.
        val encodedCommentsUrl = commentsUiState.value.commentsUrl?.let { it.encodeUrlComponent() }
        val route = Destination.Comments.route(
            listOf(encodedCommentsUrl ?: "", COMMENTS_TITLE, COMMENTS_PATH)
        )
        navController.navigate(route)
        viewModel.onCommentsUiEvent(CommentsUiEvents.OnNavigateToComments)
    }
    // Same pattern as the comments flag: navigate, then report OnNavigateToBuySubscription.
    if (commentsUiState.value.navigateToBuySubscription) {
        navController.navigate(Destination.BuySubscription.baseRoute)
        viewModel.onCommentsUiEvent(CommentsUiEvents.OnNavigateToBuySubscription)
    }

    // Keyed on Unit, so recomposition does not restart it. Time and id are applied before
    // refreshArticle so the load sees them.
    ConfigChangeSafeLaunchedEffect(Unit) {
        // 0L is treated as "no time given": nothing is set or tracked.
        if (articleTime != 0L) {
            viewModel.setArticleTime(articleTime)
            viewModel.trackArticleTime(articleTime)
        }
        // An empty aId leaves whatever articleId the view model already holds; refreshArticle
        // still receives the empty aId.
        if (aId.isNotEmpty()) {
            viewModel.articleId = aId
        }
        viewModel.refreshArticle(url, context, aId, sectionId)
        // The current URL is shared with the previous screen, and a null url is stored as an empty
        // string.
        saveViewingArticleUrl(navController, url ?: "")
    }

    // Set only by the bookmark action when the user is logged out; it opens the create-account
    // dialog inside the Scaffold content. rememberSaveable keeps it open across rotation.
    val showRegisterDialog = rememberSaveable { mutableStateOf(false) }

    // The arc player is created only while the shared holder is empty. Later compositions of this
    // or another article screen reuse the holder's instance.
    if (PlaybackHolder.arcPlayer == null) {
        val arcMediaPlayer = remember { ArcMediaPlayer.createPlayer(context) }
        PlaybackHolder.arcPlayer = arcMediaPlayer
    }

    // The lifecycle observer is keyed on the owner alone, so the view model, context and State
    // objects captured here are the ones from the first composition with that owner.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // observeLifecycle registers the observer and returns the dispose callback that this
        // effect runs when it leaves the composition.
        observeLifecycle(lifecycleOwner, viewModel, context, articleUiState, commentsUiState, this)
    }

    // The arguments after the three callbacks line up by position with onCommentsLogInClick's
    // commentsUrl, pageUrl and logInFlag, so url, aId and sectionId are passed into those slots.
    if (commentsUiState.value.showSubscribeDialog) {
        val title = stringResource(R.string.label_subscribe_to_post_comments_dialog_title)
        val message = stringResource(R.string.label_subscribe_to_post_comments_dialog_message)
        val subscribeText = stringResource(R.string.text_general_subscribe_uppercase)
        val readCommentsText = stringResource(R.string.text_general_read_comments_uppercase)
        SubscribeToCommentDialog(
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

    // Both the cancel action and the dismiss action report SendGiftDialog.OnCancelClick. The last
    // lambda opens this article's route again with the view model's id.
    if (giftUiState.value.showSendGiftDialog) {
        val remainingGiftCount = giftUiState.value.giftState.remainingGiftCount
        SendBririRaDialog(
            remainingGiftCount,
            { onSendGiftConfirmClick(viewModel) },
            { onSendGiftCancelClick(viewModel) },
            { onSendGiftCancelClick(viewModel) },
            { navigateToArticleRoute(navController, viewModel) }
        )
    }

    // The close action reports through onGiftCancelDialogClosed and the confirm action through
    // onNoRemainingGiftConfirm, both with the view model.
    if (giftUiState.value.showNoRemainingGiftDialog) {
        NoRemainingGiftDialog(
            { onGiftCancelDialogClosed(viewModel) },
            { onNoRemainingGiftConfirm(viewModel) }
        )
    }

    // The share intent is started from composition. AfterShow is reported right after, which is
    // what lets the view model drop the flag; if the URL is null, nothing is shared and nothing is
    // reported.
    if (giftUiState.value.showShareGiftSheet) {
        val shareBririRaUrl = giftUiState.value.shareBririRaUrl
        if (shareBririRaUrl != null) {
            IntentLauncher.share(context, shareBririRaUrl)
            viewModel.onBririRaUiEvent(BririRaUiEvents.ShareGiftSheet.AfterShow)
        }
    }

    // OnDialogShow is sent from an effect so it is reported when the dialog appears, not on every
    // recomposition. The fourth dialog callback is a no-op.
    if (audioUiState.value.showRegisterDialog) {
        ConfigChangeSafeLaunchedEffect {
            viewModel.onArticleAudioUiEvent(ArticleAudioUiEvent.RegisterDialogUiEvent.OnDialogShow)
        }
        CreateFreeAccountDialogCompose(
            { onAudioRegisterDialogClosed(viewModel) },
            { onAudioLogInClicked(viewModel, context) },
            { onRegisterContinueClicked(viewModel, navController) },
            {}
        )
    }

    val screenModifier = articleScreenModifier()
    // The top bar's isListening is true only when the controller's current media id matches this
    // article's audio media id and the controller is playing; audio from another article leaves it
    // false.
    Scaffold(
        modifier = screenModifier,
        topBar = {
            val audioController = audioControllerState.value
            // The audio icon shows the playing state only for this article's audio
            val isAudioPlaying =
                audioController?.currentMediaItem?.mediaId == audioUiState.value.mediaId &&
                    audioController?.isPlaying == true
            // The bar has no gift slot: its flags are passed by name.
            ArticleTopBar(
                isBookmarked = isBookmarked.value == true,
                showBookmark = showTopBarActions.value,
                showComments = commentsUiState.value.showCommentsIcon,
                showListen = audioUiState.value.showAudioIcon,
                isListening = isAudioPlaying,
                navController = navController,
                onBackClick = {
                    if (onBackPressedDispatcher != null) {
                        // Delegating to the dispatcher lets any registered back callbacks run
                        // before the pop.
                        onBackPressedDispatcher.onBackPressed()
                    } else {
                        navController.popBackStack()
                    }
                },
                onBookmarkClick = {
                    if (viewModel.isLoggedIn) {
                        // eventsLive true means the article is bookmarked, the same value that
                        // drives the icon. The id comes first from viewModel.articleId, then from
                        // the native article, then from the web view state. Remove and save use
                        // the same order.
                        if (viewModel.eventsLive.value == true) {
                            if (viewModel.articleId.isNotNullOrEmpty()) {
                                viewModel.removeBookmark(viewModel.articleId.toString())
                            } else if (articleUiState.value is ArticleUiState.NativeContent) {
                                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                                viewModel.removeBookmark(article?.id.toString())
                            } else if (articleUiState.value is ArticleUiState.WebViewUrl) {
                                viewModel.removeBookmark((articleUiState.value as ArticleUiState.WebViewUrl).id)
                            }
                        } else if (viewModel.articleId.isNotNullOrEmpty()) {
                            viewModel.saveBookmark(viewModel.articleId.toString())
                        } else if (articleUiState.value is ArticleUiState.NativeContent) {
                            val article = (articleUiState.value as ArticleUiState.NativeContent).article
                            viewModel.saveBookmark(article?.id.toString())
                        } else if (articleUiState.value is ArticleUiState.WebViewUrl) {
                            viewModel.saveBookmark((articleUiState.value as ArticleUiState.WebViewUrl).id)
                        }
                    } else {
                        // Logged-out users cannot bookmark; the tap only opens the create-account
                        // dialog.
                        showRegisterDialog.value = true
                    }
                },
                onShareClick = { IntentLauncher.share(context, viewModel.getShareUrl()) },
                onCommentsClick = { viewModel.onCommentsUiEvent(CommentsUiEvents.OnCommentsIconClick) },
                onListenClick = {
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
                // The sheet opens fully because skipPartiallyExpanded is true. Dismissing it or
                // tapping close clears the saveable flag that shows it.
                BottomSheetDialog(
                    shape = RectangleShape,
                    sheetState = sheetState,
                    onDismissRequest = { showAudioSheet.value = false },
                    onCloseClick = { showAudioSheet.value = false },
                    dragHandle = {}
                ) {
                    // The sheet content receives the same show flag, sheet state and coroutine
                    // scope, so it can hide itself, and the same url, aId and sectionId for
                    // reloading.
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
        val exoPlayer = PlaybackHolder.exoPlayer
        // Both players are read from the shared holder at composition time; exoPlayer may be null
        // before any audio has been prepared.
        val arcMediaPlayer = PlaybackHolder.arcPlayer
        // The lambdas are positional. In order they handle play or pause, an action that clears
        // the notification first, playback speed, reload, labelled link clicks, in-text
        // hyperlinks, navigate up, image taps, embed clicks, seek, skip back, skip forward, audio
        // enabled changes and playback completion.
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
                // This callback expects NativeContent; the unchecked cast throws a
                // ClassCastException for any other state.
                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                if (article != null) {
                    ArticleAudioNotifier.setCurrentArticle(article)
                    val player = PlaybackHolder.exoPlayer
                    // The branch follows the player's isPlaying as read right after onAudioAction.
                    // A player that is not playing is treated as a play, so focus is requested,
                    // the notification is shown and a play is tracked. A playing player takes the
                    // pause path instead.
                    if (player != null && !player.isPlaying) {
                        // The notification appears only when focus is granted, but the play event
                        // below is tracked whatever the focus result.
                        val focusResult = PlaybackHolder.audioManager?.requestAudioFocus(
                            PlaybackHolder.audioFocusListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN
                        )
                        if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            ArticleAudioNotifier.showNotification(context.applicationContext, true)
                        }
                        val externalOutput = isVolumeLow(PlaybackHolder.audioManager)
                        // ExoPlayer reports milliseconds. For example, 185000 ms becomes 185.0
                        // seconds, and with no player the value is 0.0.
                        val durationSeconds = (PlaybackHolder.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000
                        // The position parameter is also in milliseconds: 30500 becomes 30.5.
                        val positionSeconds = position / 1000.0
                        // Speed 1.0 is normal playback; with no player it is reported as 0.0.
                        val speed = PlaybackHolder.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0
                        viewModel.trackAudioPlay(
                            article,
                            externalOutput,
                            durationSeconds,
                            positionSeconds,
                            speed,
                            "article_menu"
                        )
                    } else {
                        // The else branch is also reached when the player is null. This re-check
                        // means only a playing player leads to abandoning focus, hiding the
                        // notification and tracking a pause.
                        val currentPlayer = PlaybackHolder.exoPlayer
                        if (currentPlayer != null && currentPlayer.isPlaying) {
                            PlaybackHolder.audioManager?.abandonAudioFocus(
                                PlaybackHolder.audioFocusListener
                            )
                            ArticleAudioNotifier.showNotification(context.applicationContext, false)
                            val externalOutput = isVolumeLow(PlaybackHolder.audioManager)
                            val durationSeconds =
                                (PlaybackHolder.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000
                            val positionSeconds = position / 1000.0
                            val speed =
                                PlaybackHolder.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0
                            viewModel.trackAudioPause(
                                article,
                                externalOutput,
                                durationSeconds,
                                positionSeconds,
                                speed,
                                "article_menu"
                            )
                        }
                    }
                }
            },
            { index, position, duration ->
                ArticleAudioNotifier.clearNotification()
                // The notification is cleared before the view model handles the action.
                viewModel.onAudioAction(index, position, duration)
            },
            { speed, index -> viewModel.onPlaybackSpeedChange(speed, index) },
            {
                // Reload is skipped when the screen has no URL.
                if (url != null) {
                    viewModel.refreshArticle(url, context, aId, sectionId)
                }
            },
            { link, label, source ->
                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                // Empty or null links are ignored. The comparison uses only URI paths, so a link
                // whose path equals the open article's path is ignored even when its query or host
                // differs.
                if (link.isNotNullOrEmpty()) {
                    val linkPath = link?.let { Uri.parse(it) }?.path
                    val articlePath = article?.contentUrl?.let { Uri.parse(it) }?.path
                    // Links to the article that is already open are ignored
                    if (linkPath != articlePath) {
                        // Labelled link clicks are tracked with fixed start 0 and end 1, together
                        // with the caller's source and label.
                        article?.let { viewModel.trackClick(it, 0, 1, ClickData(source, link, null, label)) }
                        viewModel.onExternalNavigation()
                        // onExternalNavigation is reported before openUrl hands the link off.
                        openUrl(link.toString(), context, navController)
                    }
                }
            },
            { link, start, end ->
                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                // In-text hyperlinks carry the tapped range in start and end. They are tracked
                // with source "in-article", and links to the current article's path are ignored
                // here too.
                val linkPath = Uri.parse(link).path
                val articlePath = article?.contentUrl?.let { Uri.parse(it) }?.path
                if (linkPath != articlePath) {
                    article?.let { viewModel.trackClick(it, start, end, ClickData("in-article", link, null, null)) }
                    viewModel.onExternalNavigation()
                    openUrl(link, context, navController)
                }
            },
            { navController.navigateUp() },
            { imageUrl, caption ->
                viewModel.onImageClick()
                // onImageClick is reported first. The image URL and caption are then passed to
                // ImageArticleDetailActivity as the "IMAGE" and "CAPTION" extras.
                val intent = Intent(context, ImageArticleDetailActivity::class.java)
                intent.putExtra("IMAGE", imageUrl)
                intent.putExtra("CAPTION", caption)
                context.startActivity(intent)
            },
            { index, time, flag, start, end, link ->
                if (articleUiState.value is ArticleUiState.NativeContent) {
                    val article = (articleUiState.value as ArticleUiState.NativeContent).article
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
                // Completion is tracked with the player's own current position, since this
                // callback receives no position; with no player both times are 0.0.
                val article = (articleUiState.value as ArticleUiState.NativeContent).article
                if (article != null) {
                    val externalOutput = isVolumeLow(PlaybackHolder.audioManager)
                    val durationSeconds = (PlaybackHolder.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000
                    val positionSeconds = (PlaybackHolder.exoPlayer?.currentPosition ?: 0L) / 1000.0
                    val speed = PlaybackHolder.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0
                    viewModel.trackAudioComplete(
                        article,
                        externalOutput,
                        durationSeconds,
                        positionSeconds,
                        speed,
                        "article_menu"
                    )
                }
            }
        )
        // PaywallStateCoroutine runs once per time the dialog is shown.
        if (showRegisterDialog.value) {
            ConfigChangeSafeLaunchedEffect(Unit) {
                PaywallStateCoroutine(viewModel, url ?: "", articleUiState)
            }
            CreateFreeAccountDialogCompose(
                { showRegisterDialog.value = false },
                {
                    // The dialog closes and onLoginStarted is reported before the login screen
                    // opens. Success and failure both reload the article when a URL exists.
                    showRegisterDialog.value = false
                    viewModel.onLoginStarted()
                    launchLogin(
                        context,
                        {
                            if (url != null) {
                                viewModel.refreshArticle(url, context, aId, sectionId)
                            }
                        },
                        {
                            if (url != null) {
                                viewModel.refreshArticle(url, context, aId, sectionId)
                            }
                        }
                    )
                },
                {
                    // Register closes the dialog and navigates to the plain "register" route.
                    showRegisterDialog.value = false
                    navController.navigate("register")
                },
                {}
            )
        }
    }

    // The half-transparent loading indicator is emitted after the Scaffold whenever a comments
    // subscribe flow, a comments load or a gift sign-up is in progress. Otherwise it appears only
    // for Content states whose isLoading is true.
    if (!commentsUiState.value.subscribeFlowInProgress &&
        !commentsUiState.value.isLoading &&
        !giftUiState.value.isSignUpInProgress
    ) {
        // The safe cast yields null for non-Content states such as Loading, so those show no
        // indicator from this branch.
        val content = articleUiState.value as? ArticleUiState.Content
        if (content != null && content.isLoading) {
            LoadingIndicator(Modifier.alpha(0.5f))
        }
    } else {
        LoadingIndicator(Modifier.alpha(0.5f))
    }
}

/**
 * Link list framed by light hairlines; each item shows an optional callout title and its description.
 */
@Composable
fun ArticleCalloutLinkList(
    item: ArticleSection.LinkList,
    onLinkClicked: ((link: String?) -> Unit),
    onItemDisposed: ((key: Int, timeStamp: Long) -> Unit),
    onImpressionChange: ((key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit),
    onHyperlinkClicked: ((String, Int, Int) -> Unit),
) {
    // An empty list draws nothing, not even the hairlines.
    if (item.items.isNonEmptyCollection()) {
        // A light hairline with 16 dp insets frames the top of the list, and a matching one frames
        // the bottom.
        HorizontalHairline(
            hairline = ArticleListItem.Hairline(
                ArticleListItem.Hairline.Type.LIGHT,
                16.dp,
                16.dp
            ),
            modifier = Modifier.padding(bottom = 8.dp),
        )
        // Inside this loop, item is the list entry and hides the function's item parameter.
        item.items.forEach { item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            ) {
                // Only CALLOUT_LINK_TITLE entries get a bold title. Tapping the title opens the
                // entry's url through onLinkClicked, while links inside the title go to
                // onHyperlinkClicked with their range.
                if (item.subtype == ArticleSection.LinkList.Item.ItemSubtype.CALLOUT_LINK_TITLE) {
                    HtmlText(
                        text = item.content,
                        textSize = (MaterialTheme.typography.googleSansBoldTitleLarge().fontSize.value * LocalFontScale.current),
                        lineSpacing = (MaterialTheme.typography.googleSansBoldTitleLarge().lineHeight.value * LocalFontScale.current),
                        textAppearance = R.style.GMB_4,
                        color = MaterialTheme.colorScheme.getGrey700().toArgb(),
                        modifier = Modifier.padding(bottom = 16.dp),
                        onItemDisposed = onItemDisposed,
                        onClick = { onLinkClicked(item.url) },
                        onLinkClick = onHyperlinkClicked,
                        onLinkItem = onImpressionChange,
                    )
                }
                // The description is rendered for every entry, even when it or its content is
                // null. A link inside it calls onLinkClicked with that link's URL, and its other
                // two values are dropped.
                HtmlText(
                    text = item.description?.content,
                    textSize = (MaterialTheme.typography.googleSansRegularTitleSmall().fontSize.value * LocalFontScale.current),
                    lineSpacing = (MaterialTheme.typography.googleSansRegularTitleSmall().lineHeight.value * LocalFontScale.current),
                    textAppearance = R.style.GMR_4,
                    color = MaterialTheme.colorScheme.getGrey700().toArgb(),
                    onItemDisposed = onItemDisposed,
                    onLinkClick = { url, zoneId, id ->
                        onLinkClicked(url)
                    },
                    onLinkItem = onImpressionChange,
                )
            }
        }
        // The closing hairline adds 24 dp below the list to separate it from the next section.
        HorizontalHairline(
            hairline = ArticleListItem.Hairline(
                ArticleListItem.Hairline.Type.LIGHT,
                16.dp,
                16.dp
            ),
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
        )
    }
}

/**
 * When source is null the state is left untouched, but the dispose hook is still registered and
 * resets it to null.
 */
fun DisposableEffectScope.observeMediaController(
    source: MediaController?,
    playerState: MutableState<PlayerState?>,
): DisposableEffectResult {
    if (source != null) {
        // A new wrapper is built for each controller. ArticleScreen keys this effect on the
        // controller, so each wrapper lives only as long as its controller is current.
        playerState.value = source.asPlayerState()
    }
    // Leaving the composition always releases and clears the state, whatever value was set on entry.
    return onDispose {
        playerState.value?.release()
        playerState.value = null
    }
}

/**
 * Returns a fresh, unremembered state set to false. A caller inside composition must wrap it in
 * remember, or each recomposition gets a new false state.
 */
fun newBooleanState(): MutableState<Boolean> = mutableStateOf(false)

// Chooses and shows the wall or newsletter dialog that fits the current article state.
@Composable
fun ShowAppropriateWallDialog(
    viewModel: ArticleViewModel,
    navController: NavController,
    uiState: ArticleUiState.Content,
    onCancelPaywall: () -> Unit,
    reloadAction: () -> Unit
) {
    // The context is captured for the login launches started from these dialogs.
    val context = LocalContext.current

    // Branches are checked in order and only the first true one shows. The order is expired gift,
    // subscription found, newsletter create account, newsletter subscribe, then the paywall mode.
    // For example, if both showGiftExpiredDialog and the newsletter subscribe flag are true, only
    // the expired-gift dialog appears.
    when {
        uiState.showGiftExpiredDialog -> {
            ConfigChangeSafeLaunchedEffect(Unit) {
                // showPaywall is reported once when the expired-gift dialog appears, with the
                // current paywall mode.
                viewModel.showPaywall(uiState.paywallMode)
            }
            RaldaNixExpiredDialog(
                isLoggedIn = uiState.isUserLoggedIn,
                onLoginClick = { handleExpiredGiftLoginClick(viewModel, context, reloadAction) },
                onRegisterClick = { handleExpiredGiftRegisterClick(viewModel, navController) },
                onSubscribeClick = { handleExpiredGiftSubscribeClick(viewModel, navController) },
                onCancelCallback = onCancelPaywall
            )
        }
        uiState.isShowSubscriptionFoundDialog -> {
            ConfigChangeSafeLaunchedEffect(Unit) {
                // The article id, access level and URL are sent only for WebViewUrl states; for
                // any other state each safe cast yields null.
                viewModel.logWallEvent(
                    paywallMode = uiState.paywallMode,
                    articleId = (uiState as? ArticleUiState.WebViewUrl)?.id,
                    accessLevel = (uiState as? ArticleUiState.WebViewUrl)?.accessLevel,
                    url = (uiState as? ArticleUiState.WebViewUrl)?.url
                )
            }
            // Sign-in refreshes the login flag and reloads after login on either outcome. The main
            // button goes to the register-benefits screen.
            SubscriptionFoundDialogCompose(
                onLoginButtonClicked = { handleGiftWallSignIn(viewModel, context, reloadAction) },
                onMainButtonClicked = { navigateToDefaultRoute(navController) }
            )
        }
        uiState.onArticleNewsletterDialogUiState.showCreateAccountDialog -> {
            ConfigChangeSafeLaunchedEffect {
                // OnDialogShow is reported once when the create-account dialog appears, and its
                // buttons carry the state's newsletter into their events.
                viewModel.onNewsletterCreateAccountEvent(
                    OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnDialogShow
                )
            }
            CreateFreeAccountDialogCompose(
                onClosedDialogClicked = { handleNewsletterDialogDismiss(viewModel) },
                onLoginButtonClicked = { onCreateAccountLoginClick(viewModel, uiState, context, reloadAction) },
                onMainButtonClicked = { onCreateAccountContinueClick(viewModel, uiState, navController) },
                onInit = { }
            )
        }
        uiState.onArticleNewsletterDialogUiState.showSubscribeDialog -> {
            ConfigChangeSafeLaunchedEffect {
                viewModel.onNewsletterSubscribeEvent(OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnDialogShow)
            }
            // A missing newsletter shows an empty name.
            val newsletterName = uiState.onArticleNewsletterDialogUiState.newsletter?.name ?: ""
            SubscribeToSignUpDialog(
                newsletterName = newsletterName,
                showLogin = !uiState.isUserLoggedIn,
                onLoginClick = { onSubscribeLoginClick(viewModel, uiState, context, reloadAction) },
                onSubscribeToSignUpClick = { onSubscribeClick(viewModel, uiState, navController) },
                onCancelCallback = { onSubscribeDismissClick(viewModel) }
            )
        }
        else -> when (uiState.paywallMode) {
            is PaywallMode.AnalyticsTypePaywallMode -> {
                // AnalyticsTypePaywallMode shows the full paywall and reports showPaywall.
                // Subscribe only sets loading and refreshes the login flag here; login reloads on
                // either outcome.
                ConfigChangeSafeLaunchedEffect(Unit) {
                    viewModel.showPaywall(uiState.paywallMode)
                }
                DialogContainer(
                    onCancelCallback = onCancelPaywall,
                    content = {
                        PaywallContent(
                            isLoggedIn = uiState.isUserLoggedIn,
                            navController = navController,
                            onLoginClicked = {
                                viewModel.updateUserLoggedIn()
                                launchLogin(context, reloadAction, reloadAction)
                            },
                            onSubscribeClicked = {
                                viewModel.setUiLoading(true)
                                viewModel.updateUserLoggedIn()
                            },
                            onInit = { }
                        )
                    }
                )
            }
            is PaywallMode.TracedPaywallMode -> {
                // TracedPaywallMode shows the registration wall and logs the wall event. Any other
                // paywall mode shows nothing.
                ConfigChangeSafeLaunchedEffect(Unit) {
                    viewModel.logWallEvent(
                        paywallMode = uiState.paywallMode,
                        articleId = (uiState as? ArticleUiState.WebViewUrl)?.id,
                        accessLevel = (uiState as? ArticleUiState.WebViewUrl)?.accessLevel,
                        url = (uiState as? ArticleUiState.WebViewUrl)?.url
                    )
                }
                DialogContainer(
                    onCancelCallback = onCancelPaywall,
                    content = {
                        RegistrationWallContent(
                            navController = navController,
                            onLoginButtonClicked = {
                                viewModel.updateUserLoggedIn()
                                launchLogin(context, reloadAction, reloadAction)
                            },
                            onInit = { }
                        )
                    }
                )
            }
            else -> {}
        }
    }
}

/**
 * Adapts the (url, start, end) link signature to a one-argument opener by forwarding url.
 */
fun invokeUrlFunction(openUrl: (String) -> Unit, url: String, start: Int, end: Int): Unit {
    openUrl(url)
}

/**
 * Reading value inside a composable subscribes that composable to later changes of the state.
 */
fun readBooleanState(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * The login flag is refreshed and the click reported before login opens. The same callback runs
 * after success and failure.
 */
fun handleExpiredGiftLoginClick(viewModel: ArticleViewModel, context: Context, callback: () -> Unit): Unit {
    viewModel.updateUserLoggedIn()
    viewModel.onBririRaUiEvent(BririRaUiEvents.ExpiredGiftWallDialog.OnLoginClick)
    launchLogin(context, callback, callback)
}

/**
 * Attaches an observer that forwards every lifecycle event to onLifecycleEvent and returns
 * ArticleDisposeCallback built from the view model, the owner and the observer. The observer holds
 * the State objects, not their values, so each event sees the current article and comments state.
 */
fun observeLifecycle(
    lifecycleOwner: LifecycleOwner,
    viewModel: ArticleViewModel,
    context: Context,
    articleState: State<ArticleUiState>,
    commentsState: State<CommentsUiState>,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    val observer = LifecycleEventObserver { owner, event ->
        onLifecycleEvent(viewModel, context, articleState, commentsState, owner, event)
    }
    // addObserver brings a new observer up to the owner's current state by dispatching the events
    // it missed. So ON_CREATE, and ON_RESUME if the owner is resumed, arrive as soon as this runs.
    lifecycleOwner.lifecycle.addObserver(observer)
    return ArticleDisposeCallback(viewModel, lifecycleOwner, observer)
}

/**
 * Refreshes the login flag and reports the register click before moving to the account-type
 * screen.
 */
fun handleExpiredGiftRegisterClick(viewModel: ArticleViewModel, navController: NavController): Unit {
    viewModel.updateUserLoggedIn()
    viewModel.onBririRaUiEvent(BririRaUiEvents.ExpiredGiftWallDialog.OnRegisterClick)
    navController.navigate(Destination.RegisterAccountTypeScreen.route())
}

/**
 * Shows a titled list on a white panel where each entry has a checkmark, its content and an
 * optional description. The outer 16 dp padding is a margin outside the white background, and the
 * inner 16 dp padding is spacing inside it.
 */
@Composable
fun ArticleCheckmarkedLinkList(item: ArticleSection.LinkList) {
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
                // The size is set before the padding, so the 4 dp top and 16 dp end padding shrink
                // the drawn checkmark inside the fixed box rather than adding space around it.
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
                        MaterialTheme.typography.googleSansRegularTitleMedium(),
                        MaterialTheme.colorScheme.grey800,
                        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_16))
                    )
                    // A description is shown only when hasText accepts its content; the content
                    // line is always shown.
                    if (hasText(linkItem.description?.content)) {
                        StyledText(
                            linkItem.description?.content.toString(),
                            MaterialTheme.typography.googleSansRegularBodyMedium(),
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
    // ON_CREATE and ON_STOP each build a new ArticleAudioCallbacks and install it in both
    // NotificationActionService and PlaybackHolder, replacing whatever was installed before.
    // Because a new observer receives ON_CREATE on registration, this screen's callbacks take over
    // as soon as it is composed.
    when (event) {
        Lifecycle.Event.ON_CREATE -> {
            val listener = ArticleAudioCallbacks(context, articleState, viewModel)
            NotificationActionService.setController(listener)
            PlaybackHolder.setPlaybackCallback(listener)
        }

        // ON_PAUSE pauses the Tracker for the whole app, not only for this article.
        Lifecycle.Event.ON_PAUSE -> Tracker.pauseTracker()

        Lifecycle.Event.ON_STOP -> {
            val listener = ArticleAudioCallbacks(context, articleState, viewModel)
            NotificationActionService.setController(listener)
            PlaybackHolder.setPlaybackCallback(listener)
            // On stop, the Tracker is told the user left the view, using the published URL of the
            // native article; web-view articles are not reported.
            if (articleState.value is ArticleUiState.NativeContent) {
                val state = articleState.value
                Tracker.userLeftView(publishedUrlOf((state as ArticleUiState.NativeContent).article))
            }
        }

        Lifecycle.Event.ON_RESUME -> {
            // Returning to the screen mid-subscribe resumes the comments flow. This also fires on
            // the catch-up ON_RESUME when the observer is first added.
            if (commentsState.value.subscribeFlowInProgress) {
                viewModel.onCommentsUiEvent(CommentsUiEvents.OnContinueNavigateToComments)
            }
        }

        else -> Unit
    }
}

/**
 * Refreshes the login flag and reports the subscribe click before opening the buy-subscription
 * route.
 */
fun handleExpiredGiftSubscribeClick(viewModel: ArticleViewModel, navController: NavController): Unit {
    viewModel.updateUserLoggedIn()
    viewModel.onBririRaUiEvent(BririRaUiEvents.ExpiredGiftWallDialog.OnSubscribeClick)
    navController.navigate(Destination.BuySubscription.baseRoute)
}

/**
 * Reports the comments dialog's subscribe button to the view model.
 */
fun handleSubscribeClick(viewModel: ArticleViewModel): Unit {
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnSubscribeClick)
}

/**
 * Refreshes the login flag, then runs the same callback after a login success or failure.
 */
fun handleGiftWallSignIn(viewModel: ArticleViewModel, context: Context, callback: () -> Unit): Unit {
    viewModel.updateUserLoggedIn()
    launchLogin(context, callback, callback)
}

/**
 * Shows the relative publish time and, when it reads differently, the relative update time. It
 * also shows a subscribers badge when the article is both metered and in reverse timeline. Side
 * padding of 16 dp applies only in article detail; elsewhere the text is flush.
 */
@Composable
fun ArticleDate(
    item: ArticleSection.Date,
    isMetered: Boolean,
    isReverseTimeline: Boolean,
    isArticleDetail: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.primaryText,
) {
    // A content value of 0 hides the whole block, including the updated line and the badge.
    if (item.content != 0L) {
        val dateAgo = Date(item.content).formatTimeAgo(LocalContext.current)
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
            val updatedDateAgo = Date(item.updatedDate!!).formatTimeAgo(LocalContext.current)
            // The comparison uses the formatted strings, so an update whose text matches the
            // publish text is hidden. For example, both reading "2 hours ago" shows one line.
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
        // The badge needs both flags; metered alone shows nothing.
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
                    MaterialTheme.typography.googleSansRegularHeadlineSmall(),
                    MaterialTheme.colorScheme.green600
                )
            }
        }
    }
}

/**
 * Reports the comments dialog's read-comments button to the view model.
 */
fun handleReadCommentsClick(viewModel: ArticleViewModel): Unit {
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnReadCommentsClick)
}

/**
 * Used by the subscription-found dialog's main button, which goes to the register-benefits screen.
 */
fun navigateToDefaultRoute(navController: NavController): Unit {
    navController.navigate(Destination.RegisterBenefitsScreen.route())
}

/**
 * Reports dismissal of the comments subscribe dialog.
 */
fun handleSubscribeDialogDismiss(viewModel: ArticleViewModel): Unit {
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnSubscribeDialogDismiss)
}

/**
 * Reports dismissal of the newsletter create-account dialog.
 */
fun handleNewsletterDialogDismiss(viewModel: ArticleViewModel): Unit {
    viewModel.onNewsletterCreateAccountEvent(OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnDismissClick)
}

/**
 * Renders an HTML section in an HtmlFragmentCompose with 16 dp top and side padding. It passes the
 * given WebView, layout coordinates and base URL through unchanged.
 */
@Composable
fun ArticleHtml(
    item: ArticleSection.Html,
    view: WebView? = null,
    coordinates: LayoutCoordinates?,
    baseUrl: String,
) {
    HtmlFragmentCompose(
        htmlPage = item.content,
        modifier = Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp),
        coordinates = coordinates,
        baseUrl = baseUrl,
        webView = view
    )
}

/**
 * Shows the first gallery image, and the rest only when isExpanded is true. While collapsed, a
 * button offers the number of hidden images. Expansion is owned by the caller: the button only
 * calls onExpandButtonClicked(true). For example, 5 images collapsed show one image and a button
 * labelled with 4.
 */
@Composable
fun ArticleGallery(
    item: ArticleSection.Gallery,
    isExpanded: Boolean,
    onImageClicked: (ArticleSection.Image, Int) -> Unit,
    onExpandButtonClicked: (Boolean) -> Unit,
) {
    if (!item.images.isNullOrEmpty()) {
        val images = item.images
        // The count is the image total minus one: 1 image gives 0, so no button appears.
        val numberOfHiddenImages = images?.size.orZero() - 1

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            images?.firstOrNull()?.let {
                // The index is found with indexOf, so when the same image appears twice, taps on
                // either report the earlier index.
                ArticleImage(it) { _, _ -> onImageClicked(it, images.indexOf(it)) }
            }

            // The images after the first one are only shown once the gallery is expanded
            if (isExpanded) {
                Column {
                    // subList(1, size) covers the second image through the last; with one image it
                    // is empty.
                    images?.subList(1, images.size)?.forEach { image ->
                        ArticleImage(image) { _, _ -> onImageClicked(image, images.indexOf(image)) }
                    }
                }
            }

            // The button appears only while collapsed and only when more than one image exists.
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

/**
 * Renders each HTML string as a bulleted row, indented 32 dp at the start. The bullet and the text
 * use the article body size multiplied by LocalAppScale, so they scale together.
 */
@Composable
fun ArticleHtmlList(
    item: ArticleSection.HtmlList,
    onHyperlinkClicked: (link: String, startLine: Int, endLine: Int) -> Unit,
    onImpressionChange: (key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit
) {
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
            Text(
                text = stringResource(id = R.string.text_bullet_point),
                color = MaterialTheme.colorScheme.primaryTextColor,
                style = MaterialTheme.typography.articleBody.copy(
                    fontSize = MaterialTheme.typography.articleBody.fontSize * LocalAppScale.current
                ),
                modifier = Modifier.padding(end = 8.dp)
            )
            // weight(1f) gives the text all width left after the bullet, so wrapped lines stay
            // aligned to the right of the bullet.
            HtmlText(
                text = it,
                textSize = MaterialTheme.typography.articleBody.fontSize.value * LocalAppScale.current,
                lineSpacing = MaterialTheme.typography.articleBody.lineHeight.value * LocalAppScale.current,
                modifier = Modifier.weight(1f),
                textAppearance = R.style.articleParagraph,
                onLinkClick = onHyperlinkClicked,
                onLinkItem = onImpressionChange,
                onItemDisposed = onItemDisposed
            )
        }
    }
}

/**
 * Renders an HTML paragraph at article body size scaled by LocalAppScale, with 16 dp side and top
 * padding; links, impressions and disposals go to the given callbacks.
 */
@Composable
fun ArticleHtmlParagraph(
    item: ArticleSection.HtmlParagraph,
    onHyperlinkClicked: (link: String, startLine: Int, endLine: Int) -> Unit,
    onImpressionChange: (key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit
) {
    HtmlText(
        text = item.content,
        textSize = MaterialTheme.typography.articleBody.fontSize.value * LocalAppScale.current,
        lineSpacing = MaterialTheme.typography.articleBody.lineHeight.value * LocalAppScale.current,
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.padding_16))
            .padding(top = dimensionResource(R.dimen.padding_16)),
        textAppearance = R.style.articleParagraph,
        onLinkClick = onHyperlinkClicked,
        onLinkItem = onImpressionChange,
        onItemDisposed = onItemDisposed
    )
}

/**
 * Reports the login click with the state's newsletter before opening login.
 */
internal fun onCreateAccountLoginClick(
    viewModel: ArticleViewModel,
    content: ArticleUiState.Content,
    context: Context,
    onLoginComplete: () -> Unit
) {
    viewModel.onNewsletterCreateAccountEvent(
        OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnLoginClick(
            content.onArticleNewsletterDialogUiState.newsletter
        )
    )
    // The same callback runs whether the login succeeds or not
    launchLogin(context, onLoginComplete, onLoginComplete)
}

/**
 * Reports continue with the newsletter, then navigates to the "register" route.
 */
internal fun onCreateAccountContinueClick(
    viewModel: ArticleViewModel,
    content: ArticleUiState.Content,
    navController: NavController
) {
    viewModel.onNewsletterCreateAccountEvent(
        OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnContinueClick(
            content.onArticleNewsletterDialogUiState.newsletter
        )
    )
    navController.navigate("register")
}

/**
 * Reports the subscribe dialog's login click with the newsletter before opening login.
 */
internal fun onSubscribeLoginClick(
    viewModel: ArticleViewModel,
    content: ArticleUiState.Content,
    context: Context,
    onLoginComplete: () -> Unit
) {
    viewModel.onNewsletterSubscribeEvent(
        OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnLoginClick(
            content.onArticleNewsletterDialogUiState.newsletter
        )
    )
    // The same callback runs whether the login succeeds or not
    launchLogin(context, onLoginComplete, onLoginComplete)
}

/**
 * Reports the subscribe click with the newsletter, then opens the subscribe route.
 */
internal fun onSubscribeClick(
    viewModel: ArticleViewModel,
    content: ArticleUiState.Content,
    navController: NavController
) {
    viewModel.onNewsletterSubscribeEvent(
        OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnSubscribeClick(
            content.onArticleNewsletterDialogUiState.newsletter
        )
    )
    navController.navigate(Destination.Subscribe.baseRoute)
}

/**
 * Reports dismissal of the newsletter subscribe dialog.
 */
internal fun onSubscribeDismissClick(viewModel: ArticleViewModel) {
    viewModel.onNewsletterSubscribeEvent(OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnDismissClick)
}

internal fun onCommentsLogInClick(
    viewModel: ArticleViewModel,
    context: Context,
    commentsUrl: String?,
    pageUrl: String?,
    logInFlag: String?
) {
    // OnLogInClick is reported before the login screen opens.
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnLogInClick)
    // Both the success and the failure callback continue to the comments
    launchLogin(
        context,
        { onContinueToComments(commentsUrl, viewModel, context, pageUrl, logInFlag) },
        { onContinueToComments(commentsUrl, viewModel, context, pageUrl, logInFlag) }
    )
}

/**
 * Opens comments only for a non-null URL, but OnContinueNavigateToComments is reported either way.
 */
internal fun onContinueToComments(
    commentsUrl: String?,
    viewModel: ArticleViewModel,
    context: Context,
    pageUrl: String?,
    logInFlag: String?
) {
    if (commentsUrl != null) {
        viewModel.openComments(commentsUrl, context, pageUrl, logInFlag)
    }
    viewModel.onCommentsUiEvent(CommentsUiEvents.OnContinueNavigateToComments)
}

/**
 * Reports confirmation in the send-gift dialog.
 */
internal fun onSendGiftConfirmClick(viewModel: ArticleViewModel) {
    viewModel.onBririRaUiEvent(BririRaUiEvents.SendGiftDialog.OnConfirmClick)
}

/**
 * Reports cancel or dismiss of the send-gift dialog.
 */
internal fun onSendGiftCancelClick(viewModel: ArticleViewModel) {
    viewModel.onBririRaUiEvent(BririRaUiEvents.SendGiftDialog.OnCancelClick)
}

/**
 * The article route takes three arguments: the view model's article id, or an empty string when it
 * is null, followed by two empty strings.
 */
internal fun navigateToArticleRoute(navController: NavController, viewModel: ArticleViewModel) {
    navController.navigate(Destination.Article.route(listOf(viewModel.articleId.orEmpty(), "", "")))
}
