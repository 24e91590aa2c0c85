/*
 * Renders a swipeable image gallery with a page-number tag over each image, a dot indicator, and a
 * title and caption that follow the current page. The pager state is created here, and its current
 * page drives the per-page lookups of title, caption and credit shown below the images. The
 * caption joins its text with an upper-cased credit and shortens long text until its read-more
 * callback sets a shared expanded flag. Side buttons and the read-more action report fixed strings
 * through onAction before they act. In inspection mode the text lookups read the first image
 * instead of the pager.
 */
package app.gallery

import android.content.Context
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.telravex.android.domain.model.accelerator.Article
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import accelerator2.ArticleImage
import navigation.openImageViewer
import textutil.hasText
import theme.CaptionTextDark
import theme.GalleryAccentDark
import theme.TagTextDark
import theme.captionStyle
import theme.captionText
import theme.galleryAccent
import theme.galleryBackground
import theme.galleryBackgroundDark
import theme.imageBackground
import theme.imagePlaceholder
import theme.titleStyle
import ui.ImageStyle
import ui.LocalDarkTheme
import ui.LocalImageStyle
import ui.onTap
import widgets.AppText
import widgets.Gap
import widgets.ReadMoreButton

/**
 * Each page opens the image viewer on tap with its URL, passing an empty string when the image has
 * no caption. fullTextPanelVisible only seeds the saved tag visibility, so later changes to the
 * argument do not reach an existing composition.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaGallery(
    gallery: List<Article.Media.Image>,
    aspectRatio: Float,
    fullTextPanelVisible: Boolean,
    sideControlsVisible: Boolean,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    isDarkTheme: Boolean = LocalDarkTheme.current,
    context: Context = LocalContext.current,
    onAction: (String) -> Unit = {}
) {
    // Returning before any remember call means the pager is never created with zero pages. Every
    // later gallery[...] lookup relies on there being at least one item.
    if (gallery.isEmpty()) return

    // The page count is read through a lambda, so it follows gallery.size when the composable
    // recomposes.
    val galleryPagerState: PagerState = rememberPagerState(pageCount = { gallery.size })
    val scope: CoroutineScope = rememberCoroutineScope()
    // The value is kept across configuration changes, and the argument is read only when the state
    // is first created.
    var isFullTextPanelVisible by rememberSaveable { mutableStateOf(fullTextPanelVisible) }
    // One flag serves every page, so once the reader expands a caption, captions on all pages show
    // in full; nothing in the code shown sets it back to false.
    var galleryItemCaptionClicked by rememberSaveable { mutableStateOf(false) }

    // Hides the page tag two seconds after a swipe starts
    LaunchedEffect(galleryPagerState.isScrollInProgress) {
        // The effect restarts whenever scrolling starts or stops. Only the start of a scroll,
        // while the tag is still shown, schedules the hide.
        if (galleryPagerState.isScrollInProgress && isFullTextPanelVisible) {
            // The delay runs in the composition scope rather than the effect's own scope.
            // Restarting the effect when the swipe ends therefore does not cancel it, and the tag
            // fades two seconds after the swipe began even if the swipe is already over.
            scope.launch {
                delay(2000)
                isFullTextPanelVisible = false
            }
        }
    }

    Column(
        modifier = modifier
            .background(
                if (isDarkTheme) MaterialTheme.colors.galleryBackgroundDark
                else MaterialTheme.colors.galleryBackground
            )
            .padding(contentPadding)
    ) {
        Box(modifier = Modifier.clip(RoundedCornerShape(8.dp))) {
            HorizontalPager(
                state = galleryPagerState,
                modifier = Modifier.onTap {},
                key = { it }
            ) { index ->
                val galleryItem = gallery[index]

                // Each page keeps the caller's aspect ratio; with a ratio of 1.5 and a width of
                // 300 dp, the page is 200 dp tall.
                Box(
                    modifier = Modifier
                        .aspectRatio(aspectRatio)
                        .onTap { openImageViewer(context, galleryItem.url, galleryItem.caption ?: "") }
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.imageBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        // ArticleImage gets its placeholder color through LocalImageStyle, not
                        // through a parameter.
                        CompositionLocalProvider(
                            LocalImageStyle provides ImageStyle(MaterialTheme.colors.imagePlaceholder)
                        ) {
                            ArticleImage(galleryItem, Modifier)
                        }
                    }

                    // The tag is stacked over the image in the same Box and reads one shared flag,
                    // so all pages show or hide it together.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = isFullTextPanelVisible,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // The position is 1-based: the page at index 0 of five images reads "1/5".
                        GalleryItemTag(
                            index = index + 1,
                            count = gallery.size,
                            modifier = Modifier.padding(start = 8.dp, top = 8.dp)
                        )
                    }
                }
            }
        }

        // A single image gets no indicator.
        if (gallery.size > 1) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                PagerIndicator(galleryPagerState)
            }
        }

        // The title and caption are looked up for the pager's current page, so the text switches
        // as soon as that page changes during a swipe.
        val title = getTitle(galleryPagerState, gallery)

        if (!title.isBlank()) {
            AppText(
                text = title,
                style = MaterialTheme.typography.titleStyle,
                color = if (isDarkTheme) GalleryAccentDark else MaterialTheme.colors.galleryAccent,
                modifier = Modifier.padding(top = 16.dp)
            )
        }

        val (caption, credit) = getCaptionAndCredit(galleryPagerState, gallery)

        if (hasText(caption) || hasText(credit)) {

            // Without a title, the caption still gets an 8 dp gap below the images, in addition to
            // its own 8 dp top padding.
            if (title.isBlank()) {
                Gap(
                    height = 8.dp
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the caption take whatever width the side buttons leave.
                GalleryItemCaption(
                    caption = caption ?: "",
                    credit = credit ?: "",
                    expanded = galleryItemCaptionClicked,
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 8.dp),
                    onFullTextClick = {
                        galleryItemCaptionClicked = true
                        onAction("Full Text")
                    }
                )

                if (sideControlsVisible) {
                    Gap(
                        width = 8.dp
                    )

                    // The buttons receive the last index rather than the size; for three images,
                    // count is 2.
                    SideControlButtons(
                        position = galleryPagerState.currentPage,
                        count = gallery.lastIndex,
                        onLeftClick = {
                            onAction("Previous")
                            scope.launch {
                                // The page is read when the click is handled. On the first page
                                // the bounds check stops any scroll, although "Previous" has
                                // already been reported.
                                val currentPage = galleryPagerState.currentPage
                                if (currentPage > 0)
                                    galleryPagerState.animateScrollToPage(currentPage - 1)
                            }
                        },
                        onRightClick = {
                            onAction("Next")
                            scope.launch {
                                val currentPage = galleryPagerState.currentPage
                                // The same check stops at gallery.lastIndex, while "Next" is still
                                // reported through onAction.
                                if (currentPage < gallery.lastIndex)
                                    galleryPagerState.animateScrollToPage(currentPage + 1)
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws a 24 dp pill filled with the accent color at half opacity. In the light theme, the text
 * uses the gallery background color.
 */
