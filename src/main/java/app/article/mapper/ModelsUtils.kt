/*
 * Converts between the accelerator `Article` types and `ArticleModel`, and derives display text,
 * URLs and text styles for articles, podcasts, audio, stock quotes and puzzles. The two mapping
 * functions fill positional constructor arguments with nulls or empty values wherever the source
 * has nothing to supply, so their argument order must stay in step with the constructors. Several
 * text helpers branch on `isPodcast()` to read either the `podcast` fields or the plain article
 * fields. The `@Composable` style lookups read `MaterialTheme.typography`, so they can only run
 * during composition.
 */
package app.article.mapper

import androidx.compose.runtime.Composable
import app.format.formatNumber
import app.ui.theme.googleSansRegularTitleMedium
import app.ui.theme.prattNovaBoldDisplayLarge
import app.ui.theme.prattNovaBoldDisplayMedium
import app.ui.theme.prattNovaBoldDisplaySmall
import app.ui.theme.prattNovaBoldHeadlineLarge
import app.ui.theme.prattNovaBoldHeadlineMedium
import app.ui.theme.prattNovaBoldHeadlineSmall
import app.ui.theme.prattNovaBoldTitleLarge
import app.ui.theme.prattNovaBoldTitleMedium
import app.ui.theme.prattNovaBoldTitleSmall
import app.ui.theme.prattNovaMediumDisplayLarge
import app.ui.theme.prattNovaMediumDisplayMedium
import app.ui.theme.prattNovaMediumDisplaySmall
import app.ui.theme.prattNovaMediumHeadlineLarge
import app.ui.theme.prattNovaMediumHeadlineMedium
import app.ui.theme.prattNovaMediumHeadlineSmall
import app.ui.theme.prattNovaMediumTitleLarge
import app.ui.theme.prattNovaMediumTitleMedium
import app.ui.theme.prattNovaMediumTitleSmall
import app.util.daysBetween
import app.util2.formatDouble
import app.util2.formatLong
import app.util2.valueOrDash
import articles.isNotNullOrEmpty
import articles.isZero
import articles.parseAccessLevel
import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Author
import com.telravex.android.domain.model.LabelStyle
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.domain.model.dalrabex.DividendModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import java.time.Period
import java.util.Date
import java.util.UUID
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Arguments are positional, so `ArticleModel`'s parameter order matters: `url` fills two adjacent
 * slots and `timestamp` is copied into `lmt`, `published` and `firstPublished` alike. The label is
 * the text of the first label whose style isn't `PACKAGE`. `blurb` comes from `dek` only for the
 * six listed subtypes; every other subtype gets null.
 */
fun Article.toArticleModel(): ArticleModel {
    return ArticleModel(
        null,
        emptyList(),
        emptyList(),
        headline.text,
        null,
        url,
        url,
        accessLevel,
        emptyMap(),
        null,
        accessLevel.parseAccessLevel(),
        null,
        null,
        id,
        null,
        null,
        podcast = articlePodcast,
        lmt = timestamp,
        published = timestamp,
        firstPublished = timestamp,
        articleAudio = articleAudio,
        label = labels?.items?.firstOrNull { it.style != LabelStyle.PACKAGE }?.text,
        authors = byline?.authors?.map { Author(it.name, it.beat, null, it.url) } ?: emptyList(),
        blurb = when (this) {
            is Article.ExpandableSection -> dek?.text
            is Article.HammerHeadline -> dek?.text
            is Article.ImageBackgroundStory -> dek?.text
            is Article.NoMedia -> dek?.text
            is Article.SingleStory -> dek?.text
            is Article.Standard -> dek?.text
            else -> null
        },
        credit = creditLine
    )
}

/**
 * Each call puts a fresh random UUID in the second slot, so two conversions of the same model
 * differ there. A null `id` becomes "", a null `firstPublished` becomes 0 and a null `title` gives
 * an empty PB_6 headline. When `shareUrl` is null, `contentUrl` is used with "/appview/" replaced
 * by "/". Both tool icons are hidden.
 */
