/*
 * Renders one article cell by dispatching on the Article subtype to a dedicated composable,
 * several of which then choose a tablet or mobile layout from LocalIsLandscapeTablet. Shared
 * Modifier extensions give cards the same full-width click target, padding and corner clipping.
 * Click callbacks come in typed to the base Article and are narrowed per subtype: tapping the card
 * body calls onArticleClick, while the tools bar, where present, calls onSummaryClick and
 * onMoreClick. Some branches provide LocalAlternateBackground and LocalLightGradient so
 * descendants can adapt their colours. The image-background variant measures its text block after
 * layout and stores the result in state, which sizes and positions a gradient overlay.
 */
package accelerator2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.ui.state.home.DropDownMenuSheetState.ArticleToolsDropDownContent
import common.Space
import locals.LocalAlternateBackground
import locals.LocalIsLandscapeTablet
import locals.LocalLightGradient
import mobile.MobileExpandableSectionArticle
import mobile.MobileRelatedArticle
import mobile.MobileStandardArticle
import tablet.TabletExpandableSectionArticle
import tablet.TabletRelatedArticle
import tablet.TabletStandardArticle
import theme.GradientDark
import theme.GradientLight
import theme.hammerDek
import theme.hammerDekLandscape
import theme.relatedArticleBackground
import theme.singleStoryBackground
import theme.singleStoryLightGreyBackground
import theme.visualCollectionBackground

/**
 * Makes a card full width and clickable, then applies padding. Because clickable comes before
 * padding, the touch target and ripple also cover the padded margin, not just the inner content.
 * The default inset is 16dp on every side.
 */
@Composable
fun Modifier.articleModifier(
    contentPadding: PaddingValues = PaddingValues(16.dp),
    onClick: () -> Unit
): Modifier {
    return this
        .fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(contentPadding)
}

/**
 * Draws a rounded background and clips to the same shape before clickable, so the ripple stays
 * inside the rounded corners. Padding is applied last, which insets the content by 16dp while the
 * whole rounded card stays tappable.
 */
@Composable
fun Modifier.relatedArticleModifier(onClick: () -> Unit): Modifier {
    // A single value keeps the background shape and the clip shape identical. If they differed,
    // the ripple could spill past the drawn corners.
    val relatedArticleCorner = 4.dp
    return this@relatedArticleModifier
        .background(
            color = MaterialTheme.colorScheme.relatedArticleBackground(),
            shape = RoundedCornerShape(relatedArticleCorner)
        )
        .clip(RoundedCornerShape(relatedArticleCorner))
        .clickable(onClick = onClick)
        .padding(16.dp)
}

/**
 * Fixes the thumbnail width at 100dp and rounds its corners by 8dp. The height is left to the
 * media content.
 */
@Composable
fun Modifier.thumbnailModifier() = this.width(100.dp)
    .clip(RoundedCornerShape(8.dp))

/**
 * Chooses the renderer from the runtime subtype of article. The media-related parameters only
 * reach some branches: player, isSelected, onVideoClick and onGalleryButtonClick reach only
 * Standard, and onClickedImage reaches Standard and ExpandableSection. SingleStory receives only
 * onArticleClick, so content, onSummaryClick and onMoreClick have no effect for it. The (Article)
 * -> Unit callbacks can be passed where subtype-typed callbacks are expected because function
 * parameters are contravariant.
 */
