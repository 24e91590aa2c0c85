/*
 * Renders tablet article cards in Jetpack Compose for two kinds of article: standard articles with
 * an optional related-stories block, and expandable sections whose layout is picked by their
 * display type. StandardArticleTablet chooses between a media-on-top column and a body-left row.
 * Both layouts share the label, headline, dek and byline body through StandardCardBody, and
 * RelatedStoriesCarouselTablet is appended when related stories exist. The grey-card flag drives
 * padding, clipping and colours in both the card and the related block, so the two form one
 * rounded card only while their corner and padding choices stay matched. Each card passes taps to
 * caller-supplied callbacks.
 */
package accelerator.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import kotlin.collections.firstOrNull
import articles.ArticleByline
import accelerator2.ArticleCell
import articles.ArticleDek
import articles.ArticleHeadline
import articles.ArticleLabels
import accelerator2.ArticleMedia
import articles.ArticleReadTimeAndTools
import articles.ArticleTimeStamp
import articles.clickableCard
import app.gallery.NonLazyGrid
import common.horizontalHairline
import components.Spacer
import components.Text
import helpers.LocalIsGreyCard
import helpers.hasVisibleToolIcon
import strings.isNotNullOrEmpty
import theme.GreyCardTextColor
import theme.authorName
import theme.cardBackground
import theme.dekText
import theme.greyCardBackground
import theme.headlineText
import theme.relatedStoriesBackground
import theme.sectionDek
import java.util.Locale

/**
 * Lays out related stories as either a stacked list or a grid of two columns. Each callback is
 * wrapped so the caller receives the specific Article.Related that was tapped. The optional tools
 * content is passed unchanged to every cell.
 */
@Composable
private fun RelatedStoriesCarouselTablet(
    modifier: Modifier,
    list: List<Article.Related>,
    type: Article.Standard.RelatedStoryTabletDisplayType,
    onArticleClick: (Article.Related) -> Unit,
    onSummaryClick: (Article.Related) -> Unit,
    onMoreClick: (Article.Related) -> Unit,
    content: DropDownMenuSheetState.ArticleToolsDropDownContent? = null
) {
    when (type) {
        // Stack: the column's bottom corners are rounded to 8dp, and each item is preceded by a
        // light hairline. A list of n items therefore draws n hairlines, including one above the
        // first item.
        Article.Standard.RelatedStoryTabletDisplayType.Stack -> {
            Column(
                modifier = modifier.background(
                    MaterialTheme.colorScheme.relatedStoriesBackground,
                    RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
                ),
            ) {
                list.forEach { related ->
                    horizontalHairline(ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT, 16.dp))
                    ArticleCell(
                        article = related,
                        modifier = Modifier.padding(16.dp),
                        onArticleClick = { onArticleClick(related) },
                        onSummaryClick = { onSummaryClick(related) },
                        onMoreClick = { onMoreClick(related) },
                        onArticleToolsItemClick = content,
                    )
                }
            }
        }
        // Grid: a single story gets its own Box instead of the two-column grid. Two or more
        // stories fill NonLazyGrid rows of two, so three stories give one full row and one
        // half-filled row.
        Article.Standard.RelatedStoryTabletDisplayType.Grid -> {
            if (list.size == 1) {
                Box(modifier = modifier.height(IntrinsicSize.Max).padding(16.dp)) {
                    // first() cannot throw here because this branch requires exactly one item.
                    val single = list.first()
                    ArticleCell(
                        article = single,
                        modifier = Modifier.padding(16.dp),
                        onArticleClick = { onArticleClick(single) },
                        onSummaryClick = { onSummaryClick(single) },
                        onMoreClick = { onMoreClick(single) },
                        onArticleToolsItemClick = content,
                    )
            }
            } else {
            // The multi-item grid paints the related-stories background with 8dp bottom corners,
            // the same shape the Stack branch uses. Each cell uses fillMaxHeight, so it takes the
            // full height its grid slot allows.
            NonLazyGrid(
                items = list,
                columns = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.relatedStoriesBackground,
                        RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
                    ),
                content = { _, article ->
                    ArticleCell(
                        article = article,
                        modifier = Modifier.fillMaxHeight().padding(16.dp),
                        onArticleClick = { onArticleClick(article) },
                        onSummaryClick = { onSummaryClick(article) },
                        onMoreClick = { onMoreClick(article) },
                        onArticleToolsItemClick = content,
                    )
                }
            )
            }
        }
    }
}
/**
 * Renders one related story. A text column sits on the left with an optional 100dp image on the
 * right, and the read-time/tools row runs underneath. A tap anywhere on the column reports this
 * related story, while the tools row reports more and summary taps through its own callbacks.
 */