fun ArticleModel.toStandardArticle(): Article.Standard {
    return Article.Standard(
        id ?: "",
        UUID.randomUUID().toString(),
        shareUrl ?: this.contentUrl?.replace(oldValue = "/appview/", newValue = "/"),
        this.accessLevel,
        null,
        this.firstPublished ?: 0,
        null,
        Article.Headline(text = this.title ?: "", contentStyle = ContentStyle.PB_6),
        null,
        this.credit,
        null,
        this.articleAudio,
        this.podcast,
        null,
        false,
        null,
        Article.Tools(showMoreMenuIcon = false, showSummaryIcon = false),
        DisplayType.Standard,
        emptyList(),
    )
}

/**
 * Only the `days` component is read, so the months and years of the Period add nothing. Months
 * come from integer division by 30.
 */
fun Period.formatPeriod(): String {
    val result = StringBuilder()
    // For example, 65 days gives 2 and yields "2 months", while 29 days gives 0 and falls through
    // to "29 days".
    val months = days / 30
    if (months > 0) {
        result.append("$months ${if (months > 1) "months" else "month"}")
    } else {
        result.append("$days ${if (this.days > 1) "days" else "day"}")
    }
    return result.toString()
}

/**
 * For a podcast whose `podcast` is null, this returns null rather than falling back to `blurb`.
 */
fun ArticleModel.getPodcastDescription(): String? {
    return if (isPodcast()) {
        podcast?.description
    } else {
        blurb
    }
}

/**
 * For podcasts, this builds the uppercased podcast title followed by " S" plus the formatted
 * season and " E" plus the formatted episode, each added only when that number is non-null.
 * Non-podcasts return `label` unchanged.
 */
fun ArticleModel.getLabelText(): String? {
    return if (isPodcast()) {
        buildString {
            if (podcast?.podcastTitle.isNotNullOrEmpty()) {
                append(podcast?.podcastTitle.orEmpty().uppercase())
            }
            // For this one title, only the uppercased title is shown, with no season or episode
            // suffix.
            if (podcast?.podcastTitle != "The Decibel") {
                if (podcast?.seasonNumber != null) {
                    append(" S${podcast?.seasonNumber.formatNumber()}")
                }
                if (podcast?.episodeNumber != null) {
                    append(" E${podcast?.episodeNumber.formatNumber()}")
                }
            }
        }
    } else {
        label
    }
}

fun ArticleModel.getEpisodeTitle(): String? {
    return if (isPodcast()) {
        podcast?.episodeTitle
    } else {
        title
    }
}

/**
 * Day counts come from `daysBetween` against the current time, with a null date treated as 0L.
 */
fun ArticleModel.getArticleAgeText(): String? {
    val now = Date()
    val firstPublishedAt =
        now.daysBetween(Date(firstPublished ?: 0L)).toInt()
    val publishedAt =
        now.daysBetween(Date(published ?: 0L)).toInt()

    // No age is shown for articles without a first publish date or that were updated recently
    val articleAge = if (firstPublished.isZero()) {
        0
    } else if (
        !published.isZero() &&
        firstPublished != published &&
        (firstPublishedAt < 180 || publishedAt < 180)
    ) {
        0
    } else {
        firstPublishedAt
    }

    return when {
        articleAge < 180 -> null
        articleAge in 180..364 -> "6 months"
        articleAge in 365..729 -> "1 year"
        else -> "${articleAge / 365} years"
    }
}

/**
 * A null receiver is not an Index, so the price gets the prefix. "$$lastPrice" is a literal dollar
 * sign followed by the template value.
 */
fun SearchStockSymbolModel?.formatPrice(lastPrice: String): String {
    return if (this?.type == SymbolType.Index) lastPrice else "$$lastPrice"
}

/**
 * `duration` is read as seconds. Anything up to 60, including 0, shows "1 min". Above that the
 * minutes are rounded: 150 s is 2.5 and rounds to "3 min". A null duration shows "0 min".
 */
fun ArticleAudio.getAudioDurationText(): String {
    return duration?.toDouble()?.let { durationSeconds ->
        val minutes =
            if (durationSeconds <= 60) {
                1
            } else {
                (durationSeconds / 60).roundToInt()
            }
        "$minutes min"
    } ?: "0 min"
}