@Composable
private fun GalleryItemTag(
    index: Int,
    count: Int,
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = LocalDarkTheme.current
) {
    val tagBackground = if (isDarkTheme) GalleryAccentDark.copy(alpha = 0.5f)
    else MaterialTheme.colors.galleryAccent.copy(alpha = 0.5f)

    Box(
        modifier = modifier
            .height(24.dp)
            .clip(RoundedCornerShape(100.dp))
            .background(tagBackground, RoundedCornerShape(100.dp)),
        contentAlignment = Alignment.Center
    ) {
        AppText(
            text = "$index/$count",
            style = MaterialTheme.typography.captionStyle,
            color = if (isDarkTheme) TagTextDark else MaterialTheme.colors.galleryBackground,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
        )
    }
}

/**
 * Merges caption and credit into one text and emits nothing when both are blank.
 */
@Composable
private fun GalleryItemCaption(
    caption: String,
    credit: String,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = LocalDarkTheme.current,
    onFullTextClick: () -> Unit
) {
    val builder = StringBuilder()
    if (!caption.isBlank()) {
        builder.append(caption)
    }
    if (!credit.isBlank()) {
        // The credit follows a space and is upper-cased: caption "Harbor at dusk" with credit
        // "photo: staff" gives "Harbor at dusk PHOTO: STAFF".
        builder.append(" ")
        builder.append(credit.uppercase())
    }
    val text = builder.toString()

    // The length check counts the credit too. A 190-character caption with a 20-character credit
    // makes 211 characters, so the first 200 are shown with "..." followed by the read-more
    // button.
    if (!text.isBlank()) {
        // Long captions are cut to 200 characters until the full text is requested
        if (text.length > 200 && !expanded) {
            Column(modifier = modifier) {
                AppText(
                    text = text.substring(0, 200) + "...",
                    style = MaterialTheme.typography.captionStyle,
                    color = if (isDarkTheme) CaptionTextDark else MaterialTheme.colors.captionText,
                    modifier = Modifier
                )
                Gap(
                    height = 8.dp
                )
                ReadMoreButton(onClick = onFullTextClick)
            }
        } else {
            AppText(
                text = text,
                style = MaterialTheme.typography.captionStyle,
                color = if (isDarkTheme) CaptionTextDark else MaterialTheme.colors.captionText,
                modifier = modifier
            )
        }
    }
}

/**
 * Both values are returned nullable, as stored on the image, and the caller substitutes empty
 * strings.
 */
@Composable
private fun getCaptionAndCredit(
    pagerState: PagerState,
    gallery: List<Article.Media.Image>
): Pair<String?, String?> =
    if (LocalInspectionMode.current) {
        // Previews have no live pager to follow, so the first image's text is shown.
        Pair(gallery[0].caption, gallery[0].credit)
    } else {
        // Keyed on currentPage, the pair is rebuilt only when the page changes.
        remember(pagerState.currentPage) {
            Pair(gallery[pagerState.currentPage].caption, gallery[pagerState.currentPage].credit)
        }
    }

/**
 * Does the same per-page lookup as getCaptionAndCredit. A missing title becomes an empty string,
 * which the caller treats as no title.
 */
@Composable
private fun getTitle(pagerState: PagerState, gallery: List<Article.Media.Image>): String =
    if (LocalInspectionMode.current) {
        gallery[0].title ?: ""
    } else {
        remember(pagerState.currentPage) {
            gallery[pagerState.currentPage].title ?: ""
        }
    }
