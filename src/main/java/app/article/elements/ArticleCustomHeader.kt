/*
 * Renders an article's custom header, with an image or video and a block of headline, dek, bylines
 * and other text, followed by an optional caption. A ConstraintLayout places the media and the
 * text block according to the layout type. In a vertical stack the text sits above the media. In
 * an overlay the text is drawn over the media and pinned to its top, middle or bottom. A single
 * text colour, chosen once from the layout, background and dark mode, is passed to every text
 * child. ArticleByLine renders each author line with the user's font scale applied.
 */
package app.article.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.LabelStyle
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.ui.compose.article.Caption
import com.telravex.android.ui.compose.article.ArticleDate
import accelerator2.ArticleCorrection
import accelerator2.ArticleCreditLine
import accelerator2.ArticleDek
import accelerator2.ArticleHeadline
import app.ui.theme.ColorPalette
import app.ui.theme.captionTextStyle
import app.ui.theme.googleSansRegularBodySmall
import app.ui.theme.prattNovaMediumHeadlineLarge
import app.article.mapper.AppCompositionLocals
import app.article.mapper.isSystemInDarkMode
import app.util.isNotNullOrEmpty
import ui.compose.common.CoilImage
import ui.compose.common.Label
import ui.compose.common.Space

@Composable
fun ArticleCustomHeader(
    item: ArticleSection.CustomHeader,
    isFirst: Boolean,
    isLast: Boolean,
    videoPlayerContent: @Composable () -> Unit,
    onImageClicked: (imageUrl: String, altText: String) -> Unit
) {
    // Dark mode is read from the composition, so the colours below are recomputed when the system
    // theme changes.
    val isLightMode = !isSystemInDarkMode()
    val context = LocalContext.current
    // The raw screen width in pixels is passed to getImageUrl, both for display and on click.
    val config = context.resources.displayMetrics
    val screenWidth = config.widthPixels

    // Text colour and the stack's background colour (set further down) are mirror images. A LIGHT
    // background in light mode gives white behind dateLabelLight text. Every other stack case
    // gives the reverse, so the text stays readable.
    val headerColor: Color = when (item.layout) {
        ArticleSection.CustomHeader.LayoutType.VERTICAL_STACK -> {
            if (item.backgroundColor == ArticleSection.CustomHeader.Background.LIGHT && isLightMode) {
                ColorPalette.dateLabelLight()
            } else {
                ColorPalette.white()
            }
        }

        // Over an image the text colour follows contentColor alone and ignores backgroundColor and
        // dark mode.
        ArticleSection.CustomHeader.LayoutType.OVERLAY -> {
            when (item.contentColor) {
                ArticleSection.CustomHeader.ContentColor.LIGHT -> {
                    ColorPalette.white()
                }

                ArticleSection.CustomHeader.ContentColor.DARK -> {
                    ColorPalette.dateLabelLight()
                }
            }
        }
    }
    // Maps the section's alignment enum to the article model's alignment, which the headline, dek,
    // byline and correction children take.
    val contentAlignment = when (item.contentAlignment) {
        ArticleSection.CustomHeader.ContentAlignment.LEFT -> ContentAlignment.Left
        ArticleSection.CustomHeader.ContentAlignment.CENTRE -> ContentAlignment.Center
    }
    // gradientOpacity is treated as a percentage. For example, 60 becomes a black with alpha 0.6.
    // The division is done in Float, so values between 0 and 100 map to fractions rather than
    // truncating to 0.
    val gradientColor = Color.Black.copy(alpha = item.gradientOpacity.toFloat() / 100)

    Column {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Each reference links to the other, so the two blocks' vertical order is decided only
            // by the layout branches below.
            val (imageReference, textReference) = createRefs()

            Box(modifier = Modifier
                .fillMaxWidth()
                .constrainAs(imageReference) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    when (item.layout) {
                        // Stacked: the image sits below the text block
                        ArticleSection.CustomHeader.LayoutType.VERTICAL_STACK -> {
                            top.linkTo(textReference.bottom)
                        }

                        ArticleSection.CustomHeader.LayoutType.OVERLAY -> {
                            top.linkTo(parent.top)
                        }
                    }
                }) {
                // When a video is present, the caller-supplied player is shown. Its Unit result is
                // non-null, so the run block with the image is skipped.
                item.video?.let { videoPlayerContent() } ?: run {
                    val imageUrl = item.getImageUrl(screenWidth)
                    CoilImage(
                        url = imageUrl,
                        altText = item.caption,
                        modifier = Modifier
                            .clickable {
                                // The URL is recomputed at click time from the same screen width,
                                // and a null caption is sent as an empty string because the
                                // callback takes a non-null String.
                                onImageClicked(item.getImageUrl(screenWidth), item.caption ?: "")
                            }
                            .fillMaxWidth()
                            .aspectRatio(item.imageAspectRatio)
                            .testTag("article_custom_header_image")
                    )
                }
            }

            // Modifier order matters here. The solid colour is drawn first and the gradient on top
            // of it. Padding comes after both backgrounds so they fill the padded area as well.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = when (item.layout) {
                        ArticleSection.CustomHeader.LayoutType.VERTICAL_STACK -> {
                            if (item.backgroundColor == ArticleSection.CustomHeader.Background.LIGHT && isLightMode) {
                                ColorPalette.white()
                            } else {
                                ColorPalette.dateLabelLight()
                            }
                        }

                        // Transparent, so the image underneath shows through apart from the
                        // gradient.
                        ArticleSection.CustomHeader.LayoutType.OVERLAY -> {
                            Color.Transparent
                        }
                    })
                    .background(
                        brush = when (item.layout) {
                            ArticleSection.CustomHeader.LayoutType.VERTICAL_STACK -> {
                                // A fully transparent gradient keeps the brush branch exhaustive
                                // without tinting the stacked background.
                                Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        Color.Transparent
                                    )
                                )
                            }

                            // The dark band of the gradient sits behind wherever the text is
                            // anchored: at the top, in the centre, or at the bottom.
                            ArticleSection.CustomHeader.LayoutType.OVERLAY -> {
                                when (item.contentPosition) {
                                    ArticleSection.CustomHeader.ContentPosition.TOP -> {
                                        Brush.verticalGradient(colors = listOf(gradientColor, Color.Transparent))
                                    }

                                    ArticleSection.CustomHeader.ContentPosition.MIDDLE -> {
                                        Brush.verticalGradient(colors = listOf(Color.Transparent, gradientColor, Color.Transparent))
                                    }

                                    ArticleSection.CustomHeader.ContentPosition.BOTTOM -> {
                                        Brush.verticalGradient(colors = listOf(Color.Transparent, gradientColor))
                                    }
                                }
                            }
                        }
                    )
                    .padding(16.dp)
                    .constrainAs(textReference) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        when (item.layout) {
                            ArticleSection.CustomHeader.LayoutType.VERTICAL_STACK -> {
                                top.linkTo(parent.top)
                            }

                            // Overlay: the text block is placed over the image by content position
                            ArticleSection.CustomHeader.LayoutType.OVERLAY -> {
                                when (item.contentPosition) {
                                    ArticleSection.CustomHeader.ContentPosition.TOP -> {
                                        top.linkTo(imageReference.top)
                                    }

                                    // Linking both edges centres the text block vertically over
                                    // the image.
                                    ArticleSection.CustomHeader.ContentPosition.MIDDLE -> {
                                        top.linkTo(imageReference.top)
                                        bottom.linkTo(imageReference.bottom)
                                    }

                                    ArticleSection.CustomHeader.ContentPosition.BOTTOM -> {
                                        bottom.linkTo(imageReference.bottom)
                                    }
                                }
                            }
                        }
                    },
                horizontalAlignment = when (item.contentAlignment) {
                    ArticleSection.CustomHeader.ContentAlignment.LEFT -> Alignment.Start
                    ArticleSection.CustomHeader.ContentAlignment.CENTRE -> Alignment.CenterHorizontally
                }
            ) {

                // In dark mode a LIGHT stack background is swapped to the darker colour, so a DARK
                // label is switched to LIGHT to stay visible. This check looks only at
                // backgroundColor, so it also applies in the overlay layout.
                item.labelContent?.let { label ->
                    Label.StyledLabel(
                        labelContent = label,
                        style = if (item.backgroundColor == ArticleSection.CustomHeader.Background.LIGHT && !isLightMode && item.labelColor == LabelStyle.DARK) {
                            LabelStyle.LIGHT
                        } else {
                            item.labelColor
                        }
                    )
                    Space(height = 16.dp)
                }
                // Headlines longer than 20 characters use PB_5, others PB_3. A 25-character
                // headline gets PB_5, and one of exactly 20 gets PB_3.
                item.headline?.let { headline ->
                    val headlineStyle = if (headline.length > 20) {
                        ContentStyle.PB_5
                    } else {
                        ContentStyle.PB_3
                    }
                    ArticleHeadline(
                        headline = Article.Headline(
                            headline,
                            headlineStyle,
                            alignment = contentAlignment
                        ),
                        textColor = headerColor
                    )
                    Space(height = 16.dp)
                }

                if (item.deck.isNotNullOrEmpty()) {
                    // toString is reached only after the null-or-empty check, so it never yields
                    // the text "null" here.
                    ArticleDek(dek = Article.Dek(item.deck.toString(), alignment = contentAlignment), textColor = headerColor)
                    Space(height = 16.dp)
                }

                item.bylines?.let {
                    ArticleByLine(byLine = it, alignment = contentAlignment, textColor = headerColor)
                    Space(height = 8.dp)
                }

                if (item.location.isNotNullOrEmpty()) {
                    // The location is rendered with the correction composable, uppercased and in
                    // the header colour.
                    ArticleCorrection(correction = Article.Correction(item.location?.uppercase().toString(), alignment = contentAlignment), textColor = headerColor)
                    Space(height = 8.dp)
                }

                if (item.correction.isNotNullOrEmpty()) {
                    ArticleCorrection(correction = Article.Correction(item.correction?.uppercase().toString(), alignment = contentAlignment), textColor = headerColor)
                    Space(height = 8.dp)
                }

                if (item.creditLine.isNotNullOrEmpty()) {
                    ArticleCreditLine(creditLine = Article.CreditLine(item.creditLine.toString(), alignment = contentAlignment), textColor = headerColor)
                    Space(height = 8.dp)
                }

                // The isFirst and isLast flags are passed only to the date, the last element of
                // the text block.
                item.date?.let {
                    ArticleDate(articleDate = it, isFirst, isLast, fontUnderline = false, headerColor)
                }
            }
        }

        // Caption
        val credit = StringBuilder()
        // A caption or credit is included only when it is non-empty and its hide flag is false.
        if (item.caption.isNotNullOrEmpty() && !item.hideCaption) {
            credit.append(item.caption.toString())
        }
        if (item.credit.isNotNullOrEmpty() && !item.hideCredit) {
            // The newline is added only when a caption is already present, so a credit on its own
            // has no leading blank line.
            if (credit.isNotEmpty()) {
                credit.append("\n")
            }
            credit.append(item.credit?.uppercase().toString())
        }
        // When both parts are hidden or empty, neither the caption nor the divider under it is
        // drawn.
        if (credit.isNotEmpty()) {
            Caption(
                text = credit.toString(),
                modifier = Modifier
                    .padding(16.dp)
                    .testTag("article_custom_header_caption"),
                textStyles = MaterialTheme.colorScheme.captionTextStyle()
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp),
                color = ColorPalette.divider()
            )
        }
    }
}

