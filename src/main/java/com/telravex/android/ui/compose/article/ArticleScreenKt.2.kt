package com.telravex.android.ui.compose.article

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.telravex.android.domain.model.ArticleMime
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.compose.common.HorizontalSpacer
import ui.compose.common.HtmlText
import ui.compose.common.TextComposables
import com.telravex.android.ui.compose.article.ArticleWithTwoParamsCallback
import com.telravex.android.ui.compose.preferences.LocalFontSizeMultiplier
import com.telravex.android.ui.compose.theme.blockQuote
import com.telravex.android.ui.compose.theme.getArticleAudioWidgetBorder
import com.telravex.android.ui.compose.theme.getGrey500
import com.telravex.android.ui.compose.theme.getGrey800
import com.telravex.android.ui.compose.theme.getRed700
import com.telravex.android.ui.compose.theme.googleSansRegularBodyMedium
import com.telravex.android.ui.compose.theme.quoteAttribution
import com.telravex.headliner.R
import kotlin.math.roundToInt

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
        // clip comes before border and clickable, so the outline and the click ripple follow the
        // pill shape; RoundedCornerShape(50) means 50 percent, which fully rounds the ends.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .border(
                    BorderStroke(1.dp, MaterialTheme.colorScheme.getArticleAudioWidgetBorder()),
                    RoundedCornerShape(50)
                )
                .padding(8.dp)
                .clickable(onClick = onAudioClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each branch has its own AnimatedVisibility with visible fixed at true, so switching
            // isPlaying swaps in a new icon, which fades in as it enters.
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
            // minutesText examples: null shows "0 min", 45 or 60 shows "1 min", and 150 gives 150
            // / 60 = 2.5, which roundToInt takes to "3 min".
            TextComposables.styledText(
                text = minutesText,
                fontStyle = MaterialTheme.typography.googleSansRegularBodyMedium(),
                textColor = MaterialTheme.colorScheme.getGrey500()
            )
        }
        // The learn-more link is shown only while isAssetLoading is true.
        if (isAssetLoading) {
            val text = articleAudioLearnMoreText()
            ClickableText(
                text = text,
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.googleSansRegularBodyMedium(),
                onClick = { invokeAudioLearnMoreTag(text = text, onLearnMoreClick = onLearnMoreClick, it) }
            )
        }
    }
}

private fun invokeAudioLearnMoreTag(
    text: AnnotatedString,
    onLearnMoreClick: () -> Unit,
    it: Int
) {
    // it is the character offset that was clicked; the callback runs only when that offset lies
    // inside an annotation tagged "audioLearnMoreTag", so clicks on the rest of the text do
    // nothing.
    val audioLearnMoreTag =
        text.getStringAnnotations(tag = "audioLearnMoreTag", it, it).firstOrNull()
    if (audioLearnMoreTag != null) {
        onLearnMoreClick()
    }
}

@Composable
fun ArticleQuote(
    item: ArticleSection.Quote,
    onHyperlinkClicked: ArticleWithTwoParamsCallback,
    onImpressionChange: ImpressionChangeCallback,
    onItemDisposed: (ViewTarget, () -> Unit) -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .wrapContentHeight()
    ) {
        val padding16 = dimensionResource(id = R.dimen.padding_16)
        val padding8 = dimensionResource(id = R.dimen.padding_8)
        val decoratorWidth = dimensionResource(id = R.dimen.width_article_block_quote_decorator)
        val (decorator, content, attribution) = createRefs()
        // Vertical bar drawn beside the quote
        Card(
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_2)),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(id = R.dimen.no_dp)),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.getRed700()),
            modifier = Modifier.constrainAs(decorator) {
                start.linkTo(parent.start, margin = padding16)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // The bar has a fixed width, and fillToConstraints stretches its height from the
                // parent's top to its bottom, so it covers both the quote and the attribution.
                width = Dimension.value(decoratorWidth)
                height = Dimension.fillToConstraints
            }
        ) {}
        val contentModifier = Modifier
            .wrapContentHeight()
            .constrainAs(content) {
                top.linkTo(parent.top)
                // The quote and the attribution both start 16 from the bar's end, so they line up.
                start.linkTo(decorator.end, margin = padding16)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        // Plain text uses the theme style as it is, while HTML gets sizes in sp already scaled by
        // LocalFontSizeMultiplier; for example, 20sp with a multiplier of 1.5 becomes 30.
        if (item.mime is ArticleMime.TextPlain) {
            TextComposables.styledText(
                text = item.content,
                fontStyle = MaterialTheme.typography.blockQuote(),
                textColor = MaterialTheme.colorScheme.getGrey800(),
                modifier = contentModifier
            )
        } else {
            HtmlText(
                htmlText = item.content,
                fontSizeSp = MaterialTheme.typography.blockQuote().fontSize.value * LocalFontSizeMultiplier.current,
                lineHeightSp = MaterialTheme.typography.blockQuote().lineHeight.value * LocalFontSizeMultiplier.current,
                modifier = contentModifier,
                textStyleRes = R.style.articleBlockQuote,
                onHyperlinkClicked = onHyperlinkClicked,
                onImpressionChange = onImpressionChange,
                onItemDisposed = onItemDisposed
            )
        }
        // With an empty attribution nothing is drawn under the quote, and the bar ends with the
        // content.
        val showAttribution = item.attribution.isNotEmpty()
        if (showAttribution) {
            TextComposables.styledText(
                text = "- ${item.attribution}",
                fontStyle = MaterialTheme.typography.quoteAttribution(),
                textColor = MaterialTheme.colorScheme.getGrey800(),
                modifier = Modifier.constrainAs(attribution) {
                    // The attribution sits 8 below the content, so its height adds to the parent's
                    // height and lengthens the bar.
                    top.linkTo(content.bottom, margin = padding8)
                    start.linkTo(decorator.end, margin = padding16)
                }
            )
        }
    }
}
