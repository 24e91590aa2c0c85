/*
 * Composables that draw single rows of an article list and the section headings above them. The
 * item builders share one vertical pattern: an optional uppercased section line, the article
 * label, a title from buildTitle, then optional extract, author and relative timestamp. buildTitle
 * adds a subscriber tag only for paid-only articles when the caller passes checkPaid. Images come
 * in through composable slot lambdas scoped to the parent Column or Row, so callers can replace
 * the default VerticalImage or HorizontalImage. Under LocalInspectionMode those defaults draw a
 * bundled drawable instead of loading a URL.
 */
package ui.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleAccessLevelTypes
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemImageModel
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.ArticlePremiumMediaItem
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.domain.model.accelerator.HeadingStyle
import com.telravex.headliner.R
import app.ui.theme.dividerColor
import app.ui.theme.grey500
import app.ui.theme.grey700
import app.ui.theme.grey800
import app.ui.theme.googleSansBoldTitleLarge
import app.ui.theme.googleSansBoldTitleSmall
import app.ui.theme.googleSansLabelMedium
import app.ui.theme.googleSansLabelSmall
import app.ui.theme.googleSansRegularBodySmall
import app.ui.theme.googleSansRegularTitleSmall
import app.ui.theme.prattNovaBoldDisplaySmall
import app.ui.theme.prattNovaBoldHeadlineMedium
import app.ui.theme.prattNovaBoldTitleLarge
import app.ui.theme.prattNovaBoldTitleMedium
import app.ui.theme.prattNovaRegularBodyLarge
import app.ui.theme.prattNovaRegularBodyMedium
import app.ui.theme.prattNovaRegularHeadlineSmall
import app.ui.theme.textColor
import app.util2.formatTimeAgo
import app.article.mapper.LocalIsTablet
import app.article.mapper.LocalTextScale
import app.article.mapper.buildTextWithSubscriberTag
import app.article.mapper.getAlignmentValue
import app.article.mapper.getForSubscribersKeyInlineContent
import app.gallery.SectionHeading
import articles.isNotNullOrEmpty
import articlelist.PremiumMediaGallery
import articlelist.PremiumMediaImage
import articlelist.PremiumMediaVideo
import java.util.Date

/**
 * Image-free row inside a 16dp padded column. The section line appears only when showSection is
 * true and item.section is non-null. checkPaid is forwarded to buildTitle unchanged.
 */
@Composable
fun TextOnlyItem(
    item: ArticleListItem.ArticleModel,
    checkPaid: Boolean,
    showSection: Boolean,
    showTimestamp: Boolean = false
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        if (showSection && item.section != null) {
            styledText(
                text = item.section.orEmpty().uppercase(),
                style = MaterialTheme.typography.googleSansLabelSmall(),
                color = MaterialTheme.colorScheme.grey500,
                modifier = Modifier.testTag("article_list_section_text")
            )

            Spacer(modifier = Modifier.height(8.dp))
        }

        // Label adds its own trailing 8dp spacer when it draws anything, so no spacer is placed
        // before the title here.
        Label(item.label)

        annotatedStyledText(
            buildTitle(item, checkPaid),
            MaterialTheme.typography.prattNovaBoldTitleMedium(),
            MaterialTheme.colorScheme.grey800,
            "ArticleItemTextOnly",
            inlineContent = getForSubscribersKeyInlineContent()
        )

        // The !! on the next line relies on this check having ruled out a null author name; the
        // safe-call chain is read twice, once to test and once to use.
        if (item.author?.author.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Author(item.author?.author!!)
        }

        // Only the publish time is passed and updated is null, so this row never shows the updated
        // marker.
        if (showTimestamp) {
            Timestamp(item.author?.timestamp, null)
        }
    }
}

/**
 * Nothing is emitted when timestamp is null, even if updated is set, because the whole row sits
 * inside that check. Otherwise it shows timestamp.formatTimeAgo for the current Context. When
 * updated is non-null, an uppercased string resource follows 8dp to the right. The updated date's
 * value is never displayed; only whether it is present matters.
 */
