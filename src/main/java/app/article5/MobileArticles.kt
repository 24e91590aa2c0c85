/*
 * Renders article cards for phones with Jetpack Compose, one composable per article kind.
 * ExpandableSectionArticleMobile and StandardArticleMobile choose a layout from the article's
 * display type, arrangement and media flags. They place media, labels, headline, dek, byline and a
 * read-time/tools row in a Column whose click handling comes from articleModifier.
 * RelatedStoriesCarousel shows related stories as ArticleCell items, and StandardArticleMobile
 * appends it when the article has related stories. Callbacks are never invoked here: they are
 * passed down, and where a child expects a no-argument lambda they are wrapped so the current
 * article is supplied.
 */
package app.article5

import accelerator2.ArticleByline
import accelerator2.ArticleCell
import accelerator2.ArticleDek
import accelerator2.ArticleHeadline
import accelerator2.ArticleLabels
import accelerator2.ArticleMedia
import accelerator2.ArticleReadTimeAndTools
import accelerator2.ArticleTimeStamp
import accelerator2.ArticleTools
import accelerator2.articleModifier
import accelerator2.relatedArticleModifier
import accelerator2.thumbnailModifier
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.article.mapper.hasVisibleToolIcon
import app.ui.theme.cardBackground
import app.ui.theme.editorialDek
import app.ui.theme.greyCardBackground
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import ui.compose.common.AppSpacer
import ui.compose.common.horizontalPadding

/**
 * Picks one of eight layout branches from article.displayType. Every branch wraps its content in a
 * Column that combines the caller's modifier with articleModifier(onArticleClick), so a tap
 * anywhere on the card reaches the same handler. EditorialCartoon ends with ArticleTools, and only
 * when a tool icon is visible. Every other branch ends with ArticleReadTimeAndTools, wired to the
 * same summary/more callbacks and toolContent. mediaContent is forwarded only in the ChartOfTheDay
 * branch.
 */
