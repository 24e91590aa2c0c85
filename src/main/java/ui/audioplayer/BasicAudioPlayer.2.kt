package ui.audioplayer

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import articles.isNotNullOrEmpty
import articles.isPositive
import app.util2.TimeFormatter
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Author
import com.telravex.headliner.R
import java.util.Date
import ui.compose.common.TextComposables
import ui.compose.common.VerticalSpacer
import app.ui.theme.AppTypography
import app.ui.theme.getGrey200
import app.ui.theme.getGrey700
import app.ui.theme.getGrey800
import app.article.mapper.getPodcastDescription

// Bordered card with the article's title, description, authors, credit and publication date.
@Composable
fun BasicAudioPlayerAboutInfo(
    model: ArticleModel,
    modifier: Modifier = Modifier,
) {
    val typography = MaterialTheme.typography
    val colors = MaterialTheme.colorScheme
    // The outer padding keeps a 16dp margin outside the border, and the second padding insets the
    // content 16dp inside it. Clipping before the border keeps the border's corners rounded.
    Column(
        modifier =
        modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, getGrey200(colors), RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextComposables.StyledText(
            text = model.title.orEmpty(),
            style = AppTypography.prattNovaBoldTitleLarge(typography),
            color = getGrey800(colors),
        )

        if (getPodcastDescription(model).isNotNullOrEmpty()) {
            VerticalSpacer(h = 8.dp)
            TextComposables.StyledText(
                text = getPodcastDescription(model).orEmpty(),
                style = AppTypography.googleSansRegularTitleMedium(typography),
                color = getGrey700(colors),
            )
        }

        // Only authors with a non-empty name are kept, so blank entries add no empty items or
        // stray separators to the joined line.
        val authors = mutableListOf<Author>()
        model.authors.forEach {
            if (it.name.isNotNullOrEmpty()) {
                authors.add(it)
            }
        }
        val hasAuthor = authors.isNotEmpty()
        val hasCredit = model.credit.isNotNullOrEmpty()
        val hasTimestamp = model.firstPublished.isPositive()
        // The divider is drawn only when at least one author, credit or date row follows it.
        if (hasAuthor || hasCredit || hasTimestamp) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = getGrey200(colors),
            )
        }
        if (hasAuthor) {
            // The default separator is ", ", so names "Ann" and "Bo" become "ANN, BO". Kotlin's
            // uppercase() ignores the device locale.
            val authorText = authors.joinToString { it.name.orEmpty() }.uppercase()
            TextComposables.StyledText(
                text = authorText,
                style = AppTypography.googleSansLabelMedium(typography),
                color = getGrey800(colors),
            )
            // The 4dp gap is added only when a credit or date row follows.
            if (hasCredit || hasTimestamp) VerticalSpacer(h = 4.dp)
        }
        if (hasCredit) {
            TextComposables.StyledText(
                text = model.credit.orEmpty(),
                style = AppTypography.googleSansRegularTitleSmall(typography),
                color = getGrey800(colors),
            )
        }
        if (hasTimestamp) {
            // The gap between credit and date is 2dp. When only authors come before the date, the
            // author block's 4dp gap already separates them.
            if (hasCredit) VerticalSpacer(h = 2.dp)
            TextComposables.StyledText(
                text =
                stringResource(
                    R.string.published_date,
                    TimeFormatter.formatTimeAgo(Date(model.firstPublished ?: 0L), LocalContext.current),
                ),
                style = AppTypography.googleSansRegularTitleSmall(typography),
                color = getGrey800(colors),
            )
        }
    }
}
