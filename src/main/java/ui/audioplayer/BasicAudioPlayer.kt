/*
 * Builds the pieces of a basic audio player screen in Compose from an ArticleModel: a date
 * disclaimer, a headline row, the artwork, and a bordered "about" card, plus the underlined AI
 * disclaimer text and a speed-button click handler. Each composable reads the model and the theme
 * on its own and keeps no state of its own. The only mutable state is the speed dialog flag, which
 * the caller passes in. The artwork height comes from the window height through
 * audioImageContainerHeight, so that piece resizes with the window.
 */
package ui.audioplayer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.analytics.AudioPlayerViewModel
import app.article.mapper.AppCompositionLocals
import app.article.mapper.getArticleAgeText
import app.article.mapper.getEpisodeTitle
import app.article.mapper.getLabelText
import app.article.mapper.getPodcastDescription
import app.ui.theme.AppTypography
import app.ui.theme.dateTextColor
import app.ui.theme.disclaimerBackground
import app.ui.theme.getGrey200
import app.ui.theme.getGrey700
import app.ui.theme.getGrey800
import app.ui.theme.googleSansLabelMedium
import app.ui.theme.googleSansRegularTitleMedium
import app.ui.theme.googleSansRegularTitleSmall
import app.ui.theme.prattNovaBoldTitleLarge
import app.ui.theme.primaryTextColor
import app.ui.theme.secondaryTextColor
import app.util2.formatTimeAgo

import articles.isNotNullOrEmpty
import articles.isPositive

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.Author
import com.telravex.headliner.R

import components.AppText
import components.VerticalSpacer

import java.util.Date

import ui.compose.common.CoilImage
import ui.compose.common.styledText

/**
 * Passes true to writeSpeedDialogState for the caller's dialog flag, then reports an "Audio Speed"
 * click under "audio-player" through the view model.
 */
fun logAudioSpeedClick(audioPlayerViewModel: AudioPlayerViewModel, speedDialogState: MutableState<Boolean>) {
    writeSpeedDialogState(speedDialogState, true)
    audioPlayerViewModel.trackClick("audio-player", "Audio Speed")
}

/**
 * The disclaimer's three sentences; the second, annotated with [url] under the tag [urlText], is
 * underlined.
 */
@Composable
fun aiDisclaimerMessage(url: String, urlText: String): AnnotatedString {
    // The underlined style is copied from this one, so the middle sentence differs from the others
    // only in its decoration.
    val baseStyle = AppTypography.disclaimerText.copy(color = MaterialTheme.colorScheme.primaryTextColor)
    val first = stringResource(R.string.ai_disclaimer_message_first)
    val second = stringResource(R.string.ai_disclaimer_message_second)
    val third = stringResource(R.string.ai_disclaimer_message_third)
    return buildAnnotatedString {
        // The first sentence carries a trailing space and the third a leading one, so the
        // separating spaces fall outside the underlined, annotated middle range.
        withStyle(baseStyle.toSpanStyle()) { append("$first ") }
        // The annotation starts here and pop() closes it, so it spans exactly the second sentence.
        pushStringAnnotation(url, urlText)
        withStyle(baseStyle.copy(textDecoration = TextDecoration.Underline).toSpanStyle()) { append(second) }
        pop()
        withStyle(baseStyle.toSpanStyle()) { append(" $third") }
    }
}

@Composable
fun BasicAudioPlayerDateDisclaimer(model: ArticleModel, modifier: Modifier = Modifier) {
    // Composes nothing when getArticleAgeText returns null.
    val articleAgeText = model.getArticleAgeText() ?: return
    // Only the 8 dp top padding applies first; the 16 dp horizontal and 8 dp vertical padding are
    // applied before the 16 dp corner clip, so the background fills only the rounded inner area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.disclaimerBackground),
    ) {
        // The age text fills the placeholder in date_disclaimer_message, and the 16 dp padding
        // keeps the text clear of the rounded edges.
        styledText(
            text = stringResource(R.string.date_disclaimer_message, articleAgeText),
            style = AppTypography.dateDisclaimerText,
            color = MaterialTheme.colorScheme.secondaryTextColor,
            modifier = Modifier.padding(16.dp),
        )
    }
}

/**
 * Converts the window's container height from pixels to dp, then subtracts a fixed 425 dp; for
 * example, 2400 px at density 3 is 800 dp, leaving 375 dp.
 */
val audioImageContainerHeight: Dp
    @Composable get() = with(LocalDensity.current) {
        // Window height minus the space taken by the rest of the player
        LocalWindowInfo.current.containerSize.height.toDp()
    } - 425.dp

/**
 * Shows an optional label and relative publish date in a row, with the episode title below;
 * largeHeadline defaults to the composition-local value at the call site.
 */