@Composable
fun ArticleCell(
    article: Article,
    modifier: Modifier = Modifier,
    player: ArcMediaPlayer? = null,
    isSelected: Boolean = false,
    onVideoClick: () -> Unit = {},
    onGalleryButtonClick: (String) -> Unit = {},
    onClickedImage: ((Article.Media, Int) -> Unit)? = null,
    content: ArticleToolsDropDownContent? = null,
    onArticleClick: (Article) -> Unit,
    onSummaryClick: (Article) -> Unit,
    onMoreClick: (Article) -> Unit,
) {
    when (article) {
        is Article.NoMedia -> {
            NoMediaArticle(
                article,
                modifier,
                onArticleClick,
                onSummaryClick,
                onMoreClick,
                content
            )
        }

        is Article.Thumbnail -> {
            ThumbnailArticle(
                article,
                modifier,
                onArticleClick,
                onSummaryClick,
                onMoreClick,
                content
            )
        }

        is Article.Standard -> {
            StandardArticle(
                article = article,
                modifier = modifier,
                player = player,
                isSelected = isSelected,
                onVideoClick = onVideoClick,
                onGalleryButtonClick = onGalleryButtonClick,
                onClickedImage = onClickedImage,
                content = content,
                onArticleClick = onArticleClick,
                onSummaryClick = onSummaryClick,
                onMoreClick = onMoreClick
            )
        }

        is Article.Related -> {
            RelatedArticle(
                article,
                modifier,
                onArticleClick,
                onSummaryClick,
                onMoreClick,
                content
            )
        }

        is Article.SingleStory -> {
            SingleStoryArticle(
                article,
                modifier,
                onArticleClick
            )
        }

        is Article.ImageBackgroundStory -> {
            ImageBackgroundStoryArticle(
                data = article,
                modifier = modifier,
                onArticleClick = onArticleClick,
                onSummaryClick = onSummaryClick,
                onMoreClick = onMoreClick,
                content = content
            )
        }

        is Article.HammerHeadline -> {
            HammerHeadlineArticle(
                article,
                modifier,
                onArticleClick,
                onSummaryClick,
                onMoreClick,
                content
            )
        }

        is Article.ExpandableSection -> {
            ExpandableSectionArticle(
                article,
                modifier,
                onArticleClick,
                onSummaryClick,
                onMoreClick,
                onClickedImage,
                content
            )
        }
    }
}

/**
 * Binds each callback to data as a no-argument lambda before handing it to the tablet or mobile
 * layout. The two calls take the dropdown content and onClickedImage in opposite positional order,
 * so argument order must be checked when editing either call.
 */
@Composable
private fun ExpandableSectionArticle(
    data: Article.ExpandableSection,
    modifier: Modifier = Modifier,
    onArticleClick: (Article.ExpandableSection) -> Unit,
    onSummaryClick: (Article.ExpandableSection) -> Unit,
    onMoreClick: (Article.ExpandableSection) -> Unit,
    onClickedImage: ((Article.Media, Int) -> Unit)? = null,
    contentDropdown: ArticleToolsDropDownContent? = null
) {
    val isLandscapeTablet = LocalIsLandscapeTablet.current
    if (isLandscapeTablet) {
        TabletExpandableSectionArticle(
            data,
            modifier,
            { onArticleClick(data) },
            { onSummaryClick(data) },
            { onMoreClick(data) },
            contentDropdown,
            onClickedImage
        )
    } else {
        MobileExpandableSectionArticle(
            data,
            modifier,
            { onArticleClick(data) },
            { onSummaryClick(data) },
            { onMoreClick(data) },
            onClickedImage,
            contentDropdown
        )
    }
}

/**
 * Makes the whole column a click target for onArticleClick via articleModifier. It then stacks
 * optional labels, the headline, an optional dek, the byline and the tools bar.
 */
