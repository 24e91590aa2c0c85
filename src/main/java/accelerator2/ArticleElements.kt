/*
 * Compose pieces for an article's header area: tool buttons, author avatar and byline, correction,
 * credit line, dek, headline, labels, read time and a relative timestamp. Most pieces pass their
 * text and its ContentAlignment through getAlignmentValue into styledText. Colors are chosen by
 * reading LocalIsDarkTheme before LocalIsHighContrast, so the dark choice wins when both are set.
 * ArticleByline builds its name line with getAuthorsName, which chains appendAuthorText calls and
 * carries a running character offset so each style span covers exactly the text just appended.
 * ArticleReadTimeAndTools lays out the read time beside or above ArticleTools, which shows the
 * icon buttons and composes any drop-down content.
 */
package accelerator2

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.article.mapper.LocalIsDarkTheme
import app.article.mapper.LocalIsHighContrast
import app.article.mapper.LocalShowTextStyleNames
import app.article.mapper.getAlignmentValue
import app.article.mapper.getContentTextStyle
import app.article.mapper.hasVisibleToolIcon
import app.ui.theme.googleSansLabelSmall
import app.ui.theme.googleSansRegularBodyMedium
import app.ui.theme.googleSansRegularBodySmall
import app.ui.theme.googleSansRegularTitleSmall
import app.ui.theme.prattNovaRegularBodyMedium
import app.ui.theme.ColorPalette
import app.ui.theme.getGrey400
import app.ui.theme.getGrey500
import app.ui.theme.getGrey700
import app.ui.theme.getGrey800
import app.ui.theme.getGrey200
import app.util2.formatTimeAgo
import articles.isNotNullOrEmpty
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.headliner.R
import ui.compose.common.CoilImage
import ui.compose.common.Spacer
import ui.compose.common.Label
import ui.compose.common.colorName
import ui.compose.common.styleName
import ui.compose.common.styledText
import java.util.Date

/**
 * Places up to two 40dp icon buttons at the end of a row, each present only when its flag in tools
 * is set. The click callbacks are passed straight to the buttons, and the summary icon keeps the
 * default tint while the more icon is tinted grey400.
 */
@Composable
fun ArticleTools(
    tools: Article.Tools,
    articleUuid: String,
    modifier: Modifier = Modifier,
    onSummaryClick: () -> Unit,
    onMoreClick: () -> Unit,
    dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (tools.showSummaryIcon) {
            IconButton(
                onClick = onSummaryClick,
                modifier = Modifier.size(40.dp),
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_summary),
                        contentDescription = stringResource(R.string.cd_summary),
                        modifier = Modifier.size(16.dp),
                    )
                }
            )
        }
        if (tools.showMoreMenuIcon) {
            IconButton(
                onClick = onMoreClick,
                modifier = Modifier.size(40.dp),
                content = {
                    val painter =
                        painterResource(R.drawable.ic_more)
                    val tintColor = MaterialTheme.colorScheme.getGrey400()
                    Icon(
                        painter = painter,
                        contentDescription = stringResource(R.string.cd_more),
                        modifier = Modifier.size(16.dp),
                        tint = tintColor
                    )

                    if (dropDownContent != null) {
                        // The drop-down composables live inside the more button's content, so they
                        // exist only while showMoreMenuIcon is true. Each non-null provider is
                        // called with articleUuid in the order more menu, send gift, no remaining
                        // gift, and more than one can be composed at once.
                        with(dropDownContent) {
                            moreMenuContent?.invoke(articleUuid)
                            sendGiftContent?.invoke(articleUuid)
                            noRemainingGiftContent?.invoke(articleUuid)
                        }
                    }
                },
            )
        }
    }
}