@Suppress("FunctionNaming", "LongParameterList", "LongMethod", "CyclomaticComplexMethod", "CognitiveComplexMethod")
@Composable
fun ExpandableSectionArticleMobile(
    article: Article.ExpandableSection,
    modifier: Modifier = Modifier,
    onArticleClick: () -> Unit,
    onSummaryClick: () -> Unit,
    onMoreClick: () -> Unit,
    mediaContent: ((Article.Media, Boolean) -> Unit)? = null,
    toolContent: DropDownMenuSheetState.ArticleToolsDropDownContent? = null
) {
    // Copied into a local val so the null checks below can smart-cast it to non-null for the
    // ArticleMedia calls, which a property read may not allow.
    val media = article.media

    when (article.displayType) {
        // Cartoon cards show only the media and, optionally, the tools; there is no headline,
        // byline or read time.
        DisplayType.EditorialCartoon -> {
            Column(modifier = modifier
                .articleModifier(onArticle = onArticleClick)) {
                if (media != null)
                    ArticleMedia(
                        modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                        media = media
                    )
                // The 8dp spacer sits inside the check, so no stray gap is left under the image
                // when no tool icon is visible.
                if (article.tools.hasVisibleToolIcon()) {
                    AppSpacer(height = 8.dp)
                    ArticleTools(
                        toolLinks = article.tools,
                        articleId = article.uuid,
                        modifier = Modifier.fillMaxWidth(),
                        onSummaryButtonClick = onSummaryClick,
                        onMoreButtonClick = onMoreClick,
                        articleToolsContent = toolContent
                    )
                }
            }
        }
        DisplayType.EditorialOpinion -> {
            Column(
                modifier = modifier
                    .articleModifier(onArticle = onArticleClick)
            ) {
                // Media sits to the left of the text in a fixed 100dp square.
                Row {
                    media?.let {
                        // The safe cast yields null for non-image media, and null == true is
                        // false, so only an Image with hasHeadshot set to true is clipped to a
                        // circle; every other media gets 8dp rounded corners.
                        ArticleMedia(modifier = Modifier
                            .clip(
                                if ((it as? Article.Media.Image)?.hasHeadshot == true) CircleShape
                                else RoundedCornerShape(8.dp)
                            )
                            .size(100.dp),
                            media = it
                        )
                        // Inside the let, so the 16dp gap exists only when there is media to
                        // separate from the text.
                        AppSpacer(width = 16.dp)
                    }
                    // With the only weighted child, the text column takes the row width left after
                    // the optional 100dp image and 16dp spacer.
                    Column(modifier = Modifier.weight(1f)) {
                        // The content string interpolates displayType through its string form,
                        // prefixed with "Expandable".
                        ArticleHeadline(
                            headline = article.headline,
                            content = "Expandable${article.displayType}",
                            modifier = Modifier
                        )
                        ArticleByline(byline = article.byline)
                        ArticleReadTimeAndTools(
                            toolLinks = article.tools,
                            readTime = article.readTime,
                            articleId = article.uuid,
                            onSummaryButtonClick = onSummaryClick,
                            onMoreButtonClick = onMoreClick,
                            articleToolsContent = toolContent
                        )
                    }
                }
            }
        }
        // Board cards stack full-width media, headline, an optional dek in the editorialDek style,
        // byline, then tools.
        DisplayType.EditorialBoard -> {
            Column(
                modifier = modifier
                    .articleModifier(onArticle = onArticleClick)
            ) {
                // The 16dp spacer is tied to the media, so a card without media starts directly
                // with the headline.
                if (media != null){
                    ArticleMedia(modifier = Modifier.clip(RoundedCornerShape(8.dp)), media = media)
                    AppSpacer(height = 16.dp)
                }
                ArticleHeadline(headline = article.headline, content = "Expandable${article.displayType}")
                // A null dek skips both the 8dp spacer and the dek itself.
                article.dek?.let {
                    AppSpacer(height = 8.dp)
                    ArticleDek(dek = it, style = MaterialTheme.typography.editorialDek)
                }
                ArticleByline(byline = article.byline)
                ArticleReadTimeAndTools(
                    toolLinks = article.tools,
                    readTime = article.readTime,
                    articleId = article.uuid,
                    onSummaryButtonClick = onSummaryClick,
                    onMoreButtonClick = onMoreClick,
                    articleToolsContent = toolContent
                )
            }
        }
        // Media is drawn above the labels only for TOP and between dek and byline only for BOTTOM;
        // with any other mediaArrangement value, or null media, this branch draws no media.
        DisplayType.HowWeLiveFeatured, DisplayType.FourColumnFeatured -> {
            Column(
                modifier = modifier
                    .articleModifier(onArticle = onArticleClick)
            ) {
                if (article.mediaArrangement == Article.Standard.MediaArrangement.TOP && media != null) {
                    ArticleMedia(modifier = Modifier.clip(RoundedCornerShape(8.dp)), media = media)
                    AppSpacer(height = 16.dp)
                }
                // Labels render only when the object is non-null and has at least one item; the
                // 8dp spacer follows them, so an empty list leaves no gap.
                article.labels?.let { labels ->
                    if (labels.items.isNotEmpty()) {
                        ArticleLabels(labels = labels)
                        AppSpacer(height = 8.dp)
                    }
                }
                ArticleHeadline(
                    headline = article.headline,
                    content = "Expandable${article.displayType}",
                    modifier = Modifier
                )
                article.dek?.let {
                    AppSpacer(height = 8.dp)
                    ArticleDek(dek = it)
                }
                // For BOTTOM the spacer comes before the media, separating it from the dek or
                // headline above.
                if (article.mediaArrangement == Article.Standard.MediaArrangement.BOTTOM && media != null) {
                    AppSpacer(height = 16.dp)
                    ArticleMedia(modifier = Modifier.clip(RoundedCornerShape(8.dp)), media = media)
                }
                ArticleByline(byline = article.byline)
                ArticleReadTimeAndTools(
                    toolLinks = article.tools,
                    readTime = article.readTime,
                    articleId = article.uuid,
                    onSummaryButtonClick = onSummaryClick,
                    onMoreButtonClick = onMoreClick,
                    articleToolsContent = toolContent
                )
            }
        }
        // These three display types share a headline/byline column with an optional thumbnail on
        // the right. The tools row sits below the Row and spans the full width.
        DisplayType.ThreeRowColumnRegular,
        DisplayType.ThreeRowFeatured,
        DisplayType.FourColumnOpinion -> {
            Column(
                modifier = modifier.articleModifier(onArticle = onArticleClick)
            ) {
                Row {
                    // As the Row's only weighted child, the column gets all width left after the
                    // thumbnail and spacer, so the 0.6 value does not change the split here.
                    Column(modifier = Modifier.weight(0.6f)) {
                        ArticleHeadline(
                            headline = article.headline,
                            content = "Expandable${article.displayType}",
                            modifier = Modifier.fillMaxHeight()
                        )
                        ArticleByline(byline = article.byline)
                    }
                    // The 16dp gap and the thumbnail appear together, so a media-less card's text
                    // runs to the right edge.
                    if (media != null) {
                        AppSpacer(width = 16.dp)
                        ArticleMedia(
                            media = media,
                            modifier = Modifier.thumbnailModifier()
                        )
                    }
                }
                ArticleReadTimeAndTools(
                    toolLinks = article.tools,
                    readTime = article.readTime,
                    articleId = article.uuid,
                    onSummaryButtonClick = onSummaryClick,
                    onMoreButtonClick = onMoreClick,
                    articleToolsContent = toolContent
                )
            }
        }
        // Media goes full width above the labels. The 16dp spacer after it sits outside the null
        // check, so a card without media still starts with a 16dp gap.
        DisplayType.ThreeRowColumnFeatured,
        DisplayType.FourColumnRowFeatured -> {
            Column(
                modifier = modifier.articleModifier(onArticle = onArticleClick)
            ) {
                if (media != null) {
                    ArticleMedia(
                        media = media,
                        modifier = Modifier.clip(RoundedCornerShape(8.dp))
                    )
                }
                AppSpacer(height = 16.dp)
                article.labels?.let { labels ->
                    if (labels.items.isNotEmpty()) {
                        ArticleLabels(labels = labels)
                        AppSpacer(height = 8.dp)
                    }
                }
                ArticleHeadline(
                    headline = article.headline,
                    content = "Expandable${article.displayType}",
                    modifier = Modifier.fillMaxHeight()
                )
                // This branch always inserts 8dp between headline and byline, unlike the thumbnail
                // layouts.
                AppSpacer(height = 8.dp)
                ArticleByline(byline = article.byline)
                ArticleReadTimeAndTools(
                    toolLinks = article.tools,
                    readTime = article.readTime,
                    articleId = article.uuid,
                    onSummaryButtonClick = onSummaryClick,
                    onMoreButtonClick = onMoreClick,
                    articleToolsContent = toolContent
                )
            }
        }
        // Chart cards are the only expandable layout that forwards mediaContent to ArticleMedia.
        // Media, headline, optional dek and byline stack in one weighted column inside a Row.
        DisplayType.ChartOfTheDay -> {
            Column(
                modifier = modifier.articleModifier(onArticle = onArticleClick)
            ) {
                Row {
                    Column(modifier = Modifier.weight(0.6f)) {
                        media?.let {
                            AppSpacer(width = 16.dp)
                            ArticleMedia(
                                modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                                media = it,
                                mediaContent = mediaContent
                            )
                        }
                        // Always present, so the headline stays 16dp below the chart, or 16dp
                        // below the card top when there is no media.
                        AppSpacer(height = 16.dp)
                        ArticleHeadline(
                            headline = article.headline,
                            content = "Expandable${article.displayType}",
                            modifier = Modifier.fillMaxHeight()
                        )
                        article.dek?.let {
                            AppSpacer(height = 8.dp)
                            ArticleDek(dek = it)
                        }
                        ArticleByline(byline = article.byline)
                    }
                }
                // Separates the byline from the tools row, which sits outside the Row at full
                // width.
                AppSpacer(height = 8.dp)
                ArticleReadTimeAndTools(
                    toolLinks = article.tools,
                    readTime = article.readTime,
                    articleId = article.uuid,
                    onSummaryButtonClick = onSummaryClick,
                    onMoreButtonClick = onMoreClick,
                    articleToolsContent = toolContent
                )
            }
        }
        else -> {
            // The fallback for every other display type matches the thumbnail-on-right layout and
            // adds optional labels above the headline.
            Column(
                modifier = modifier.articleModifier(onArticle = onArticleClick)
            ) {
                Row {
                    Column(modifier = Modifier.weight(0.6f)) {
                        article.labels?.let { labels ->
                            if (labels.items.isNotEmpty()) {
                                ArticleLabels(labels = labels)
                                AppSpacer(height = 8.dp)
                            }
                        }
                        ArticleHeadline(
                            headline = article.headline,
                            content = "Expandable${article.displayType}",
                            modifier = Modifier.fillMaxHeight()
                        )
                        ArticleByline(byline = article.byline)
                    }
                    // The thumbnail and its 16dp gap are skipped together when media is null,
                    // leaving the text column the full row width.
                    if (media != null) {
                        AppSpacer(width = 16.dp)
                        ArticleMedia(
                            media = media,
                            modifier = Modifier.thumbnailModifier()
                        )
                    }
                }
                ArticleReadTimeAndTools(
                    toolLinks = article.tools,
                    readTime = article.readTime,
                    articleId = article.uuid,
                    onSummaryButtonClick = onSummaryClick,
                    onMoreButtonClick = onMoreClick,
                    articleToolsContent = toolContent
                )
            }
        }
    }
}