@Composable
private fun HammerHeadlineArticle(
    data: Article.HammerHeadline,
    modifier: Modifier = Modifier,
    onArticleClick: (Article.HammerHeadline) -> Unit,
    onSummaryClick: (Article.HammerHeadline) -> Unit,
    onMoreClick: (Article.HammerHeadline) -> Unit,
    content: ArticleToolsDropDownContent? = null
) {
    val targetValue = modifier.articleModifier {
        onArticleClick(data)
    }
    Column(modifier = targetValue) {
        // The label bar and its 16dp gap appear only when labels is non-null and has items, so an
        // empty label list leaves no stray space above the headline.
        data.labels?.let { labels ->
            if (labels.items.isNotEmpty()) {
                LabelsBar(labels = labels)
                Space(height = 16.dp)
            }
        }
        Headline(text = data.headline, testTag = "HammerHeadlineArticle")
        data.dek?.let { dek ->
            Space(height = 16.dp)
            // The dek style depends on LocalIsLandscapeTablet: hammerDekLandscape on a landscape
            // tablet, hammerDek otherwise.
            val defaultTextSize =
                if (LocalIsLandscapeTablet.current) MaterialTheme.typography.hammerDekLandscape
                else MaterialTheme.typography.hammerDek
            TgamText(text = dek, textSize = defaultTextSize)
        }
        TgamByline(
            bylines = data.byline,
            modifier = Modifier.padding(top = 8.dp)
        )
        // The bar's onArticleClick slot is wired to onSummaryClick, so a tap handled by the bar
        // opens the summary rather than the article.
        StoryToolsBar(
            tools = data.tools,
            readTime = data.readTime,
            articleId = data.uuid,
            modifier = Modifier.padding(top = 8.dp),
            onArticleClick = {
                onSummaryClick(data)
            },
            onMoreClick = { onMoreClick(data) },
            content = content
        )
    }
}

/**
 * isCompact defaults to the current LocalIsLandscapeTablet value, read where the function is
 * called. It controls the outer padding and corner shape.
 */
@Composable
private fun ImageBackgroundStoryArticle(
    data: Article.ImageBackgroundStory,
    modifier: Modifier = Modifier,
    isCompact: Boolean = LocalIsLandscapeTablet.current,
    onArticleClick: (Article.ImageBackgroundStory) -> Unit,
    onSummaryClick: (Article.ImageBackgroundStory) -> Unit,
    onMoreClick: (Article.ImageBackgroundStory) -> Unit,
    content: ArticleToolsDropDownContent? = null
) {
    val density = LocalDensity.current
    // Both values start at 0.dp, so the first frame draws a zero-height gradient. Once the details
    // column is positioned, its callback writes real values here, and the state change recomposes
    // the gradient into place. Any later size change is written back the same way.
    var gradientHeight by remember { mutableStateOf(0.dp) }
    var gradientOffset by remember { mutableStateOf(0.dp) }
    // Opacity comes as a percentage; each gradient has its own fallback alpha
    val gradientColor = when (data.gradient) {
        Article.ImageBackgroundStory.Gradient.LIGHT -> {
            GradientLight.copy(
                alpha = try {
                    data.gradientOpacity.toFloat() / 100
                } catch (e: Exception) {
                    e.printStackTrace()
                    .75f
                }
            )
        }

        Article.ImageBackgroundStory.Gradient.DARK -> {
            GradientDark.copy(
                alpha = try {
                    data.gradientOpacity.toFloat() / 100
                } catch (e: Exception) {
                    e.printStackTrace()
                    .5f
                }
            )
        }
    }
    // A light gradient provides LocalAlternateBackground false and LocalLightGradient true; a dark
    // gradient provides the reverse. The two entries are built as a list and spread into one
    // CompositionLocalProvider so both locals apply to the whole card.
    val gradientLocals = buildList {
        when (data.gradient) {
            Article.ImageBackgroundStory.Gradient.LIGHT -> {
                add(LocalAlternateBackground provides false)
                add(LocalLightGradient provides true)
            }

            Article.ImageBackgroundStory.Gradient.DARK -> {
                add(LocalAlternateBackground provides true)
                add(LocalLightGradient provides false)
            }
        }
    }.toTypedArray()
    CompositionLocalProvider(*gradientLocals) {
        // A top visual story package gets no outer padding. Otherwise, compact mode pads the sides
        // and bottom by 16dp, and the remaining case pads only top and bottom by 16dp.
        val contentPadding = if (data.isTopVisualStoryPackage) {
            PaddingValues(0.dp)
        } else if (isCompact) {
            PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp)
        } else {
            PaddingValues(vertical = 16.dp)
        }
        // Padding comes before clip and clickable here, so the outer margin is neither clickable
        // nor clipped. Only compact cards outside the top package get 8dp rounded corners; the
        // other cases use a rectangle.
        val clickModifier = modifier
            .padding(contentPadding)
            .clip(
                if (data.isTopVisualStoryPackage) RectangleShape
                else if (isCompact) RoundedCornerShape(8.dp)
                else RectangleShape
            )
            .clickable(onClick = { onArticleClick(data) })
        ConstraintLayout(modifier = clickModifier) {
            // The media is pinned to the top and the details column to the bottom, so the text
            // sits over the lower part of the media. The gradient's top is offset by the measured
            // y of the details. Example: details at y=300dp with a height of 120dp give a gradient
            // spanning 300dp to 420dp, fading from transparent to gradientColor behind the text.
            val (mediaRef, gradientRef, detailsRef) = createRefs()
            MediaRenderer(
                media = data.media,
                modifier = Modifier.constrainAs(mediaRef) {
                    top.linkTo(parent.top)
                }
            )
            Box(
                modifier = Modifier
                    .constrainAs(gradientRef) {
                        top.linkTo(parent.top, margin = gradientOffset)
                    }
                    .fillMaxWidth()
                    .height(gradientHeight)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, gradientColor)))
            )
            // onGloballyPositioned sits before padding(16.dp) in the chain, so the measured height
            // includes that padding and the gradient covers the padded text block completely.
            Column(
                modifier = Modifier
                    .constrainAs(detailsRef) {
                        bottom.linkTo(parent.bottom)
                    }
                    .onGloballyPositioned { coordinates ->
                        gradientOffset = with(density) { coordinates.positionInParent().y.toDp() }
                        // Pixel coordinates are converted with the captured density so the stored
                        // values can be used directly as dp margins and heights.
                        gradientHeight = with(density) { coordinates.size.height.toDp() }
                    }
                    .padding(16.dp)
            ) {
                Headline(text = data.headline, testTag = "ImageBackgroundStoryArticle")
                StoryToolsBar(
                    tools = data.tools,
                    readTime = data.readTime,
                    articleId = data.uuid,
                    onArticleClick = { onSummaryClick(data) },
                    onMoreClick = { onMoreClick(data) },
                    content = content
                )
            }
        }
    }
}