@Composable
fun BasicAudioPlayerHeadline(
    model: ArticleModel,
    modifier: Modifier = Modifier,
    largeHeadline: Boolean = AppCompositionLocals.localLargeHeadline().current,
) {
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val labelText = model.getLabelText()
            // A null or empty label is skipped, so orEmpty only satisfies the nullable type.
            if (labelText.isNotNullOrEmpty()) {
                styledText(
                    text = labelText.orEmpty(),
                    style = AppTypography.labelText,
                    color = MaterialTheme.colorScheme.primaryTextColor,
                )
            }
            // The publish date is shown only when isPositive accepts it.
            if (model.firstPublished.isPositive()) {
                // firstPublished is read as epoch milliseconds, and the 0L fallback only satisfies
                // the type after the isPositive check.
                styledText(
                    text = Date(model.firstPublished ?: 0L).formatTimeAgo(LocalContext.current),
                    style = AppTypography.dateText,
                    color = MaterialTheme.colorScheme.dateTextColor,
                )
            }
        }
        VerticalSpacer(height = 8.dp)
        // largeHeadline picks between the two headline styles; a missing episode title shows as
        // empty text.
        AppText(
            text = model.getEpisodeTitle().orEmpty(),
            style = if (largeHeadline) AppTypography.headlineLarge else AppTypography.headline,
            color = MaterialTheme.colorScheme.primaryTextColor,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun BasicAudioPlayerImage(model: ArticleModel, modifier: Modifier = Modifier) {
    // The image box height follows the window height, so it changes when the window is resized.
    // Every image is square (aspect ratio 1) with 16 dp rounded corners.
    val imageModifier = Modifier.clip(RoundedCornerShape(16.dp)).aspectRatio(1f)
    // The padding sits inside the fixed height, so the square image gets that height minus 16 dp
    // and its width follows from the 1:1 ratio.
    Box(
        modifier = modifier.height(audioImageContainerHeight).padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The audio file's own image wins whenever its URL is non-null and non-empty.
        val audioImageUrl = model.articleAudioFile?.imageUrl
        if (audioImageUrl.isNotNullOrEmpty()) {
            CoilImage(audioImageUrl.orEmpty(), null, imageModifier)
        } else {
            // Without an audio image, fall back to the article's first image, then to the bundled illustration
            val image = model.items.firstOrNull { it is ArticleSection.Image } as? ArticleSection.Image
            // Focal points and the auth token are forwarded only on this path, because only
            // article image sections carry them.
            if (image != null) {
                CoilImage(image.url, image.caption, imageModifier, image.focalPoints, image.authToken)
            } else {
                // Crop fills the square, cutting off whatever part of the bundled drawable falls
                // outside it.
                Image(
                    painter = painterResource(R.drawable.ill_basic_audio_player_default),
                    contentDescription = null,
                    modifier = imageModifier,
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

// Bordered card with the article's title, description, authors, credit and publication date.
@Composable
fun BasicAudioPlayerAboutInfo(
    model: ArticleModel,
    modifier: Modifier = Modifier,
) {
    val typography = MaterialTheme.typography
    val colors = MaterialTheme.colorScheme
    // The outer padding spaces the card from its surroundings, the border follows the same 16 dp
    // corners as the clip, and the inner padding insets the content from the border.
    Column(
        modifier =
        modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, colors.getGrey200(), RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        styledText(
            text = model.title.orEmpty(),
            style = typography.prattNovaBoldTitleLarge(),
            color = colors.getGrey800(),
        )

        // getPodcastDescription is evaluated twice, once for the check and once for the text.
        if (model.getPodcastDescription().isNotNullOrEmpty()) {
            VerticalSpacer(height = 8.dp)
            styledText(
                text = model.getPodcastDescription().orEmpty(),
                style = typography.googleSansRegularTitleMedium(),
                color = colors.getGrey700(),
            )
        }

        // Only authors with a non-null, non-empty name are kept, so an author list of blank names
        // counts as no author.
        val authors = mutableListOf<Author>()
        model.authors.forEach {
            if (it.name.isNotNullOrEmpty()) {
                authors.add(it)
            }
        }
        val hasAuthor = authors.isNotEmpty()
        val hasCredit = model.credit.isNotNullOrEmpty()
        val hasTimestamp = model.firstPublished.isPositive()
        // The divider appears only when at least one of the author, credit or timestamp lines
        // below will be shown.
        if (hasAuthor || hasCredit || hasTimestamp) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = colors.getGrey200(),
            )
        }
        if (hasAuthor) {
            // The default ", " separator joins the names before uppercasing; for example, "Ann
            // Lee" and "Bo" become "ANN LEE, BO".
            val authorText = authors.joinToString { it.name.orEmpty() }.uppercase()
            styledText(
                text = authorText,
                style = typography.googleSansLabelMedium(),
                color = colors.getGrey800(),
            )
            // A 4 dp gap follows the authors only when a credit or timestamp comes next, and a 2
            // dp gap separates the credit from the timestamp.
            if (hasCredit || hasTimestamp) VerticalSpacer(height = 4.dp)
        }
        if (hasCredit) {
            styledText(
                text = model.credit.orEmpty(),
                style = typography.googleSansRegularTitleSmall(),
                color = colors.getGrey800(),
            )
        }
        if (hasTimestamp) {
            if (hasCredit) VerticalSpacer(height = 2.dp)
            // The relative time fills the placeholder in the published_date string; the 0L
            // fallback only satisfies the type after the isPositive check.
            styledText(
                text =
                stringResource(
                    R.string.published_date,
                    Date(model.firstPublished ?: 0L).formatTimeAgo(LocalContext.current),
                ),
                style = typography.googleSansRegularTitleSmall(),
                color = colors.getGrey800(),
            )
        }
    }
}