/**
 * A null `url` gives "". A URL not starting with "http" is appended to `baseUrl` after "com/" in
 * it is changed to "com".
 */
fun Article.getShareUrl(baseUrl: String): String {
    var encodedUrl = this.url ?: return ""
    if (!encodedUrl.startsWith("http")) {
        encodedUrl = baseUrl.replace("com/", "com") + encodedUrl
    }
    // If `normalizeUrl` throws, the un-normalized URL is returned and the "/appview/" replacement
    // is not applied.
    return try {
        normalizeUrl(encodedUrl)
            .replace(oldValue = "/appview/", newValue = "/")
    } catch (e: Exception) {
        e.printStackTrace()
        encodedUrl
    }
}

fun ContentAlignment.getAlignmentValue() = when (this) {
    ContentAlignment.Left -> TextAlign.Start
    ContentAlignment.Right -> TextAlign.End
    ContentAlignment.Center -> TextAlign.Center
}

@Composable
fun ContentStyle.getContentTextStyle(): TextStyle {
    return when (this) {
        ContentStyle.PB_1 -> MaterialTheme.typography.prattNovaBoldDisplayLarge()
        ContentStyle.PB_2 -> MaterialTheme.typography.prattNovaBoldDisplayMedium()
        ContentStyle.PB_3 -> MaterialTheme.typography.prattNovaBoldDisplaySmall()
        ContentStyle.PB_5 -> MaterialTheme.typography.prattNovaBoldHeadlineMedium()
        ContentStyle.PB_6 -> MaterialTheme.typography.prattNovaBoldHeadlineSmall()
        ContentStyle.PB_7 -> MaterialTheme.typography.prattNovaBoldTitleLarge()
        ContentStyle.PB_8 -> MaterialTheme.typography.prattNovaBoldTitleMedium()
        ContentStyle.PB_9 -> MaterialTheme.typography.prattNovaBoldTitleSmall()

        ContentStyle.PM_1 -> MaterialTheme.typography.prattNovaMediumDisplayLarge()
        ContentStyle.PM_2 -> MaterialTheme.typography.prattNovaMediumDisplayMedium()
        ContentStyle.PM_3 -> MaterialTheme.typography.prattNovaMediumDisplaySmall()
        ContentStyle.PM_4 -> MaterialTheme.typography.prattNovaMediumHeadlineLarge()
        ContentStyle.PM_5 -> MaterialTheme.typography.prattNovaMediumHeadlineMedium()
        ContentStyle.PM_6 -> MaterialTheme.typography.prattNovaMediumHeadlineSmall()
        ContentStyle.PM_7 -> MaterialTheme.typography.prattNovaMediumTitleLarge()
        ContentStyle.PM_8 -> MaterialTheme.typography.prattNovaMediumTitleMedium()
        ContentStyle.PM_9 -> MaterialTheme.typography.prattNovaMediumTitleSmall()
    }
}

@Composable
fun PuzzleItemModel.PuzzleStyle.getPuzzleTextStyle(): TextStyle {
    return when (this) {
        PuzzleItemModel.PuzzleStyle.FEATURED -> MaterialTheme.typography.prattNovaBoldHeadlineLarge()
        PuzzleItemModel.PuzzleStyle.SQUARE -> MaterialTheme.typography.prattNovaBoldHeadlineSmall()
        PuzzleItemModel.PuzzleStyle.HORIZONTAL -> MaterialTheme.typography.prattNovaBoldHeadlineSmall()
        PuzzleItemModel.PuzzleStyle.DAY -> MaterialTheme.typography.googleSansRegularTitleMedium()
    }
}

/**
 * True for either hammer-headline variant; every other display type, including null, gives false.
 */
fun ArticleListItem.ArticleModel.isHammerHeadline(): Boolean {
    return displayType == DisplayType.HammerHeadline1 || displayType == DisplayType.HammerHeadline2
}

/**
 * Articles built by `toStandardArticle` set both flags to false, so this returns false for them.
 */
fun Article.Tools.hasVisibleToolIcon(): Boolean {
    return showSummaryIcon || showMoreMenuIcon
}