/**
 * Uses the same click-through layout as the headline variant but with 8dp gaps and the default dek
 * style. The byline and tools bar get no extra top padding.
 */
@Composable
private fun NoMediaArticle(
    data: Article.NoMedia,
    modifier: Modifier = Modifier,
    onArticleClick: (Article.NoMedia) -> Unit,
    onSummaryClick: (Article.NoMedia) -> Unit,
    onMoreClick: (Article.NoMedia) -> Unit,
    content: ArticleToolsDropDownContent? = null
) {
    val lfModifier =
        modifier.articleModifier {
            onArticleClick(data)
        }
    Column(modifier = lfModifier) {
        // Labels render only when present and non-empty, which keeps the 8dp gap from appearing
        // above the headline on its own.
        data.labels?.let { labels ->
            if (labels.items.isNotEmpty()) {
                LabelsBar(labels = labels)
                Space(height = 8.dp)
            }
        }
        Headline(text = data.headline, testTag = "NoMediaArticle", modifier = Modifier)
        data.dek?.let { dek ->
            Space(height = 8.dp)
            TgamText(text = dek)
        }
        TgamByline(bylines = data.byline)
        StoryToolsBar(
            tools = data.tools, readTime = data.readTime,
            articleId = data.uuid, onArticleClick = {
                onSummaryClick(data)
            }, onMoreClick = {
                onMoreClick(data)
            }, content = content
        )
    }
}

/**
 * Provides LocalAlternateBackground from isGreyCard for the whole subtree, then picks the tablet
 * or mobile layout. Unlike the expandable section, the callbacks are passed unbound along with
 * data.
 */