@Composable
fun AuthorImage(url: String, name: String) {
    // Previews cannot load remote images, so the placeholder is shown instead
    if (LocalInspectionMode.current) {
        val h = painterResource(R.drawable.empty_profile_placeholder)
        // The border color checks dark theme first, then high contrast, and otherwise uses grey200
        // from the color scheme; the loading branch below repeats the same choice.
        val borderColor = if (LocalIsDarkTheme.current) {
            ColorPalette.borderDark
        } else if (LocalIsHighContrast.current) {
            ColorPalette.borderHighContrast
        } else {
            MaterialTheme.colorScheme.getGrey200()
        }
        Image(
            h,
            contentDescription = name,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(1.dp, borderColor, CircleShape),
            contentScale = ContentScale.Crop,
        )
    } else {
        val borderColor = if (LocalIsDarkTheme.current) {
            ColorPalette.borderDark
        } else if (LocalIsHighContrast.current) {
            ColorPalette.borderHighContrast
        } else {
            MaterialTheme.colorScheme.getGrey200()
        }
        // At runtime the url is loaded through CoilImage with the same placeholder drawable as in
        // previews, and the modifier chain matches the preview branch so the avatar keeps its 40dp
        // circular size either way.
        CoilImage(
            url,
            name,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(1.dp, borderColor, CircleShape),
            contentScale = ContentScale.Crop,
            placeholder = R.drawable.empty_profile_placeholder,
        )
    }
}

/**
 * Builds one styled string of uppercased author names with separators between them, appending with
 * appendAuthorText and tracking the end offset after every piece.
 */
@Composable
fun getAuthorsName(authors: List<Article.Author>): AnnotatedString {
    // This is the last index, not the count: three authors give 2, one author gives 0 so no
    // separator is added, and an empty list gives -1 so the loop never runs and an empty string is
    // returned.
    val authorsSize = authors.size - 1

    val color = if (LocalIsDarkTheme.current) {
        ColorPalette.accentText
    } else if (LocalIsHighContrast.current) {
        ColorPalette.secondaryText
    } else {
        MaterialTheme.colorScheme.getGrey500()
    }
    val authorsStyle =
        MaterialTheme.typography.googleSansRegularBodyMedium()

    // Despite its name this is a Color; it colors the author names and their debug prefixes, while
    // color above colors the separators.
    val splitStyle =
        if (LocalIsDarkTheme.current) {
            ColorPalette.accentText
        } else if (LocalIsHighContrast.current) {
            ColorPalette.mutedText
        } else {
            MaterialTheme.colorScheme.getGrey800()
        }
    val nameStyle =
        MaterialTheme.typography.googleSansLabelSmall()
    val builder = AnnotatedString.Builder()
    // index must equal the builder's current length, so every append below reassigns it from
    // appendAuthorText's return value; skipping one would shift all later spans.
    var index = 0
    authors.forEachIndexed { i, author ->
        // Prefix with the style and color names when they are requested
        if (LocalShowTextStyleNames.current) {
            index = appendAuthorText(
                builder,
                "(${nameStyle.styleName()}/${colorName(splitStyle)}) ",
                nameStyle,
                splitStyle,
                index
            )
        }
        // Names are uppercased before they are appended.
        index = appendAuthorText(
            builder,
            author.name.uppercase(),
            nameStyle,
            splitStyle,
            index
        )
        // A separator follows every author but the last, with " and " before the last name and " ,
        // " otherwise. For A, B, C, authorsSize is 2: i=0 adds " , ", i=1 adds " and ", and i=2
        // adds nothing, giving "A , B and C". For two authors, i=0 already equals authorsSize - 1,
        // so " and " is used.
        if (authorsSize > 0 && i < authorsSize) {
            if (LocalShowTextStyleNames.current) {
                index = appendAuthorText(
                    builder,
                    "(${authorsStyle.styleName()}/${colorName(color)}) ",
                    authorsStyle,
                    color,
                    index
                )
            }
            index = appendAuthorText(
                builder,
                if (i == authorsSize - 1) {
                    " and "
                } else {
                    " , "
                },
                authorsStyle,
                color,
                index
            )
        }
    }
    return builder.toAnnotatedString()
}

/**
 * Appends text and styles the range [index, index + text.length) with the span style of style, its
 * color replaced by splitStyle, then returns the end offset. For example, index 0 with "ANA"
 * styles 0..3 and returns 3. The caller must pass the builder's current length as index, otherwise
 * the style lands on the wrong characters.
 */
fun appendAuthorText(
    builder: AnnotatedString.Builder,
    text: String,
    style: TextStyle,
    splitStyle: Color,
    index: Int
): Int {
    builder.append(text)
    builder.addStyle(
        style.toSpanStyle().copy(color = splitStyle),
        index,
        index + text.length
    )
    return index + text.length
}