@Composable
fun Timestamp(timestamp: Date?, updated: Date?) {
    if (timestamp != null) {
        Row(
            modifier = Modifier.padding(top = 8.dp)
        ) {
            styledText(
                text = timestamp.formatTimeAgo(LocalContext.current),
                style = MaterialTheme.typography.googleSansRegularBodySmall(),
                color = MaterialTheme.colorScheme.grey500
            )

            if (updated != null) styledText(
                text = stringResource(R.string.label_article_list_updated).uppercase(),
                style = MaterialTheme.typography.googleSansRegularBodySmall(),
                color = MaterialTheme.colorScheme.grey500,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}

/**
 * Stacked layout with the image above a larger title than TextOnlyItem, plus the extract from
 * item.content under the title. The image slot, including any caller-supplied one, runs only when
 * item.image?.url is non-empty.
 */
@Composable
fun TopImageItem(
    item: ArticleListItem.ArticleModel,
    checkPaid: Boolean,
    showSection: Boolean,
    image: @Composable ColumnScope.() -> Unit = { VerticalImage(item) },
    showTimestamp: Boolean = false
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        if (showSection && item.section != null) {
            styledText(
                text = item.section.orEmpty().uppercase(),
                style = MaterialTheme.typography.googleSansLabelMedium(),
                color = MaterialTheme.colorScheme.grey500,
                modifier = Modifier.testTag("article_list_section_text")
            )

            // A Spacer sized by padding(8.dp) on all sides measures 16dp tall, twice the
            // height(8.dp) spacers used elsewhere in this file.
            Spacer(modifier = Modifier.padding(8.dp))
        }


        if (item.image?.url.isNotNullOrEmpty()) {
            image()
        }

        // This spacer is emitted whether or not the image was drawn, so the label always starts
        // 16dp below whatever precedes it.
        Spacer(modifier = Modifier.padding(8.dp))
        Label(item.label)


        annotatedStyledText(
            buildTitle(item, checkPaid),
            MaterialTheme.typography.prattNovaBoldTitleLarge(),
            MaterialTheme.colorScheme.grey800,
            "ArticleItemTopImage",
            inlineContent = getForSubscribersKeyInlineContent()
        )

        // The extract shows only when content is non-empty. After that check, orEmpty only turns
        // the nullable value into a String.
        if (item.content.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            styledText(
                text = item.content.orEmpty(),
                style = MaterialTheme.typography.prattNovaRegularBodyMedium(),
                color = MaterialTheme.colorScheme.grey800,
                modifier = Modifier.testTag("article_list_extract_text")
            )
        }

        if (item.author?.author.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Author(item.author?.author!!)
        }
        if (showTimestamp) {
            Timestamp(item.author?.timestamp, null)

        }
    }
}

/**
 * Renders a section heading from the tag and draws nothing when its text is empty. Hammer style
 * goes to HammerHeading. Default style goes to SectionHeading, whose click forwards the URL to
 * function. Every other style becomes full-width styled text with a style-specific typography,
 * colour and the tag's own alignment.
 */
@Composable
fun TopLabel(
    item: ArticleListItem.ArticleSection,
    function: (String) -> Unit = {},
) {
    val label = item.tag.text
    if (label.isNotEmpty()) {
        if (item.tag.style == HeadingStyle.Hammer) {
            HammerHeading(label)
        } else if (item.tag.style == HeadingStyle.Default) {
            SectionHeading(
                heading = ArticleListItem.SectionHeading(
                    text = label,
                    url = item.tag.url
                ),
                onClick = { it?.let(function) }
            )
        } else {
            // Hammer and Default never reach this branch. For example, Kicker gets
            // googleSansLabelMedium in grey500, while any style not listed falls back to
            // prattNovaRegularHeadlineSmall, also in grey500.
            val style = when (item.tag.style) {
                HeadingStyle.Kicker -> MaterialTheme.typography.googleSansLabelMedium()
                HeadingStyle.Page -> MaterialTheme.typography.prattNovaRegularHeadlineSmall()
                HeadingStyle.Light -> MaterialTheme.typography.googleSansRegularTitleSmall()
                HeadingStyle.Subheading -> MaterialTheme.typography.googleSansBoldTitleLarge()
                else -> MaterialTheme.typography.prattNovaRegularHeadlineSmall()
            }

            val color = when (item.tag.style) {
                HeadingStyle.Kicker -> MaterialTheme.colorScheme.grey500
                HeadingStyle.Page -> MaterialTheme.colorScheme.grey700
                HeadingStyle.Light -> MaterialTheme.colorScheme.grey700
                HeadingStyle.Subheading -> MaterialTheme.colorScheme.grey800
                else -> MaterialTheme.colorScheme.grey500
            }

            // The converted alignment is used as textAlign below. The fillMaxWidth modifier gives
            // the text a full-width box, so centre or end alignment has room to take effect.
            val alignment = item.tag.alignment.getAlignmentValue()

            styledText(
                text = label,
                style = style,
                color = color,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 8.dp)
                    .testTag("article_list_block_text"),
                textAlign = alignment
            )
        }
    }
}

/**
 * Overload that wraps a bare tag model in an ArticleSection with a no-op click handler, so a
 * Default-style heading drawn through it does nothing when tapped.
 */
@Composable
fun TopLabel(
    item: ArticleListItemTagModel
) {
    val topLabelItem = ArticleListItem.ArticleSection(item)
    TopLabel(
        item = topLabelItem,
        function = {})
}

/**
 * Author names are always shown uppercased in small grey body text.
 */
@Composable
fun Author(authorName: String) {
    styledText(
        text = authorName.uppercase(),
        style = MaterialTheme.typography.googleSansRegularBodySmall(),
        color = MaterialTheme.colorScheme.grey500
    )
}

/**
 * Fixed-width card for horizontal lists. The default image slot draws a bordered preview drawable
 * under inspection mode and loads article.image through CoilImage otherwise. When the article has
 * no image model it draws a placeholder drawable. All three are 156 by 218dp with 8dp rounded
 * corners.
 */
@Composable
fun FollowingArticleItem(
    article: ArticleListItem.ArticleModel,
    checkPaid: Boolean,
    modifier: Modifier = Modifier,
    image: @Composable ColumnScope.() -> Unit = {
        when {
            // Only the image model's nullness is tested here. A non-null image whose url is null
            // is still passed on as an empty string.
            article.image != null -> {
                // Previews use a bundled drawable with a border, so the card can render without
                // network loading.
                if (LocalInspectionMode.current) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_taxes),
                        contentDescription = null,
                        modifier = Modifier
                            .height(156.dp)
                            .width(218.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .border(
                                1.dp,
                                MaterialTheme.colorScheme.grey800,
                                RoundedCornerShape(8.dp)
                            )
                    )
                } else {
                    CoilImage(
                        url = article.image?.url ?: "",
                        contentDescription = article.image?.contentDescription,
                        modifier = Modifier
                            .height(156.dp)
                            .width(218.dp)
                            .clip(RoundedCornerShape(8.dp)),
                    )
                }
            }

            else -> {
                Image(
                    painter = painterResource(id = R.drawable.ill_swimlane_placeholder),
                    contentDescription = null,
                    modifier = Modifier
                        .height(156.dp)
                        .width(218.dp)
                        .clip(RoundedCornerShape(8.dp))
                )
            }
        }
    },
    showTimestamp: Boolean = false,
    onClick: () -> Unit
) {
    // Clip and clickable come before padding, so the rounded ripple and tap area include the 8dp
    // padding. Width is applied after padding, so the content is 218dp wide and the card is 234dp
    // overall.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(8.dp)
            .width(218.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The slot is always invoked here; the choice between loaded image and placeholder happens
        // inside the default lambda.
        image()

        Spacer(modifier = Modifier.height(8.dp))
        Label(article.label)

        annotatedStyledText(
            buildTitle(article, checkPaid),
            MaterialTheme.typography.prattNovaBoldTitleMedium(),
            MaterialTheme.colorScheme.grey800,
            "FollowingArticle",
            inlineContent = getForSubscribersKeyInlineContent()
        )

        if (article.author?.author.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Author(article.author?.author!!)
        }

        if (showTimestamp) {
            Timestamp(article.author?.timestamp, null)
        }
    }
}