@Composable
internal fun RelatedArticleTablet(
    related: Article.Related,
    modifier: Modifier = Modifier,
    onArticleClick: (Article.Related) -> Unit,
    onSummaryClick: (Article.Related) -> Unit,
    onMoreClick: (Article.Related) -> Unit,
    onArticleToolsItemClick: DropDownMenuSheetState.ArticleToolsDropDownContent? = null
) {
    // Inside with(related), headline, byline, labels, media, tools, readTime and uuid all refer to
    // the related story's own properties.
    with(related) {
        Column(modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.relatedStoriesBackground)
            .clickable {
                // The whole column is clickable and always reports the related story it was built
                // for, not the parent article.
                onArticleClick(related)
            }
        ) {
            Row {
                // The text column takes weight 1 when there is no image, and 0.6 when the fixed
                // 100dp image sits beside it.
                Column(modifier = Modifier.weight(if (media == null) 1f else 0.6f)) {
                    // Labels and the 8dp gap after them are drawn only when the label set exists
                    // and has at least one item. An empty list renders nothing and leaves no gap.
                    labels?.let {
                        if (it.items.isNotEmpty()) {
                            ArticleLabels(it)
                            Spacer(height = 8.dp)
                        }
                    }
                    ArticleHeadline(
                        headline = headline,
                        contentDescription = "RelatedArticle",
                        modifier = Modifier
                    )
                    ArticleByline(byline = byline)
                }
                // media is copied into a local val so the null check below smart-casts it to a
                // non-null value for ArticleMedia.
                val image = media
                if (image != null) {
                    Spacer(width = 16.dp)
                    // The image is clipped to a circle only when hasHeadshot is exactly true. Both
                    // false and null give 8dp rounded corners.
                    ArticleMedia(
                        media = image,
                        modifier = Modifier
                            .clip(if (image.hasHeadshot == true) CircleShape else RoundedCornerShape(8.dp))
                            .size(100.dp)
                    )
                }
            }
            ArticleReadTimeAndTools(
                tools = tools,
                readTime = readTime,
                uuid = uuid,
                onClick = { onMoreClick(related) },
                onSummaryClick = { onSummaryClick(related) },
                onArticleToolsItemClick = onArticleToolsItemClick
            )
        }
    }
}

/**
 * Draws a standard article card for tablets. When media exists and the arrangement is not RIGHT,
 * the media sits above the body in a column. Otherwise, including when there is no media, the body
 * is on the left and any media on the right. When related stories exist, a second block follows
 * that continues the card's background and corner shape.
 */