/**
 * Renders each author of a byline as one line of text, with alignment and font scale applied, and
 * nothing at all when the author list is empty.
 */
@Composable
fun ArticleByLine(byLine: ArticleSection.ByLine, alignment: ContentAlignment, textColor: Color) {
    // Only Center and Right are mapped explicitly. Left and any other value fall back to Start.
    val contentAlignment = when (alignment) {
        ContentAlignment.Center -> Alignment.CenterHorizontally
        ContentAlignment.Right -> Alignment.End
        else -> Alignment.Start
    }
    // The app's own font scale multiplies the theme sizes below. For example, a 14sp base size at
    // scale 1.5 becomes 21sp.
    val fontScale = AppCompositionLocals.fontScale.current

    // primaryTextStyle uses the large headline type and is applied to the beat and place line.
    // secondaryTextStyle uses the small body type and is applied to the name.
    val primaryTextStyle = MaterialTheme.typography.prattNovaMediumHeadlineLarge().toSpanStyle().copy(
        fontSize = (MaterialTheme.typography.prattNovaMediumHeadlineLarge().fontSize.value * fontScale).sp
    )
    val secondaryTextStyle = MaterialTheme.typography.googleSansRegularBodySmall().toSpanStyle().copy(
        fontSize = (MaterialTheme.typography.googleSansRegularBodySmall().fontSize.value * fontScale).sp
    )

    if (byLine.authors.isNotEmpty()) {
        Column(
            modifier = Modifier.padding(top = 8.dp),
            horizontalAlignment = contentAlignment
        ) {
            // Null name, beat or place line fields become empty strings before uppercasing, so no
            // "NULL" text appears.
            byLine.authors.forEach { item ->
                val name = (item.name ?: "").uppercase()
                val beat = (item.beat ?: "").uppercase()
                val placeline = (item.placeLine ?: "").uppercase()

                // Name, then beat and place line in a second style on the same line
                val text = buildAnnotatedString {
                    withStyle(secondaryTextStyle) {
                        append(name.trim())
                    }
                    // The place line is appended only inside the beat branch. A place line without
                    // a beat is therefore not shown.
                    if (item.beat.isNotNullOrEmpty()) {
                        withStyle(primaryTextStyle) {
                            // Three spaces separate the name from the beat on the same line.
                            append("   " + beat.trim())
                            if (item.placeLine.isNotNullOrEmpty()) {
                                append(", ")
                                append(placeline.trim())
                            }
                        }
                    }
                }
                // Line height is scaled from the small body style even when the line holds the
                // larger beat text.
                Text(
                    text = text,
                    color = textColor,
                    lineHeight = (MaterialTheme.typography.googleSansRegularBodySmall().lineHeight.value * fontScale).sp
                )
            }
        }
    }
}