/**
 * Draws the uppercased label as a chip centred over a 2dp horizontal divider with faded ends. The
 * Box reports its measured width into columnWidth, which sizes the divider. The first composition
 * uses 0.dp, so the divider gains its width only after a layout pass writes the state and triggers
 * recomposition.
 */
@Composable
fun HammerHeading(label: String) {
    val density = androidx.compose.ui.platform.LocalDensity.current
    // Held in remember so the measured width survives recompositions. Writing a different value
    // from onGloballyPositioned causes another recomposition.
    var columnWidth by remember { mutableStateOf(0.dp) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp, bottom = 8.dp)
            .testTag("article_list_block_text")
            .onGloballyPositioned { layoutCoordinates ->
                columnWidth = with(density) {
                    // onGloballyPositioned sits after both paddings, so this is the inner width.
                    // On a 360dp-wide screen that is 328dp. The size arrives in pixels, so at
                    // density 3 a width of 984px becomes 328dp.
                    layoutCoordinates.size.width.toDp()
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        // The divider follows the measured heading width, halved when LocalIsTablet is set
        Divider(
            modifier = Modifier
                .width(if (LocalIsTablet.current) columnWidth / 2 else columnWidth)
                .fadingEdge(
                    startBrush = startFade(),
                    endBrush = endFade()
                ),
            thickness = 2.dp,
            color = dividerColor()
        )

        // Box draws children in order, so this chip is drawn over the divider. Its background uses
        // the divider colour, which makes it blend into the centre of the line.
        styledText(
            text = label.uppercase(),
            style = MaterialTheme.typography.googleSansLabelSmall(),
            color = textColor(),
            modifier = Modifier
                .background(dividerColor(), RoundedCornerShape(2.dp))
                .padding(horizontal = 6.dp, vertical = 4.dp)
        )
    }
}

/**
 * Large headline row with no image, author or timestamp. checkPaid is fixed to false, so the
 * subscriber tag is never added. The HammerHeadline2 display type selects
 * prattNovaBoldHeadlineMedium; every other display type uses prattNovaBoldDisplaySmall.
 */
@Composable
fun HammerHeadline(item: ArticleListItem.ArticleModel) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        annotatedStyledText(
            buildTitle(item, false),
            if (item.displayType == DisplayType.HammerHeadline2)
                MaterialTheme.typography.prattNovaBoldHeadlineMedium()
            else
                MaterialTheme.typography.prattNovaBoldDisplaySmall(),
            MaterialTheme.colorScheme.grey800,
            "HammerHeadline",
            modifier = Modifier
                .fillMaxWidth()
                .testTag("article_list_title_text"),
            inlineContent = getForSubscribersKeyInlineContent(),
            textAlign = item.titleAlignment.getAlignmentValue()
        )

        // The extract takes its alignment from contentAlignment, independent of titleAlignment.
        // fillMaxWidth gives that alignment a full-width box to work in.
        if (item.content.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            styledText(
                text = item.content.orEmpty(),
                style = MaterialTheme.typography.prattNovaRegularBodyLarge(),
                color = MaterialTheme.colorScheme.grey700,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("article_list_extract_text"),
                textAlign = item.contentAlignment.getAlignmentValue()
            )
        }
    }
}