@Composable
fun StandardArticleTablet(
    article: Article.Standard,
    modifier: Modifier = Modifier,
    player: ArcMediaPlayer?,
    isPlaying: Boolean,
    onVideoClick: () -> Unit,
    onGalleryButtonClick: (Article.Standard) -> Unit,
    onVideoFullScreen: ((ArcMediaPlayer, Boolean) -> Unit)? = null,
    onArticleToolsItemClick: DropDownMenuSheetState.ArticleToolsDropDownContent? = null,
    onArticleClick: (Article) -> Unit,
    onSummaryClick: (Article) -> Unit,
    onMoreClick: (Article) -> Unit,
) = with(article) {
    // The media is read once into a local, so every branch below tests and draws the same value.
    val media = article.media
    // Makes isGreyCard available through LocalIsGreyCard to everything composed inside, including
    // the related-stories block at the end.
    CompositionLocalProvider(LocalIsGreyCard provides article.isGreyCard) {
        // The column layout is used only when media exists and the arrangement is anything but
        // RIGHT. Media with arrangement RIGHT, or no media with any arrangement, both go to the
        // row layout below.
        if (article.media != null && article.arrangement != Article.Standard.MediaArrangement.RIGHT) {

            Column(
                modifier = modifier
                    .padding(
                        if (isGreyCard) {
                            // A grey card with related stories gets no bottom padding, so the
                            // related block underneath, with only its bottom corners rounded,
                            // joins it into one card. A grey card without related stories gets
                            // 16dp on all sides.
                            if (relatedStories.isNotEmpty()) {
                                PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
                            } else {
                                PaddingValues(16.dp)
                            }
                        } else if (media is Article.Media.Image && hasMediaAtTop && isFullBleedMedia) {
                            // A non-grey card whose image is full-bleed and at the top gets only a
                            // 16dp top gap. Every other non-grey card gets no outer padding.
                            PaddingValues(top = 16.dp)
                        } else {
                            PaddingValues()
                        }
                    )
                    .clip(
                        if (isGreyCard) {
                            // The clip is applied after the outer padding and before the
                            // background, so the colour fills the rounded shape. Grey cards with
                            // related stories round only their top corners, to meet the related
                            // block's rounded bottom.
                            if (relatedStories.isNotEmpty()) {
                                RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                            } else {
                                RoundedCornerShape(8.dp)
                            }
                        } else {
                            RectangleShape
                        }
                    )
                    .background(
                        if (isGreyCard) {
                            MaterialTheme.colorScheme.greyCardBackground
                        } else {
                            MaterialTheme.colorScheme.cardBackground
                        }
                    )
                    .clickableCard(
                        if (media is Article.Media.Html && !hasMediaOnRight) {
                            // clickableCard receives different PaddingValues for each kind of
                            // media. Html media gets only vertical 16dp, and a full-bleed image
                            // not on the right gets only bottom 16dp. Every other case gets 16dp
                            // all round.
                            PaddingValues(vertical = 16.dp)
                        } else if (media is Article.Media.Image && !hasMediaOnRight && isFullBleedMedia) {
                            PaddingValues(bottom = 16.dp)
                        } else {
                            PaddingValues(16.dp)
                        }
                    ) { onArticleClick(article) }
            ) {
                // The body's top is linked to the media's bottom, so the body sits directly under
                // the media. This branch is entered only when media is non-null, so mediaRef
                // always has content here.
                ConstraintLayout {
                    val (mediaRef, bodyRef) = createRefs()
                    media?.let {
                        ArticleMedia(
                            media = it,
                            modifier = Modifier.constrainAs(mediaRef) { top.linkTo(parent.top) },
                            player = player,
                            isPlaying = isPlaying,
                            onVideoClick = onVideoClick,
                            onGalleryButtonClick = onGalleryButtonClick,
                            onVideoFullScreen = onVideoFullScreen
                        )
                    }
                    Column(modifier = Modifier.constrainAs(bodyRef) { top.linkTo(mediaRef.bottom) }) {
                        // This content description tags the body as the column-layout variant; the
                        // row layout passes its own string.
                        StandardCardBody(article, "StandardArticleLeftAligned")
                    }
                }
                // The horizontal padding here mirrors the clickableCard values above. Html media
                // and a full-bleed image not on the right are the two cases whose card
                // PaddingValues have no horizontal part, so they get 16dp sides on this row. Every
                // other case gets 0dp, because its card values already include 16dp sides.
                ArticleReadTimeAndTools(
                    tools = tools,
                    readTime = readTime,
                    uuid = uuid,
                    modifier = Modifier.padding(
                        horizontal = if (media is Article.Media.Html) {
                            16.dp
                        } else if (media is Article.Media.Image && !hasMediaOnRight && isFullBleedMedia) {
                            16.dp
                        } else {
                            0.dp
                        }
                    ),
                    onClick = { onMoreClick(article) },
                    onSummaryClick = { onSummaryClick(article) },
                    onArticleToolsItemClick = onArticleToolsItemClick
                )
            }


        } else {
            // body on the left, media (if any) on the right

            Row(
                modifier = modifier
                    .padding(
                        if (isGreyCard) {
                            // Grey cards in the row layout get 16dp on start, top and end, whether
                            // or not there are related stories. Their bottom 16dp is added by the
                            // padding applied after the background, so it lies inside the grey
                            // area.
                            PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
                        } else {
                            PaddingValues(0.dp)
                        }
                    )
                    .clip(
                        if (isGreyCard) {
                            // Uses the same corner rule as the column layout: only the top corners
                            // are rounded when a related block will follow.
                            if (relatedStories.isNotEmpty()) {
                                RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                            } else {
                                RoundedCornerShape(8.dp)
                            }
                        } else {
                            RectangleShape
                        }
                    )
                    .background(
                        if (isGreyCard) {
                            MaterialTheme.colorScheme.greyCardBackground
                        } else {
                            MaterialTheme.colorScheme.cardBackground
                        }
                    )
                    .padding(if (isGreyCard) PaddingValues(bottom = 16.dp) else PaddingValues(0.dp))
                    .clickableCard(
                        if (isGreyCard) {
                            // Grey cards with related stories drop the bottom value here, since
                            // their bottom spacing comes from the padding after the background.
                            // All other cards get 16dp all round.
                            if (relatedStories.isNotEmpty()) {
                                PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
                            } else {
                                PaddingValues(16.dp)
                            }
                        } else {
                            PaddingValues(16.dp)
                        }
                    ) { onArticleClick(article) }
            ) {
                // LatestFeed starts the row with a timestamp fixed at 148dp wide, followed by a
                // 16dp gap. The weights below split only the width left over after these fixed
                // pieces.
                if (displayType == DisplayType.LatestFeed) {
                    ArticleTimeStamp(
                        timestamp = timestamp,
                        modifier = Modifier.width(148.dp).padding(vertical = 8.dp)
                    )
                    Spacer(width = 16.dp)
                }
                // The body weight is always 0.6 for LatestFeed. Otherwise it is 1 minus the
                // image's weight, using 0.4 when the media is not an Image or has no weight. An
                // image weight of 0.3 gives body 0.7, and a video gives body 0.6.
                Column(
                    modifier = Modifier.weight(
                        when (displayType) {
                            DisplayType.LatestFeed -> 0.6f
                            else -> 1f - ((media as? Article.Media.Image)?.weight ?: 0.4f)
                        }
                    )
                ) {
                    StandardCardBody(article, "StandardArticleRightAligned")
                    ArticleReadTimeAndTools(
                        tools = tools,
                        readTime = readTime,
                        uuid = uuid,
                        onClick = { onMoreClick(article) },
                        onSummaryClick = { onSummaryClick(article) },
                        onArticleToolsItemClick = onArticleToolsItemClick
                    )
                }
                // The media weight mirrors the body's: 0.4 for LatestFeed, otherwise the image's
                // own weight or 0.4, so the two weights always sum to 1. With no media, the body
                // is the only weighted child and takes all the remaining width.
                media?.let {
                    Spacer(width = 16.dp)
                    ArticleMedia(
                        media = it,
                        modifier = Modifier
                            .weight(
                                when (displayType) {
                                    DisplayType.LatestFeed -> 0.4f
                                    else -> (it as? Article.Media.Image)?.weight ?: 0.4f
                                }
                            )
                            .clip(RoundedCornerShape(8.dp)),
                        player = player,
                        isPlaying = isPlaying,
                        onVideoClick = onVideoClick,
                        onGalleryButtonClick = onGalleryButtonClick,
                        onVideoFullScreen = onVideoFullScreen
                    )
                }
            }
        }

        // The related-stories block is drawn after either layout, and only when the list is
        // non-empty.
        if (relatedStories.isNotEmpty()) {
            // Only Grid gets a hairline here, because Stack draws its own hairline before each of
            // its items.
            if (relatedStoriesTabletDisplayType == Article.Standard.RelatedStoryTabletDisplayType.Grid) {
                horizontalHairline(ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT, 16.dp))
            }
            // Operator precedence groups the padding condition below as (column layout) || (not
            // grey), and both of those cases get no padding. Only a grey card in the row layout
            // gets 16dp on start, end and bottom, for example a grey card with no media.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        if (article.media != null && article.arrangement != Article.Standard.MediaArrangement.RIGHT || !isGreyCard) {
                            PaddingValues(0.dp)
                        } else {
                            PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        }
                    )
                    .clip(
                        if (isGreyCard) {
                            // Grey cards round only the bottom corners here, completing the
                            // top-rounded shape clipped on the card above.
                            RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
                        } else {
                            RectangleShape
                        }
                    )
                    .background(
                        if (isGreyCard) {
                            MaterialTheme.colorScheme.greyCardBackground
                        } else {
                            MaterialTheme.colorScheme.cardBackground
                        }
                    )
            ) {
                // Grey cards inset the related stories by 16dp on the sides and bottom inside the
                // grey block. Other cards pass no inset.
                RelatedStoriesCarouselTablet(
                    Modifier
                        .padding(horizontal = if (isGreyCard) 16.dp else 0.dp)
                        .padding(bottom = if (isGreyCard) 16.dp else 0.dp),
                    relatedStories,
                    relatedStoriesTabletDisplayType,
                    onArticleClick,
                    onSummaryClick,
                    onMoreClick,
                    onArticleToolsItemClick
                )
            }
        }

    }
}