/**
 * Renders one related story in one of two layouts. The callbacks take the story, so each is
 * wrapped in a lambda that passes this article to the no-argument parameters of the modifier and
 * tools row.
 */
@Suppress("FunctionNaming", "LongMethod", "CyclomaticComplexMethod")
@Composable
fun RelatedArticleMobile(
    article: Article.Related,
    modifier: Modifier = Modifier,
    onArticleClick: (Article.Related) -> Unit,
    onSummaryClick: (Article.Related) -> Unit,
    onMoreClick: (Article.Related) -> Unit,
    relatedArticleContent: DropDownMenuSheetState.ArticleToolsDropDownContent? = null
) {
    // Side-scroll related cards draw no media and use relatedArticleModifier instead of
    // articleModifier.
    if (article.displayType == DisplayType.RelatedSideScroll) {
        Column(
            modifier = modifier.relatedArticleModifier(onArticle = { onArticleClick(article) })
        ) {
            article.labels?.let { labels ->
                if (labels.items.isNotEmpty()) {
                    ArticleLabels(labels = labels)
                    AppSpacer(height = 8.dp)
                }
            }
            // The content string interpolates displayType through its string form, prefixed with
            // "RelatedArticle".
            ArticleHeadline(
                headline = article.headline,
                content = "RelatedArticle${article.displayType}",
            )
            ArticleByline(byline = article.byline)
            // The weighted empty Box takes whatever height the Column has beyond its content,
            // which pushes the tools row to the bottom when the card is taller than its text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
            ArticleReadTimeAndTools(
                toolLinks = article.tools,
                readTime = article.readTime,
                articleId = article.uuid,
                onSummaryButtonClick = { onSummaryClick(article) },
                onMoreButtonClick = { onMoreClick(article) },
                articleToolsContent = relatedArticleContent
            )
        }
    } else {
        // Held in a local so the null and alignment checks below smart-cast it for ArticleMedia.
        val media = article.media

        Column(
            modifier = modifier.articleModifier(onArticle = {
                onArticleClick(article)
            })
        ) {
            Row {
                // Media is drawn before the text only for Left alignment. Right is handled after
                // the text column, and any other alignment draws no media.
                if (media != null && media.alignment == ContentAlignment.Left) {
                    ArticleMedia(
                        modifier = Modifier
                            .clip(if (media.hasHeadshot == true) CircleShape else RoundedCornerShape(8.dp))
                            .size(100.dp),
                        media = media
                    )
                    AppSpacer(width = 16.dp)
                }
                // The weight is 1f without media and 0.6f with it, but as the only weighted child
                // the column takes all remaining width either way. For example, in a 360dp row
                // with side media, it gets 360 − 100 − 16 = 244dp.
                Column(modifier = Modifier.weight(if (media == null) 1f else 0.6f)) {
                    article.labels?.let { labels ->
                        if (labels.items.isNotEmpty()) {
                            ArticleLabels(labels = labels)
                            AppSpacer(height = 8.dp)
                        }
                    }
                    ArticleHeadline(
                        headline = article.headline,
                        content = "RelatedArticle${article.displayType}",
                        modifier = Modifier
                    )
                    ArticleByline(byline = article.byline)
                    ArticleReadTimeAndTools(
                        toolLinks = article.tools,
                        readTime = article.readTime,
                        articleId = article.uuid,
                        onSummaryButtonClick = { onSummaryClick(article) },
                        onMoreButtonClick = { onMoreClick(article) },
                        articleToolsContent = relatedArticleContent
                    )
                }
                // Mirrors the Left case, with the spacer placed before the media so the gap stays
                // between text and image.
                if (media != null && media.alignment == ContentAlignment.Right) {
                    AppSpacer(width = 16.dp)
                    ArticleMedia(
                        modifier = Modifier
                            .clip(if (media.hasHeadshot == true) CircleShape else RoundedCornerShape(8.dp))
                            .size(100.dp),
                        media = media
                    )
                }
            }
        }
    }
}