/**
 * Side image for LeftImageItem and RightImageItem, sized by a Row weight next to the 0.6-weight
 * text column. Weights divide the width left after the fixed 16dp spacer. At weight 0.4 the image
 * gets 40 percent of that width; isDecibel items use 0.2, which gives 0.2/0.8, a quarter. Height
 * follows from the image model's aspectRatio. Previews always use weight 0.4 and aspect 1.5,
 * whatever isDecibel says.
 */
@Composable
private fun RowScope.HorizontalImage(
    model: ArticleListItem.ArticleModel,
    imageModel: ArticleListItemImageModel
) {
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(id = R.drawable.ic_taxes),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1.5f)
                .weight(0.4f)
                .border(
                    1.dp,
                    MaterialTheme.colorScheme.grey800,
                    RoundedCornerShape(4.dp)
                )
        )
    } else {
        CoilImage(
            url = imageModel.url,
            contentDescription = imageModel.contentDescription,
            modifier = Modifier
                .weight(
                    if (model.isDecibel) {
                        0.2f
                    } else {
                        0.4f
                    }
                )
                .aspectRatio(imageModel.aspectRatio)
                .clip(RoundedCornerShape(4.dp)),
            focalPoint = imageModel.focalPoints,
        )


    }

}

/**
 * Image for stacked layouts, with height derived from the available width and aspectRatio. With no
 * image model, it falls back to aspect 1.5 and an empty URL; a 328dp-wide slot is then about
 * 218.7dp tall. Focal points are passed through to CoilImage.
 */