@Composable
private fun RelatedArticle(
    data: Article.Related,
    modifier: Modifier = Modifier,
    onArticleClick: (Article.Related) -> Unit,
    onSummaryClick: (Article.Related) -> Unit,
    onMoreClick: (Article.Related) -> Unit,
    content: ArticleToolsDropDownContent? = null
) {
    CompositionLocalProvider(LocalAlternateBackground provides data.isGreyCard) {
        if (LocalIsLandscapeTablet.current) {
            TabletRelatedArticle(
                data,
                modifier,
                onArticleClick,
                onSummaryClick,
                onMoreClick,
                content
            )
        } else {
            MobileRelatedArticle(
                data,
                modifier,
                onArticleClick,
                onSummaryClick,
                onMoreClick,
                content
            )
        }
    }
}

/**
 * Sets LocalAlternateBackground to the inverse of isLightGrey, so a light-grey card uses the
 * normal background flag and vice versa. The entire column, including the media, opens the
 * article, and this variant has no tools bar.
 */
@Composable
private fun SingleStoryArticle(
    data: Article.SingleStory,
    modifier: Modifier = Modifier,
    onArticleClick: (Article.SingleStory) -> Unit
) {
    CompositionLocalProvider(LocalAlternateBackground provides !data.isLightGrey) {
        Column(modifier = modifier.clickable(onClick = { onArticleClick(data) })) {
            MediaRenderer(media = data.media)
            // The text panel's background colour follows the same isLightGrey flag as the
            // composition local above, so the colours and the flag stay in step.
            val backgroundColor = if (data.isLightGrey) {
                MaterialTheme.colorScheme.singleStoryLightGreyBackground()
            } else {
                MaterialTheme.colorScheme.singleStoryBackground()
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .padding(16.dp)
            ) {
                data.labels?.let { labels ->
                    if (labels.items.isNotEmpty()) {
                        LabelsBar(labels = labels)
                        Space(height = 8.dp)
                    }
                }
                Headline(
                    text = data.headline,
                    testTag = "SingleStory",
                    modifier = Modifier
                )
                data.dek?.let { dek ->
                    Space(height = 8.dp)
                    TgamText(
                        text = dek
                    )
                }
            }
        }
    }
}

/**
 * Provides LocalAlternateBackground from isGreyCard around every branch. A VisualCollectionPackage
 * display type always uses VisualCollectionCard whatever the orientation; any other type falls
 * through to the tablet or mobile layout.
 */
@Composable
private fun StandardArticle(
    article: Article.Standard,
    modifier: Modifier = Modifier,
    player: ArcMediaPlayer?,
    isSelected: Boolean,
    onVideoClick: () -> Unit,
    onGalleryButtonClick: (String) -> Unit,
    onClickedImage: ((Article.Media, Int) -> Unit)? = null,
    content: ArticleToolsDropDownContent? = null,
    onArticleClick: (Article.Standard) -> Unit,
    onSummaryClick: (Article.Standard) -> Unit,
    onMoreClick: (Article.Standard) -> Unit,
) {
    CompositionLocalProvider(LocalAlternateBackground provides article.isGreyCard) {
        if (article.displayType == DisplayType.VisualCollectionPackage) {
            VisualCollectionCard(
                article,
                modifier,
                player,
                isSelected,
                onVideoClick,
                onGalleryButtonClick,
                onClickedImage,
                onArticleClick,
                onSummaryClick,
                onMoreClick,
                content
            )
        } else {
            if (LocalIsLandscapeTablet.current) {
                TabletStandardArticle(
                    article,
                    modifier,
                    player,
                    isSelected,
                    onVideoClick,
                    onGalleryButtonClick,
                    onClickedImage,
                    content,
                    onArticleClick,
                    onSummaryClick,
                    onMoreClick
                )
            } else {
                MobileStandardArticle(
                    article,
                    modifier,
                    player,
                    isSelected,
                    onVideoClick,
                    onGalleryButtonClick,
                    onClickedImage,
                    content,
                    onArticleClick,
                    onSummaryClick,
                    onMoreClick
                )
            }
        }
    }
}

/**
 * Applies the background before articleModifier, so the colour fills the 16dp padding as well as
 * the content, and the whole tinted area opens the article. Media and labels are optional and
 * their trailing gaps appear only with them.
 */