/**
 * Renders nothing when the byline is null, when authors is null, or when the count is outside
 * 1..3, so four or more authors hide the whole byline. The beat line is taken from the first
 * author only.
 */
@Composable
fun ArticleByline(
    byline: Article.Byline?,
    modifier: Modifier = Modifier
) {
    byline ?: return
    val authors = byline.authors?.takeIf {
        it.size in 1..3
    } ?: return
    val beat = authors.first().beat

    // The top spacer comes after the guards, so a missing byline leaves no gap.
    Spacer(height = 8.dp.value)
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = when (byline.contentAlignment) {
            ContentAlignment.Center -> Arrangement.Center
            ContentAlignment.Right -> Arrangement.End
            else -> Arrangement.Start
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is shown only for a single author with a non-blank url, and its trailing
        // spacer only when the avatar is present.
        if (authors.size == 1) {
            authors.first().let {
                val url = it.url
                if (!url.isNullOrBlank()) {
                    AuthorImage(url, it.name)
                    Spacer(width = 8.dp.value)
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val nameText = getAuthorsName(authors)
            Text(
                text = nameText,
                textAlign = byline.contentAlignment.getAlignmentValue(),
                lineHeight = 20.sp,
            )
            // A null or empty beat skips the second line; otherwise it uses the same text
            // alignment as the names and its own theme-dependent color.
            if (!beat.isNullOrEmpty()) {
                val textAlignment = byline.contentAlignment.getAlignmentValue()
                val colors =
                    if (LocalIsDarkTheme.current) {
                        ColorPalette.accentText
                    } else if (LocalIsHighContrast.current) {
                        ColorPalette.mutedText
                    } else {
                        MaterialTheme.colorScheme.getGrey800()
                    }
                val labelStyle = MaterialTheme.typography.googleSansRegularBodySmall()

                styledText(
                    text = beat,
                    style = labelStyle,
                    color = colors,
                    textAlign = textAlignment,
                )
            }
        }
    }
}

/**
 * Shows the correction text at full width with its own alignment. The style and color defaults are
 * read from the theme where the call is made, and unlike the dek there is no switch for dark or
 * high-contrast themes.
 */
@Composable
fun ArticleCorrection(
    correction: Article.Correction,
    modifier: Modifier = Modifier,
    style:TextStyle = MaterialTheme.typography.googleSansRegularTitleSmall(),
    color: Color = MaterialTheme.colorScheme.getGrey800(),
) {
    styledText(
        text = correction.text,
        textAlign = correction.contentAlignment.getAlignmentValue(),
        modifier = modifier.fillMaxWidth(),
        style = style,
        color = color,
    )
}

/**
 * Shows the credit line text at full width with its own alignment, using the same default style
 * and color scheme as ArticleCorrection.
 */
@Composable
fun ArticleCreditLine(
    creditLine: Article.CreditLine,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.googleSansRegularTitleSmall(),
    color: Color = MaterialTheme.colorScheme.getGrey800(),
) {
    styledText(
        text = creditLine.text,
        textAlign = creditLine.contentAlignment.getAlignmentValue(),
        modifier = modifier.fillMaxWidth(),
        style = style,
        color = color,
    )
}

/**
 * Shows the dek at full width. The color comes from darkColor under dark theme, else
 * highContrastColor under high contrast, else color, and callers can override all three.
 */
@Composable
fun ArticleDek(
    dek: Article.Dek,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.prattNovaRegularBodyMedium(),
    color: Color = MaterialTheme.colorScheme.getGrey700(),
    darkColor: Color = ColorPalette.accentText,
    highContrastColor: Color = ColorPalette.borderDark,
) {
    styledText(
        text = dek.text,
        textAlign = dek.contentAlignment.getAlignmentValue(),
        modifier = modifier.fillMaxWidth(),
        style = style,
        color = if (LocalIsDarkTheme.current) {
            darkColor
        }  else if (LocalIsHighContrast.current) {
            highContrastColor
        }else {
            color
        },
    )
}

/**
 * The headline's text style comes from its contentStyle through getContentTextStyle rather than
 * from a parameter, while the color follows the same dark, high-contrast, default order as the
 * dek.
 */
@Composable
fun ArticleHeadline(
    headline: Article.Headline,
    link:String? = null,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.getGrey800(),
    darkColor: Color = ColorPalette.accentText,
    highContrastColor: Color = ColorPalette.mutedText,
) {
    styledText(
        text = headline.text,
        textAlign = headline.contentAlignment.getAlignmentValue(),
        modifier = modifier.fillMaxWidth(),
        style = headline.contentStyle.getContentTextStyle(),
        color = if (LocalIsDarkTheme.current) {
            darkColor
        }  else if (LocalIsHighContrast.current) {
            highContrastColor
        }else {
            color
        },
    )
}

/**
 * Labels wrap onto at most three lines with 8dp gaps between items and 4dp between lines. Only
 * Center centers them; every other alignment, Right included, starts them at the left, unlike the
 * byline, which maps Right to End.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ArticleLabels(
    labels: Article.Labels,
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(space = 8.dp,
            alignment = when (labels.contentAlignment) {
                ContentAlignment.Center -> Alignment.CenterHorizontally
                else -> Alignment.Start
            }),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        itemVerticalAlignment = Alignment.CenterVertically,
        maxLines = 3,
    ) {
        // Each label is drawn with its own text and style, in list order.
        labels.items.forEach { label ->
            Label(
                text = label.text,
                style = label.style
            )
        }
    }
}

/**
 * Puts the read time and the tool buttons on one line, or stacks them when the tools are centered.
 */
@Composable
fun ArticleReadTimeAndTools(
    tools: Article.Tools,
    readTime: String?,
    articleUuid: String,
    modifier: Modifier = Modifier,
    onSummaryClick: () -> Unit,
    onMoreClick: () -> Unit,
    dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent? = null,
) {
    // When there is no read time and no visible tool icon, nothing is emitted, not even the 4dp
    // spacer.
    if (readTime.isNotNullOrEmpty() || tools.hasVisibleToolIcon()) {
        Spacer(height = 4.dp.value)
        if (tools.contentAlignment == ContentAlignment.Center) {
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // In the centered column the read time is shown above the tools only when it is
                // present.
                if (readTime.isNotNullOrEmpty()) {
                    val color = if (LocalIsDarkTheme.current) {
                        ColorPalette.subtleText
                    } else if (LocalIsHighContrast.current) {
                        ColorPalette.secondaryText
                    } else {
                        MaterialTheme.colorScheme.getGrey500()
                    }
                    styledText(
                        text = readTime.orEmpty(),
                        style = MaterialTheme.typography.googleSansRegularTitleSmall(),
                        color = color,
                    )
                }
                ArticleTools(
                    tools = tools,
                    articleUuid = articleUuid,
                    modifier = Modifier,
                    onSummaryClick = onSummaryClick,
                    onMoreClick = onMoreClick,
                    dropDownContent = dropDownContent
                )
            }
        } else {
            // SpaceBetween pushes the read time to the start and the tools to the end. The text is
            // emitted even when readTime is null, as an empty string, so the tools still sit at
            // the far end.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val color = if (LocalIsDarkTheme.current) {
                    ColorPalette.subtleText
                } else if (LocalIsHighContrast.current) {
                    ColorPalette.secondaryText
                } else {
                    MaterialTheme.colorScheme.getGrey500()
                }
                styledText(
                    text = readTime.orEmpty(),
                    style = MaterialTheme.typography.googleSansRegularTitleSmall(),
                    color = color,
                )
                ArticleTools(
                    tools = tools,
                    articleUuid = articleUuid,
                    modifier = Modifier,
                    onSummaryClick = onSummaryClick,
                    onMoreClick = onMoreClick,
                    dropDownContent = dropDownContent
                )
            }
        }
    }
}

/**
 * Treats timestamp as milliseconds since the epoch for Date and shows it as relative text through
 * formatTimeAgo, which takes the current Android context from LocalContext.
 */
@Composable
fun ArticleTimeStamp(
    timestamp: Long,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.googleSansRegularBodySmall(),
    color: Color = MaterialTheme.colorScheme.getGrey500(),
) {
    val context = LocalContext.current
    styledText(
        text = Date(timestamp).formatTimeAgo(context),
        style = style,
        color = color,
        modifier = modifier
    )
}