@Composable
private fun ColumnScope.VerticalImage(model: ArticleListItem.ArticleModel) {
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(id = R.drawable.ic_taxes),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1.5f)
                .border(
                    1.dp,
                    MaterialTheme.colorScheme.grey800,
                    RoundedCornerShape(8.dp)
                )
        )
    } else {
        CoilImage(
            url = model.image?.url ?: "",
            contentDescription = model.image?.contentDescription,
            modifier = Modifier
                .aspectRatio(model.image?.aspectRatio ?: 1.5f)
                .clip(RoundedCornerShape(8.dp)),
            focalPoint = model.image?.focalPoints,
        )
    }
}

/**
 * The subscriber tag is added only when checkPaid is true and the author model reports PaidOnly
 * access. A null author therefore counts as not paid. Every call site pairs the result with
 * getForSubscribersKeyInlineContent().
 */
@Composable
private fun buildTitle(model: ArticleListItem.ArticleModel, checkPaid: Boolean): AnnotatedString {
    return model.let {
        val isPaid = checkPaid && (model.author?.accessLevelTypes == ArticleAccessLevelTypes.PaidOnly)
        buildTextWithSubscriberTag(model.title, isPaid)
    }
}

/**
 * Draws nothing for a null label or empty text. Otherwise it calls the text-and-style Label
 * overload followed by an 8dp spacer, so callers add no spacing of their own after it.
 */