/**
 * Shows related stories either as one padded cell or as a horizontally scrolling row. An empty
 * list falls through to the row branch and renders an empty scrolling Row.
 */
@Composable
fun RelatedStoriesCarousel(
    modifier: Modifier = Modifier,
    relatedStories: List<Article.Related>,
    onArticleClick: (Article.Related) -> Unit,
    onSummaryClick: (Article.Related) -> Unit,
    onMoreClick: (Article.Related) -> Unit,
    relatedArticleContent: DropDownMenuSheetState.ArticleToolsDropDownContent?
) {
    // A single story gets no fixed width and no scrolling; it fills the Box inside 16dp horizontal
    // padding.
    if (relatedStories.size == 1) {
        Box(
            modifier = modifier
                .height(IntrinsicSize.Max)
                .padding(horizontal = 16.dp)
        ) {
            // No width modifier is passed here, unlike the multi-story branch, so the cell uses
            // its own default sizing.
            ArticleCell(relatedStories.first(), toolsContent = relatedArticleContent, onArticleClick = onArticleClick, onSummaryClick = onSummaryClick, onMoreClick = onMoreClick)
        }
    } else {
        // Each card takes 80% of the screen width so the next one peeks in
        val longPeek = LocalConfiguration.current.screenWidthDp * 0.8f
        // screenWidthDp is an Int, so multiplying by 0.8f gives a Float dp. For example, a 360dp
        // screen gives 288dp cards. fillMaxHeight together with the Row's IntrinsicSize.Max height
        // stretches every card to the tallest one.
        val dynamicModifier = Modifier.fillMaxHeight().width(longPeek.dp)

        // Padding comes before horizontalScroll in the chain, so the 16dp insets stay outside the
        // scrolling area while the content scrolls under them. The scroll position is remembered
        // across recompositions.
        Row(
            modifier = modifier
                .padding(horizontal = 16.dp)
                .horizontalScroll(rememberScrollState())
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Every cell receives the same width and height modifier, so all cards share one
            // width.
            relatedStories.forEach { related ->
                ArticleCell(related, modifier = dynamicModifier, toolsContent = relatedArticleContent, onArticleClick = onArticleClick, onSummaryClick = onSummaryClick, onMoreClick = onMoreClick)
            }
        }
    }
}