/**
 * Draws the shared text body of a standard card in this order: optional top spacing, labels,
 * headline, optional dek, byline, optional bottom spacing. On grey cards the headline and dek
 * switch to GreyCardTextColor. The contentDescription comes from the caller so each layout can tag
 * its headline.
 */
@Composable
private fun StandardCardBody(standard: Article.Standard, contentDescription: String) {
    with(standard) {
        // The 16dp gaps above and below the body are controlled entirely by the article's two
        // spacing flags.
        if (shouldAddSpacingAtTopOfBody) {
            Spacer(height = 16.dp)
        }
        labels?.let {
            if (it.items.isNotEmpty()) {
                ArticleLabels(it)
                Spacer(height = 8.dp)
            }
        }
        ArticleHeadline(
            headline = headline,
            contentDescription = contentDescription,
            modifier = Modifier,
            color = if (isGreyCard) GreyCardTextColor else MaterialTheme.colorScheme.headlineText
        )
        // The 8dp gap above the dek is emitted only together with the dek, so a null dek leaves no
        // space between headline and byline.
        dek?.let {
            Spacer(height = 8.dp)
            ArticleDek(
                dek = it,
                color = if (isGreyCard) GreyCardTextColor else MaterialTheme.colorScheme.dekText
            )
        }
        ArticleByline(
            byline = byline
        )

        if (shouldAddSpacingAtBottomOfBody) {
            Spacer(height = 16.dp)
        }
    }
}