@Composable
fun Label(label: ArticleListItem.ArticleLabel?) {
    label?.let { labelModel ->
        if (labelModel.text.isNotEmpty()) {
            Label(text = labelModel.text, style = labelModel.style)
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Row with the image slot first, a fixed 16dp spacer, then a text column at weight 0.6. imageModel
 * is taken separately from the nullable item.image, so the default HorizontalImage always receives
 * a non-null model.
 */
@Composable
fun LeftImageItem(
    item: ArticleListItem.ArticleModel,
    imageModel: ArticleListItemImageModel,
    checkPaid: Boolean,
    showSection: Boolean,
    image: @Composable RowScope.() -> Unit = { HorizontalImage(item, imageModel) },
    showTimestamp: Boolean = false
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top alignment keeps the image and the first text line level when the title wraps taller
        // than the image.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            image()
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                modifier = Modifier.weight(0.6f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (showSection && item.section != null) {
                    styledText(
                        text = item.section.orEmpty().uppercase(),
                        style = MaterialTheme.typography.googleSansLabelSmall(),
                        color = MaterialTheme.colorScheme.grey500,
                        modifier = Modifier.testTag("article_list_section_text")
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
                Label(item.label)
                annotatedStyledText(
                    buildTitle(item, checkPaid),
                    MaterialTheme.typography.prattNovaBoldTitleMedium(),
                    MaterialTheme.colorScheme.grey800,
                    "ArticleItemLeftImage",
                    inlineContent = getForSubscribersKeyInlineContent()
                )
                if (item.author?.author.isNotNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Author(item.author?.author!!)
                }
                if (showTimestamp) {
                    Timestamp(item.author?.timestamp, null)
                }
            }
        }
    }
}

/**
 * Stacked article whose picture area shows premium media. Image and gallery media report taps
 * through onImageClicked with the media item. Video media uses player, autoPlay and onVideoClick,
 * which no other branch reads. HTML media is drawn only through the optional renderHtml slot.
 */
@Composable
fun PremiumMediaItem(
    item: ArticleListItem.ArticleModel,
    checkPaid: Boolean,
    image: @Composable ColumnScope.() -> Unit = { VerticalImage(item) },
    showTimestamp: Boolean = false,
    onImageClicked: (ArticlePremiumMediaItem) -> Unit,
    player: ArcMediaPlayer?,
    autoPlay: Boolean,
    renderHtml: (@Composable () -> Unit)? = null,
    onVideoClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Falls back to the image slot when there is no media or no HTML renderer
        val pictureRendered = when (val media = item.premiumMedia) {
            null -> false
            is ArticlePremiumMediaItem.ArticlePremiumMediaImageItem -> {
                PremiumMediaImage(media = media, onImageClicked)
                true
            }

            is ArticlePremiumMediaItem.ArticlePremiumMediaHtmlItem -> {
                // With a null renderHtml, the elvis makes this branch yield false, which sends
                // control to the fallback image below.
                renderHtml?.let {
                    it()
                    true
                } ?: false
            }

            is ArticlePremiumMediaItem.ArticlePremiumMediaGalleryItem -> {
                PremiumMediaGallery(media = media, onImageClicked)
                true
            }

            is ArticlePremiumMediaItem.ArticlePremiumMediaVideoItem -> {
                PremiumMediaVideo(media, player, autoPlay, onVideoClick)
                true
            }

            else -> {
                true
            }
        }

        // No URL check is made here, unlike TopImageItem. The default VerticalImage therefore runs
        // with an empty URL and aspect 1.5 when the article has no image.
        if (!pictureRendered) {
            image()
        }

        // The gap before the label is 16dp here, larger than the 8dp used in TopImageItem after a
        // height spacer.
        Spacer(modifier = Modifier.height(16.dp))
        Label(item.label)

        annotatedStyledText(
            buildTitle(item, checkPaid),
            MaterialTheme.typography.prattNovaBoldTitleLarge(),
            MaterialTheme.colorScheme.grey800,
            inlineContent = getForSubscribersKeyInlineContent()
        )

        if (item.content.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            styledText(
                text = item.content.orEmpty(),
                style = MaterialTheme.typography.prattNovaRegularBodyMedium(),
                color = MaterialTheme.colorScheme.grey800,
                modifier = Modifier.testTag("article_list_extract_text")
            )
        }

        if (item.author?.author.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Author(item.author?.author!!)
        }

        if (showTimestamp) {
            Timestamp(item.author?.timestamp, null)

        }
    }
}

/**
 * Mirror of LeftImageItem with the weighted text column first and the image slot last. For
 * isDecibel items it hides the section line, author and timestamp and uses
 * googleSansBoldTitleSmall for the title. Its default image then takes weight 0.2.
 */
@Composable
fun RightImageItem(
    item: ArticleListItem.ArticleModel,
    imageModel: ArticleListItemImageModel,
    checkPaid: Boolean,
    showSection: Boolean,
    image: @Composable RowScope.() -> Unit = { HorizontalImage(item, imageModel) },
    showTimestamp: Boolean = false
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(0.6f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Section visibility needs all three conditions: not isDecibel, showSection true
                // and a non-null section.
                if (!item.isDecibel) {
                    if (showSection && item.section != null) {
                        styledText(
                            text = item.section.orEmpty().uppercase(),
                            style = MaterialTheme.typography.googleSansLabelSmall(),
                            color = MaterialTheme.colorScheme.grey500,
                            modifier = Modifier.testTag("article_list_section_text")
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }

                Label(item.label)
                // This is the only builder in this file that scales the title by LocalTextScale.
                // For example, a scale of 1.2 on a 16sp style gives 19.2sp, with line height
                // scaled the same way.
                val titleStyle = if (item.isDecibel) {
                    MaterialTheme.typography.googleSansBoldTitleSmall()
                } else {
                    MaterialTheme.typography.prattNovaBoldTitleMedium()
                }
                // Font size and line height are scaled from the chosen title style
                annotatedStyledText(
                    buildTitle(item, checkPaid),
                    titleStyle,
                    MaterialTheme.colorScheme.grey800,
                    "ArticleItemRightImage",
                    inlineContent = getForSubscribersKeyInlineContent(),
                    fontSize = (LocalTextScale.current * titleStyle.fontSize.value).sp,
                    lineHeight = (LocalTextScale.current * titleStyle.lineHeight.value).sp,
                )
                // Author and timestamp are skipped entirely for isDecibel items, even when
                // showTimestamp is true.
                if (!item.isDecibel) {
                    if (item.author?.author.isNotNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Author(item.author?.author!!)
                    }
                    if (showTimestamp) {
                        Timestamp(item.author?.timestamp, null)
                    }
                }
            }
            // The spacer and image follow the weighted column, which puts the image at the end of
            // the row.
            Spacer(modifier = Modifier.width(16.dp))
            image()
        }
    }
}