@Composable
fun VisualCollectionCard(
    article: Article.Standard,
    modifier: Modifier,
    player: ArcMediaPlayer?,
    isSelected: Boolean,
    onVideoClick: () -> Unit,
    onGalleryButtonClick: (String) -> Unit,
    onClickedImage: ((Article.Media, Int) -> Unit)?,
    onArticleClick: (Article.Standard) -> Unit,
    onSummaryClick: (Article.Standard) -> Unit,
    onMoreClick: (Article.Standard) -> Unit,
    content: ArticleToolsDropDownContent?
) {
    val bgClickModifier = modifier
        .background(color = MaterialTheme.colorScheme.visualCollectionBackground())
        .articleModifier(contentPadding = PaddingValues(16.dp)) { onArticleClick(article) }

    Column(modifier = bgClickModifier) {
        // Copying media into a local lets the null check smart-cast it for the MediaRenderer call.
        val media = article.media
        if (media != null) {
            // Only this renderer passes player, selection and the video, gallery and image
            // callbacks through. The media is clipped to 8dp rounded corners inside the padded
            // card.
            MediaRenderer(
                media = media,
                modifier = Modifier.clip(shape = RoundedCornerShape(8.dp)),
                player = player,
                isSelected = isSelected,
                onVideoClick = onVideoClick,
                onGalleryButtonClick = onGalleryButtonClick,
                onClickedImage = onClickedImage
            )
            Space(height = 16.dp)
        }
        // labels is read into a local for the same smart-cast reason, and the bar shows only when
        // it has items.
        val labels = article.labels
        if (labels != null) {
            if (labels.items.isNotEmpty()) {
                LabelsBar(labels = labels)
                Space(height = 8.dp)
            }
        }
        Headline(text = article.headline, testTag = "VisualCollectionCard")
        TgamByline(bylines = article.byline)
        Space(height = 8.dp)
        // Pushes the tools bar to the bottom of the card
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        // The tools bar routes its article tap to onSummaryClick, while the surrounding card
        // routes to onArticleClick.
        StoryToolsBar(
            tools = article.tools,
            readTime = article.readTime,
            articleId = article.uuid,
            onArticleClick = { onSummaryClick(article) },
            onMoreClick = { onMoreClick(article) },
            content = content
        )
    }
}

/**
 * Places a text column and a thumbnail side by side, with the tools bar running full width
 * underneath. The whole cell opens the article through articleModifier.
 */
@Composable
private fun ThumbnailArticle(
    data: Article.Thumbnail,
    modifier: Modifier = Modifier,
    onArticleClick: (Article.Thumbnail) -> Unit,
    onSummaryClick: (Article.Thumbnail) -> Unit,
    onMoreClick: (Article.Thumbnail) -> Unit,
    content: ArticleToolsDropDownContent? = null
) {
    val articleMod = modifier.articleModifier {
        onArticleClick(data)
    }
    Column(modifier = articleMod) {
        Row(modifier = Modifier) {
            // As the only weighted child, this column takes all the width left after the spacer
            // and thumbnail, whatever the weight value. Example: a 360dp row minus 32dp of padding
            // leaves 328dp, and after 8dp of space and the 100dp thumbnail the text gets 220dp.
            Column(modifier = Modifier.weight(0.6f)) {
                data.labels?.let { labels ->
                    if (labels.items.isNotEmpty()) {
                        LabelsBar(labels = labels)
                        Space(height = 8.dp)
                    }
                }
                Headline(text = data.headline, testTag = "ThumbnailArticle", modifier = Modifier)
                TgamByline(bylines = data.byline)
            }
            Space(width = 8.dp)
            // thumbnailModifier fixes the thumbnail at 100dp wide, so the text column absorbs
            // every width change.
            MediaRenderer(media = data.media, modifier = Modifier.thumbnailModifier())
        }
        StoryToolsBar(
            tools = data.tools, readTime = data.readTime,
            articleId = data.uuid, onArticleClick = {
                onSummaryClick(data)
            }, onMoreClick = {
                onMoreClick(data)
            }, content = content
        )
    }
}