/**
 * Renders an expandable section card whose whole structure is chosen by displayType. Every layout
 * makes a container clickable through clickableCard with onArticleClick. Display types that are
 * not listed fall into a default layout of text plus thumbnail. The callbacks take no arguments,
 * and onVideoFullScreen reaches the media only in the ChartOfTheDay layout.
 */
@Composable
fun ExpandableSectionArticleTablet(
    section: Article.ExpandableSection,
    modifier: Modifier = Modifier,
    onArticleClick: () -> Unit,
    onSummaryClick: () -> Unit,
    onMoreClick: () -> Unit,
    onArticleToolsItemClick: DropDownMenuSheetState.ArticleToolsDropDownContent? = null,
    onVideoFullScreen: ((ArcMediaPlayer, Boolean) -> Unit)? = null
) = with(section) {
    when (displayType) {
        DisplayType.EditorialBoard -> {
            // EditorialBoard gives the text column weight 0.4 and the media 0.6, with the media
            // capped at 558dp tall. Without media, the text column is the only weighted child and
            // fills the row.
            Row(
                modifier = modifier.clickableCard(onClick = onArticleClick)
            ) {
                Column(modifier = Modifier.weight(0.4f)) {
                    labels?.let {
                        if (it.items.isNotEmpty()) {
                            ArticleLabels(it)
                            Spacer(height = 8.dp)
                        }
                    }
                    ArticleHeadline(
                        headline = headline,
                        contentDescription = "Expandable$displayType",
                        modifier = Modifier
                    )
                    dek?.let {
                        // Here the dek gets a 16dp gap and the sectionDek style, unlike the 8dp
                        // gap in the standard card body.
                        Spacer(height = 16.dp)
                        ArticleDek(dek = it, style = MaterialTheme.typography.sectionDek)
                    }
                    ArticleByline(
                        byline = byline
                    )
                    ArticleReadTimeAndTools(
                        tools = tools,
                        readTime = readTime,
                        uuid = uuid,
                        onClick = onMoreClick,
                        onSummaryClick = onSummaryClick,
                        onArticleToolsItemClick = onArticleToolsItemClick
                    )
                }

                media?.let {
                    Spacer(width = 16.dp)
                    ArticleMedia(
                        media = it,
                        modifier = Modifier
                            .heightIn(max = 558.dp)
                            .weight(0.6f)
                            .clip(RoundedCornerShape(8.dp))
                    )
                }

            }
        }
        DisplayType.EditorialCartoon -> {
            // EditorialCartoon flanks a 0.6-weight column with two 0.2-weight spacers, centring
            // the cartoon in the middle 60% of the width. The caller's modifier is applied to that
            // centre column, not to the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                Spacer(Modifier.weight(0.2f))
                Column(
                    modifier = modifier
                        .weight(0.6f)
                        .clickableCard(onClick = onArticleClick),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    media?.let {
                        // The media is clipped to 8dp corners and capped at 400dp tall.
                        ArticleMedia(
                            media = it,
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .heightIn(max = 400.dp),
                        )
                    }
                    // The tools row and its 8dp gap appear only when there is a read time or a
                    // visible tool icon, so an empty row leaves no stray gap. The tools are copied
                    // with centre alignment to match the centred column.
                    if (readTime.isNotNullOrEmpty() || tools.hasVisibleToolIcon()) {
                        Spacer(height = 8.dp)
                        ArticleReadTimeAndTools(
                            tools = tools.copy(alignment = ContentAlignment.Center),
                            readTime = readTime,
                            uuid = uuid,
                            onClick = onMoreClick,
                            onSummaryClick = onSummaryClick,
                            onArticleToolsItemClick = onArticleToolsItemClick
                        )
                    }
                }
                Spacer(Modifier.weight(0.2f))
            }
        }
        DisplayType.EditorialOpinion -> {
            // EditorialOpinion centres everything: optional 100dp media (circular for a headshot),
            // then the centred headline, then the first author's name in capitals.
            Column(
                modifier = modifier.clickableCard(onClick = onArticleClick),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The inner column takes weight 1, so it takes the height left after the read-time
                // row placed below it.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    media?.let {
                        ArticleMedia(
                            media = it,
                            modifier = Modifier
                                .clip(
                                    if ((it as? Article.Media.Image)?.hasHeadshot == true) {
                                        CircleShape
                                    } else {
                                        RoundedCornerShape(8.dp)
                                    }
                                )
                                .size(100.dp)
                        )
                        Spacer(height = 16.dp)
                    }

                    // This local shadows headline with a centre-aligned copy, so ArticleHeadline
                    // below receives the centred version.
                    val headline = headline.copy(alignment = ContentAlignment.Center)
                    // Only the first author is shown. A null byline, null authors, an empty list
                    // or a null name all give null and skip the author line.
                    val author = byline?.authors?.firstOrNull()?.name

                    ArticleHeadline(
                        headline = headline,
                        contentDescription = "Expandable$displayType",
                        modifier = Modifier,
                    )
                    if (author != null) {
                        Spacer(height = 16.dp)
                        // Upper-casing with Locale.ROOT keeps the result the same whatever the
                        // device language.
                        Text(
                            text = author.uppercase(Locale.ROOT),
                            style = MaterialTheme.typography.authorName,
                            color = MaterialTheme.colorScheme.headlineText,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // Uses the same guard as the cartoon layout, here with a 4dp gap.
                if (readTime.isNotNullOrEmpty() || tools.hasVisibleToolIcon()) {
                    Spacer(height = 4.dp)
                    ArticleReadTimeAndTools(
                        tools = tools.copy(alignment = ContentAlignment.Center),
                        readTime = readTime,
                        uuid = uuid,
                        onClick = onMoreClick,
                        onSummaryClick = onSummaryClick,
                        onArticleToolsItemClick = onArticleToolsItemClick
                    )
                }
            }
        }
        DisplayType.HowWeLiveFeatured -> {
            Column(
                modifier = modifier.clickableCard(onClick = onArticleClick)
            ) {
                // HowWeLiveFeatured weights text at 0.5 and media at 0.6 with a 16dp gap between
                // them. Text therefore gets 5/11 and media 6/11 of the width left after the gap.
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    Column(modifier = Modifier.weight(0.5f)) {
                        labels?.let {
                            if (it.items.isNotEmpty()) {
                                ArticleLabels(it)
                                Spacer(height = 8.dp)
                            }
                        }
                        ArticleHeadline(
                            headline = headline,
                            contentDescription = "Expandable$displayType",
                            modifier = Modifier
                        )
                        dek?.let {
                            Spacer(height = 8.dp)
                            ArticleDek(dek = it, style = MaterialTheme.typography.sectionDek)
                        }
                        ArticleByline(byline = byline)

                        ArticleReadTimeAndTools(
                            tools = tools,
                            readTime = readTime,
                            uuid = uuid,
                            onClick = onMoreClick,
                            onSummaryClick = onSummaryClick,
                            onArticleToolsItemClick = onArticleToolsItemClick
                        )
                    }
                    media?.let {
                        ArticleMedia(
                            media = it,
                            modifier = Modifier.weight(0.6f).clip(RoundedCornerShape(8.dp))
                        )
                    }
                }
            }
        }
        // Both four-column types share one layout. The media goes first only when it is an Image
        // aligned Left; otherwise it follows the text.
        DisplayType.FourColumnFeatured,
        DisplayType.FourColumnRowFeatured -> {
            Column(
                modifier = modifier.clickableCard(onClick = onArticleClick)
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // isImageOnLeft is false for any non-Image media, so such media always ends up
                    // on the right.
                    val isImageOnLeft = (media as? Article.Media.Image)?.alignment == ContentAlignment.Left
                    if (isImageOnLeft) {
                        (media as Article.Media.Image?)?.let {
                            // The plain cast above cannot fail, because isImageOnLeft is true only
                            // when media is an Article.Media.Image.
                            ArticleMedia(
                                media = it,
                                modifier = Modifier.weight(it.weight ?: 0.5f).clip(RoundedCornerShape(8.dp))
                            )
                        }
                    }
                    val image = media as? Article.Media.Image
                    // Text weight is 1 minus the image weight, with 0.5 used when the image or its
                    // weight is missing. An image weight of 0.35 gives text 0.65, and non-Image
                    // media gets a 0.5/0.5 split.
                    Column(modifier = Modifier.weight(1f - (image?.weight ?: 0.5f))) {
                        labels?.let {
                            if (it.items.isNotEmpty()) {
                                ArticleLabels(it)
                                Spacer(height = 8.dp)
                            }
                        }
                        ArticleHeadline(
                            headline = headline,
                            contentDescription = "Expandable$displayType",
                            modifier = Modifier
                        )
                        dek?.let {
                            Spacer(height = 8.dp)
                            ArticleDek(dek = it, style = MaterialTheme.typography.sectionDek)
                        }
                        ArticleByline(byline = byline)

                        ArticleReadTimeAndTools(
                            tools = tools,
                            readTime = readTime,
                            uuid = uuid,
                            onClick = onMoreClick,
                            onSummaryClick = onSummaryClick,
                            onArticleToolsItemClick = onArticleToolsItemClick
                        )
                    }
                    if (!isImageOnLeft) {
                        media?.let {
                            ArticleMedia(
                                media = it,
                                modifier = Modifier.weight(image?.weight ?: 0.5f).clip(RoundedCornerShape(8.dp))
                            )
                        }
                    }
                }
            }
        }
        // ThreeRowFeatured shows no media, labels or dek, only the headline, byline and tools with
        // 8dp gaps. The headline is the only weighted child, so in a bounded column it takes the
        // height the other pieces leave.
        DisplayType.ThreeRowFeatured -> {
            Column(
                modifier = modifier.clickableCard(onClick = onArticleClick)
            ) {
                ArticleHeadline(
                    headline = headline,
                    contentDescription = "Expandable$displayType",
                    modifier = Modifier.fillMaxHeight().weight(0.6f)
                )
                Spacer(height = 8.dp)
                ArticleByline(byline = byline)
                Spacer(height = 8.dp)

                ArticleReadTimeAndTools(
                    tools = tools,
                    readTime = readTime,
                    uuid = uuid,
                    onClick = onMoreClick,
                    onSummaryClick = onSummaryClick,
                    onArticleToolsItemClick = onArticleToolsItemClick
                )
            }
        }
        // ChartOfTheDay puts media, headline, dek and byline in one column and the tools row below
        // it. It is the only layout that forwards onVideoFullScreen to its media.
        DisplayType.ChartOfTheDay -> {
            Column(
                modifier = modifier.clickableCard(onClick = onArticleClick)
            ) {
                Row {
                    Column(modifier = Modifier.weight(0.6f)) {
                        media?.let {
                            Spacer(width = 16.dp)
                            ArticleMedia(
                                media = it,
                                modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                                onVideoFullScreen = onVideoFullScreen
                            )
                        }
                        // This 16dp gap is drawn even when media is null.
                        Spacer(height = 16.dp)

                        ArticleHeadline(
                            headline = headline,
                            contentDescription = "Expandable$displayType",
                            modifier = Modifier.fillMaxHeight()
                        )
                        dek?.let {
                            Spacer(height = 8.dp)
                            ArticleDek(dek = it, style = MaterialTheme.typography.sectionDek)
                        }
                        ArticleByline(byline = byline)
                    }
                }

                ArticleReadTimeAndTools(
                    tools = tools,
                    readTime = readTime,
                    uuid = uuid,
                    onClick = onMoreClick,
                    onSummaryClick = onSummaryClick,
                    onArticleToolsItemClick = onArticleToolsItemClick
                )
            }
        }
        // FourColumnOpinion shows only the headline, byline and tools, with no gaps, labels, dek
        // or media.
        DisplayType.FourColumnOpinion -> {
            Column(
                modifier = modifier.clickableCard(onClick = onArticleClick),
            ) {
                ArticleHeadline(
                    headline = headline,
                    contentDescription = "Expandable$displayType"
                )
                ArticleByline(byline = byline)
                ArticleReadTimeAndTools(
                    tools = tools,
                    readTime = readTime,
                    uuid = uuid,
                    onClick = onMoreClick,
                    onSummaryClick = onSummaryClick,
                    onArticleToolsItemClick = onArticleToolsItemClick
                )
            }
        }
        // Both three-row-column types share this layout. Only Featured adds media, a 16dp gap and
        // labels above the headline.
        DisplayType.ThreeRowColumnFeatured,
        DisplayType.ThreeRowColumnRegular -> {
            Column(
                modifier = modifier.clickableCard(onClick = onArticleClick)
            ) {
                if (displayType == DisplayType.ThreeRowColumnFeatured) {
                    media?.let {
                        ArticleMedia(media = it, modifier = Modifier.clip(RoundedCornerShape(8.dp)))
                    }
                    // The gap sits outside media?.let, so a Featured section without media still
                    // starts with 16dp of space.
                    Spacer(height = 16.dp)

                    labels?.let {
                        if (it.items.isNotEmpty()) {
                            ArticleLabels(it)
                            Spacer(height = 8.dp)
                        }
                    }
                }

                ArticleHeadline(
                    headline = headline,
                    contentDescription = "Expandable$displayType",
                    modifier = Modifier.fillMaxHeight()
                )
                Spacer(height = 8.dp)
                ArticleByline(byline = byline)
                Spacer(height = 8.dp)

                ArticleReadTimeAndTools(
                    tools = tools,
                    readTime = readTime,
                    uuid = uuid,
                    onClick = onMoreClick,
                    onSummaryClick = onSummaryClick,
                    onArticleToolsItemClick = onArticleToolsItemClick
                )
            }
        }
        else -> {
            // Every other display type shows labels, headline and byline beside an optional 100dp
            // thumbnail (circular for headshots). The tools row runs below across the full width.
            Column(
                modifier = modifier.clickableCard(onClick = onArticleClick)
            ) {
                // The row takes weight 1, so in a bounded column the tools row is pushed to the
                // bottom of the card.
                Row(modifier = Modifier.weight(1f)) {
                    Column(modifier = Modifier.weight(1f)) {
                        labels?.let {
                            if (it.items.isNotEmpty()) {
                                ArticleLabels(it)
                                Spacer(height = 8.dp)
                            }
                        }
                        ArticleHeadline(
                            headline = headline,
                            contentDescription = "Expandable$displayType",
                            modifier = Modifier
                        )
                        ArticleByline(byline = byline)
                    }
                    media?.let {
                        Spacer(width = 16.dp)
                        ArticleMedia(
                            media = it,
                            modifier = Modifier
                                .clip(
                                    if ((it as? Article.Media.Image)?.hasHeadshot == true) {
                                        CircleShape
                                    } else {
                                        RoundedCornerShape(8.dp)
                                    }
                                )
                                .size(100.dp)
                        )
                    }
                }
                ArticleReadTimeAndTools(
                    tools = tools,
                    readTime = readTime,
                    uuid = uuid,
                    onClick = onMoreClick,
                    onSummaryClick = onSummaryClick,
                    onArticleToolsItemClick = onArticleToolsItemClick
                )

            }

        }
    }
}