/**
 * Builds the main story card. It computes the outer padding and background from isGreyCard and the
 * media flags, then computes inner padding from the media type and its placement. It lays out the
 * body either as text with a right thumbnail or as a ConstraintLayout that puts media above or
 * below the text. A tools row and, when related stories exist, a RelatedStoriesCarousel follow.
 * The horizontal insets of the body, tools row and carousel are chosen together so that full-bleed
 * and Html media span the card while text keeps 16dp margins.
 */
@Suppress("FunctionNaming", "LongParameterList", "LongMethod", "CyclomaticComplexMethod")
@Composable
fun StandardArticleMobile(
    article: Article.Standard,
    modifier: Modifier = Modifier,
    player: ArcMediaPlayer?,
    isPlaying: Boolean,
    onVideoClick: () -> Unit,
    onGalleryButtonClick: (Article.Media.Gallery?) -> Unit,
    galleryContent: ((Article.Media, Boolean) -> Unit)? = null,
    standardArticleContent: DropDownMenuSheetState.ArticleToolsDropDownContent? = null,
    onArticleClick: (Article) -> Unit,
    onSummaryClick: (Article) -> Unit,
    onMoreClick: (Article) -> Unit
) {
    val media = article.media

    // isGreyCard is checked first, so a grey card always gets 16dp vertical padding even with a
    // full-bleed top image. A full-bleed image at the top gets only 16dp above, and everything
    // else gets none.
    val padding = if (article.isGreyCard) {
        PaddingValues(vertical = 16.dp)
    } else if (media is Article.Media.Image && article.hasMediaAtTop && article.isFullBleedMedia) {
        PaddingValues(top = 16.dp)
    } else {
        PaddingValues(horizontal = 0.dp, vertical = 0.dp)
    }
    val backgroundColor = if (article.isGreyCard) {
        MaterialTheme.colorScheme.greyCardBackground
    } else {
        MaterialTheme.colorScheme.cardBackground
    }

    // Padding is applied before background, so the padded margin stays outside the painted card
    // color.
    Column(modifier = modifier
        .padding(padding)
        .background(backgroundColor)
    ) {
        // Reused below to choose the content padding, the tools-row padding and the carousel
        // padding.
        val isHtmlMedia = media is Article.Media.Html
        // Html media not on the right gets only 16dp on top, so it can span the card width. A
        // full-bleed image not on the right gets no padding at all. Every other card gets 16dp on
        // start, top and end. Later body, tools and carousel padding add back side insets only
        // where this removes them.
        val contentPadding = if (isHtmlMedia && !article.hasMediaOnRight) {
            PaddingValues(top = 16.dp)
        } else if (media is Article.Media.Image && !article.hasMediaOnRight && article.isFullBleedMedia) {
            PaddingValues(horizontal = 0.dp, vertical = 0.dp)
        } else {
            PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
        }
        Column(
            modifier = Modifier
                .articleModifier(paddingValues = contentPadding, onArticle = { onArticleClick(article) })
                .padding(bottom = if (article.relatedStories.isNotEmpty()) 0.dp else 16.dp)
        ) {
            // Only LatestFeed cards show the timestamp, 16dp above the rest of the body.
            if (article.displayType == DisplayType.LatestFeed) {
                ArticleTimeStamp(timestamp = article.timestamp, modifier = Modifier.fillMaxWidth())
                AppSpacer(height = 16.dp)
            }
            // RIGHT uses a thumbnail row. Every other arrangement, including TOP and BOTTOM, goes
            // through the ConstraintLayout branch.
            when (article.arrangement) {
                Article.Standard.MediaArrangement.RIGHT -> {
                    Row {
                        // The only weighted child, so it takes all width left after the thumbnail
                        // and its 16dp gap.
                        Column(modifier = Modifier.weight(0.6f)) {
                            article.labels?.let { labels ->
                                if (labels.items.isNotEmpty()) {
                                    ArticleLabels(labels = labels)
                                    AppSpacer(height = 8.dp)
                                }
                            }
                            ArticleHeadline(
                                headline = article.headline,
                                content = "StandardArticleRightAligned",
                                modifier = Modifier
                            )
                        }
                        // Unlike the expandable layouts, the standard card forwards the player,
                        // playback state and video/gallery callbacks to the media.
                        if (media != null) {
                            AppSpacer(width = 16.dp)
                            ArticleMedia(
                                modifier = Modifier.thumbnailModifier(),
                                media = media,
                                player = player,
                                isPlaying = isPlaying,
                                onVideoClick = onVideoClick,
                                onGalleryButtonClick = onGalleryButtonClick,
                                mediaContent = galleryContent
                            )
                        }
                    }
                    // Dek and byline sit below the thumbnail row at full width rather than beside
                    // the image.
                    article.dek?.let {
                        AppSpacer(height = 8.dp)
                        ArticleDek(dek = it)
                    }
                    ArticleByline(byline = article.byline)
                }
                else -> {
                    // Media order is set by constraints rather than by call order. The body is
                    // declared first but is placed below the media whenever hasMediaAtTop is true.
                    ConstraintLayout {
                        val (mediaRef, bodyRef) = createRefs()
                        // This complements contentPadding. Html media had only top padding, so the
                        // text gets 16dp on both sides. A full-bleed image had none, so the text
                        // gets 16dp start, top and end. Otherwise contentPadding already inset the
                        // text, so nothing is added.
                        val bodyPadding = if (article.media is Article.Media.Html) {
                            PaddingValues(horizontal = 16.dp)
                        } else if (article.media is Article.Media.Image && article.isFullBleedMedia) {
                            PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
                        } else {
                            PaddingValues(0.dp)
                        }
                        Column(
                            modifier = Modifier
                                .padding(bodyPadding)
                                .constrainAs(bodyRef) {
                                    // The body and the media read the same hasMediaAtTop flag:
                                    // with media on top the body links to the media's bottom, and
                                    // otherwise the body sits at the parent top with the media
                                    // linked below it.
                                    if (article.hasMediaAtTop) {
                                        top.linkTo(mediaRef.bottom)
                                    } else {
                                        top.linkTo(parent.top)
                                    }
                                }
                        ) {
                            // Extra 16dp spacing above and below the body is controlled by flags
                            // on the article model, not computed here.
                            if (article.shouldAddSpacingAtTopOfBody) {
                                AppSpacer(height = 16.dp)
                            }
                            article.labels?.let { labels ->
                                if (labels.items.isNotEmpty()) {
                                    ArticleLabels(labels = labels)
                                    AppSpacer(height = 8.dp)
                                }
                            }
                            ArticleHeadline(
                                headline = article.headline,
                                content = "StandardArticleVertical",
                                modifier = Modifier
                            )
                            article.dek?.let {
                                AppSpacer(height = 8.dp)
                                ArticleDek(dek = it)
                            }
                            ArticleByline(byline = article.byline)
                            if (article.shouldAddSpacingAtBottomOfBody) {
                                AppSpacer(height = 16.dp)
                            }
                        }

                        // Full-bleed images and Html media are clipped to a plain rectangle so
                        // they meet the card edges; every other media gets 8dp rounded corners.
                        article.media?.let { bodyMedia ->
                            ArticleMedia(
                                modifier = Modifier
                                    .constrainAs(mediaRef) {
                                        if (article.hasMediaAtTop) {
                                            top.linkTo(parent.top)
                                        } else {
                                            top.linkTo(bodyRef.bottom)
                                        }
                                    }
                                    .clip(
                                        if (article.media is Article.Media.Image && article.isFullBleedMedia) RectangleShape
                                        else if (article.media is Article.Media.Html) RectangleShape
                                        else RoundedCornerShape(8.dp)
                                    ),
                                media = bodyMedia,
                                player = player,
                                isPlaying = isPlaying,
                                onVideoClick = onVideoClick,
                                onGalleryButtonClick = onGalleryButtonClick,
                                mediaContent = galleryContent
                            )
                        }
                    }
                }
            }

            // The tools row gets 16dp side padding exactly where the body text needed it restored:
            // Html media, or a full-bleed image not on the right. Otherwise contentPadding already
            // supplies the 16dp, so it adds 0dp.
            ArticleReadTimeAndTools(
                toolLinks = article.tools,
                readTime = article.readTime,
                articleId = article.uuid,
                modifier = Modifier.padding(
                    horizontal = if (isHtmlMedia) {
                        16.dp
                    } else if (media is Article.Media.Image && !article.hasMediaOnRight && article.isFullBleedMedia) {
                        16.dp
                    } else {
                        0.dp
                    }
                ),
                onSummaryButtonClick = { onSummaryClick(article) },
                onMoreButtonClick = { onMoreClick(article) },
                articleToolsContent = standardArticleContent
            )

            // The carousel is added only for a non-empty list, so RelatedStoriesCarousel never
            // receives an empty list from here.
            if (article.relatedStories.isNotEmpty()) {
                val byline = article.byline
                // && binds tighter than ||, so the 8dp gap is used when a byline exists with
                // hasValidAuthorsSize or when any tool icon is visible; otherwise 16dp separates
                // the body from the carousel.
                if (byline != null && byline.hasValidAuthorsSize || article.tools.hasVisibleToolIcon()) {
                    AppSpacer(height = 8.dp)
                } else {
                    AppSpacer(height = 16.dp)
                }
                // The inset here is the reverse of the tools row: 0dp for Html or a full-bleed
                // image not on the right, 16dp otherwise. The carousel adds its own 16dp
                // horizontal padding inside this.
                RelatedStoriesCarousel(
                    relatedStories = article.relatedStories,
                    modifier = Modifier
                        .horizontalPadding(
                            if (isHtmlMedia) {
                                0.dp
                            } else if (media is Article.Media.Image && !article.hasMediaOnRight && article.isFullBleedMedia) {
                                0.dp
                            } else {
                                16.dp
                            }
                        )
                        .padding(bottom = 16.dp),
                    relatedArticleContent = standardArticleContent,
                    onArticleClick = onArticleClick,
                    onSummaryClick = onSummaryClick,
                    onMoreClick = onMoreClick
                )
            }
        }
    }

}
