/*
 * Builds sample article models for previews and tests, from small parts such as bylines, labels,
 * headlines, deks, images and tools up to whole articles of each display kind and a list-item
 * model. The small builders serve as default arguments of the larger ones, so a whole-article
 * builder called with no arguments assembles a complete model, and any part can be replaced by
 * passing it. Headline text defaults to a random pick from a fixed list, so two calls can differ
 * unless text is passed. The list-item model also stamps the current time. BottomSheetPreview is
 * the only composable, and it shows given content in a bottom sheet that starts expanded.
 */
package app.article.mapper

import androidx.compose.runtime.Composable
import app.util.ContentUtils
import bottomsheet.SheetValue
import bottomsheet.rememberModalBottomSheetState
import callback.ArticleWithTwoParamsCallback
import com.telravex.android.domain.model.ArticleAccessLevelTypes
import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import com.telravex.android.domain.model.ArticleListItemImageModel
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import com.telravex.android.domain.model.ArticlePodcast
import com.telravex.android.domain.model.LabelStyle
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.DisplayType
import java.util.Date
import random.Randoms
import ui.compose.common.BottomSheetDialog

/**
 * Both authors get the same text, so the byline repeats one name twice, and neither author has a
 * url.
 */
internal fun createBylineTwoAuthors(
    text: String = "Jordan Avery",
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Byline = Article.Byline(
    listOf(
        Article.Author(text),
        Article.Author(text),
    ),
    contentAlignment
)

/**
 * Same shape as createBylineTwoAuthors, but each author also carries the fixed url string.
 */
internal fun createBylineTwoAuthorsWithUrl(
    text: String = "Jordan Avery",
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Byline = Article.Byline(
    listOf(
        Article.Author(text, url = "some url"),
        Article.Author(text, url = "some url"),
    ),
    contentAlignment
)

/**
 * One author with no url. It is not used as a default by the article builders in this file.
 */
internal fun createBylineOneAuthor(
    text: String = "Jordan Avery",
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Byline = Article.Byline(
    listOf(Article.Author(text)),
    contentAlignment
)

/**
 * One author with a url. It is the default byline of createNoMediaArticle.
 */
internal fun createBylineOneAuthorWithUrl(
    text: String = "Jordan Avery",
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Byline = Article.Byline(
    listOf(Article.Author(text, url = "some url")),
    contentAlignment
)

/**
 * Three identical authors without urls. It is the default byline of createSingleStoryArticle and
 * createStandardArticle.
 */
internal fun createBylineThreeAuthors(
    text: String = "Jordan Avery",
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Byline = Article.Byline(
    listOf(
        Article.Author(text),
        Article.Author(text),
        Article.Author(text),
    ),
    contentAlignment
)


/**
 * Three identical authors, each with the fixed url string.
 */
internal fun createBylineThreeAuthorsWithUrl(
    text: String = "Jordan Avery",
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Byline = Article.Byline(
    listOf(
        Article.Author(text, url = "some url"),
        Article.Author(text, url = "some url"),
        Article.Author(text, url = "some url"),
    ),
    contentAlignment
)

/**
 * Builds the list-item label type, not Article.Labels.LabelItem. It is meant for the label
 * parameter of createArticleModel, and its style defaults to KICKER.
 */
internal fun createArticleLabel(
    text: String = "Opinion",
    style: LabelStyle = LabelStyle.KICKER,
): ArticleListItem.ArticleLabel = ArticleListItem.ArticleLabel(
    text = text,
    style = style,
)

/**
 * The style is fixed to BREAKING, and only the text can vary.
 */
internal fun createBreakingLabel(
    text: String = "Breaking",
): Article.Labels.LabelItem = Article.Labels.LabelItem(
    text = text,
    style = LabelStyle.BREAKING
)

/**
 * Builds a list-item model. By default it has no label and an image with ratio 1.5 placed Right.
 * Passing null for model gives an item without an image. Both author dates and lastModifiedDate
 * are read at call time, so two calls produce different timestamps and compare unequal.
 */
internal fun createArticleModel(
    label: ArticleListItem.ArticleLabel? = null,
    model: ArticleListItemImageModel? = ArticleListItemImageModel(
        "https://images.example/photos/TXWGEVLKNJDV3EUMYGLD2XMIYA.JPG",
        null,
        1.5f,
        ArticleListItemImagePlacement.Right
    )
): ArticleListItem.ArticleModel = ArticleListItem.ArticleModel(
    id = "",
    headLine = "Headline: Two Canadians among a group of people stranded by rock slides in a gorge, firefighters say, as rescue efforts continue",
    text = "Content: Two Canadians among a group of people stranded by rock slides in a gorge, firefighters say, as rescue efforts continue",
    author = ArticleListItemAuthor(
        displayName = "Author: Casey Morgan",
        lastModifiedDate = Date(),
        accessLevel = ArticleAccessLevelTypes.PaidOnly,
        lastModifiedTs = Date()
    ),
    deck = "https://images.example/photos/TXWGEVLKNJDV3EUMYGLD2XMIYA.JPG",
    caption = "Caption: Canada",
    imageBottomCaptionObject = null,
    lastModifiedDate = System.currentTimeMillis(),
    image = model,
    performAnimationType = null,
    isPressed = false,
    articlePressData = null,
    label = label
)

/**
 * Shows the given content inside BottomSheetDialog with a sheet state that starts Expanded, so the
 * preview renders the sheet already open. The onOpen and onClose handlers do nothing.
 */
@Composable
fun BottomSheetPreview(
    title: String? = null,
    skipHalfExpanded: Boolean = false,
    content: ArticleWithTwoParamsCallback
) {
    // The sheet state is created through rememberModalBottomSheetState inside the composable, with
    // Expanded as its starting value.
    val sheetState = rememberModalBottomSheetState(
        initialValue = SheetValue.Expanded
    )

    BottomSheetDialog(
        title = title,
        skipHalfExpanded = skipHalfExpanded,
        sheetState = sheetState,
        onOpen = { },
        onClose = { },
        content = content
    )

}

/**
 * contentStyle has no default and must always be passed. The default text is evaluated on each
 * call, so every call without text draws a new random headline.
 */
internal fun createHeadline(
    text: String = randomHeadline(),
    contentStyle: ContentStyle,
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Headline = Article.Headline(
    text = text,
    style = contentStyle,
    alignment = contentAlignment
)

/**
 * Pool of twelve texts read only by randomHeadline. Adding or removing entries changes which texts
 * can appear in generated headlines.
 */
private val sampleHeadlines = listOf(
    "BC Greens agree to support NDP, bolstering the government’s razor-thin majority",
    "Carney pledges new submarines more icebreakers pay-raises for Armed Forces",
    "Making waves: Vancouver company’s all-electric tugboats can really change everything",
    "Donald Trump’s election is a crisis like no other",
    "B.C. lifts two interprovincial trade restrictions ahead of expected U.S. tariffs",
    "Novocaine leads numbingly slow weekend at domestic box office",
    "Toronto music-world drama We Forgot to Break Up is its own kind of broken social scene",
    "Music-world cult comedy Opus doesn’t exactly earn a standing ovation",
    "As Canada moves to a two-party system, the Conservatives need new strategies",
    "Tramell Tillman on Severance, power and the smiles we perform",
    "Canadian director Emma Higgins pulls back the pop-star curtain in dark SXSW thriller Sweetness",
    "Steven Soderbergh’s twisty spy thriller Black Bag is filled with sex, lies and encrypted videotape"
)

/**
 * The value from nextIndex is used directly as a list index, so it has to fall within 0 until
 * sampleHeadlines.size. Anything outside that range makes the list lookup throw
 * IndexOutOfBoundsException.
 */
private fun randomHeadline(): String = sampleHeadlines[Randoms.Default.nextIndex(sampleHeadlines.size)]

/**
 * The dek has text and alignment only, with no style. Its default text matches the first entry of
 * sampleHeadlines.
 */
internal fun createDek(
    text: String = "BC Greens agree to support NDP, bolstering the government’s razor-thin majority",
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Dek = Article.Dek(
    text = text,
    alignment = contentAlignment
)

/**
 * TOPIC style is fixed. This label comes first in the default labels of createSingleStoryArticle.
 */
internal fun createTopicLabel(
    text: String = "Canada",
): Article.Labels.LabelItem = Article.Labels.LabelItem(
    text = text,
    style = LabelStyle.TOPIC
)

/**
 * CONTENT style is fixed, and only the text can be changed.
 */
internal fun createContentLabel(
    text: String = "Opinion",
): Article.Labels.LabelItem = Article.Labels.LabelItem(
    text = text,
    style = LabelStyle.CONTENT
)

/**
 * MEDIA style is fixed, and only the text can be changed.
 */
internal fun createMediaLabel(
    text: String = "Media",
): Article.Labels.LabelItem = Article.Labels.LabelItem(
    text = text,
    style = LabelStyle.MEDIA
)

/**
 * LIVE style is fixed. None of the article builders here use it by default.
 */
internal fun createLiveLabel(
    text: String = "Live now",
): Article.Labels.LabelItem = Article.Labels.LabelItem(
    text = text,
    style = LabelStyle.LIVE
)


/**
 * Items keep the order they are passed in. For example, createSingleStoryArticle passes topic,
 * media, content and breaking, and the list holds them in that order. With no arguments, items is
 * an empty list.
 */
internal fun createLabels(
    vararg labelItems: Article.Labels.LabelItem = arrayOf(),
    contentAlignment: ContentAlignment = ContentAlignment.Left
): Article.Labels = Article.Labels(
    items = labelItems.asList(),
    alignment = contentAlignment
)

/**
 * Ratio is always 1f here. Use createImageWithRatio to set ratio, credit or altText.
 */
internal fun createImage(
    url: String = "www.image.url",
    caption: String? = null
): Article.Media.Image = Article.Media.Image(
    caption = caption,
    url = url,
    ratio = 1f
)

/**
 * Ratio defaults to 1.5. This is the default media of createStandardArticle, while
 * createSingleStoryArticle calls it with 1f.
 */
internal fun createImageWithRatio(
    url: String = "www.image.url",
    ratio: Float = 1.5f,
    caption: String? = null,
    credit: String? = null,
    altText: String? = null,
): Article.Media.Image = Article.Media.Image(
    url = url,
    ratio = ratio,
    caption = caption,
    credit = credit,
    altText = altText
)

/**
 * Share and comment controls are both on by default. createHammerHeadline replaces only the
 * alignment of whatever tools it receives.
 */
internal fun createTools(
    showShare: Boolean = true,
    showComment: Boolean = true,
    contentAlignment: ContentAlignment = ContentAlignment.Left,
): Article.Tools = Article.Tools(
    showShare = showShare,
    showComment = showComment,
    alignment = contentAlignment
)

/**
 * sponsor is always null and hideComments always false, whatever arguments are passed. The dek is
 * absent unless one is given, and the headline uses style PB_8.
 */
internal fun createNoMediaArticle(
    id: String = "CBNLNK",
    uuid: String = "randomUuid",
    url: String? = "article.url.com",
    slug: String? = "paid",
    timestamp: Long = 0,
    labels: Article.Labels = createLabels(),
    headline: Article.Headline = createHeadline(contentStyle = ContentStyle.PB_8),
    byline: Article.Byline? = createBylineOneAuthorWithUrl(),
    tools: Article.Tools = createTools(),
    dek: Article.Dek? = null,
    readTime: String? = "3 min read",
    section: String? = null,
    audio: ArticleAudio? = null,
    podcast: ArticlePodcast? = null
): Article.NoMedia = Article.NoMedia(
    id = id,
    cmsId = uuid,
    url = url,
    urlKey = slug,
    readTime = readTime,
    date = timestamp,
    labels = labels,
    headline = headline,
    byline = byline,
    section = section,
    audio = audio,
    podcast = podcast,
    sponsor = null,
    hideComments = false,
    dek = dek,
    tools = tools
)

/**
 * isFeatured has no default and must be passed. The dek is always createDek() and cannot be
 * overridden. The default labels hold all four styled items, in the order passed to createLabels.
 */
internal fun createSingleStoryArticle(
    isFeatured: Boolean,
    id: String = "CBNLNK",
    uuid: String = "randomUuid",
    url: String? = "article.url.com",
    slug: String? = "paid",
    timestamp: Long = 0,

    labels: Article.Labels = createLabels(
        createTopicLabel(),
        createMediaLabel(),
        createContentLabel(),
        createBreakingLabel()
    ),
    headline: Article.Headline = createHeadline(contentStyle = ContentStyle.PB_7),
    byline: Article.Byline? = createBylineThreeAuthors(),
    image: Article.Media.Image = createImageWithRatio(ratio = 1f),
    readTime: String? = "3 min read",
    section: String? = null,
    audio: ArticleAudio? = null,
    podcast: ArticlePodcast? = null,
): Article.SingleStory = Article.SingleStory(
    id = id,
    cmsId = uuid,
    url = url,
    urlKey = slug,
    readTime = readTime,
    date = timestamp,
    labels = labels,
    headline = headline,
    byline = byline,
    section = section,
    image = image,
    audio = audio,
    podcast = podcast,
    sponsor = null,
    hideComments = false,
    dek = createDek(),
    isFeatured = isFeatured
)

/**
 * Forces center alignment onto the dek, the headline and the tools, whatever alignment the caller
 * gives. The headline style is looked up from displayType and hasMedia. hasMedia only affects that
 * style, because the result has no media field.
 */
internal fun createHammerHeadline(
    id: String = "CBNLNK",
    uuid: String = "randomUuid",
    url: String? = "article.url.com",
    slug: String? = "paid",
    timestamp: Long = 0,
    labels: Article.Labels? = null,
    headlineText: String = "Federal election 2021 live updates: Liberals project to win most seats",
    dekText: String? = "Liberal Party projected to win most seats, though it is not clear whether the Liberals will have a majority of the seats in the House of Commons",
    byline: Article.Byline? = null,
    tools: Article.Tools = createTools(),
    displayType: DisplayType = DisplayType.HammerHeadline1,
    hasMedia: Boolean = false,
    readTime: String? = "3 min read",
    section: String? = null,
    audio: ArticleAudio? = null,
    podcast: ArticlePodcast? = null
): Article.HammerHeadline {
    // This one alignment is applied to the dek, the headline and the tools, so all three always
    // line up centred.
    val alignment = ContentAlignment.Center

    // Only a null dekText leaves the article without a dek. Any string, including an empty one,
    // produces a centred dek.
    val dek = when (dekText) {
        null -> null
        else -> createDek(text = dekText, contentAlignment = alignment)
    }

    // isRelated is always false, so the style is the one for a main story rather than a related
    // story.
    val contentStyle = ContentUtils.contentStyleFor(
        displayType, hasMedia = hasMedia, isRelated = false
    )

    val headline = createHeadline(
        text = headlineText,
        contentStyle = contentStyle,
        contentAlignment = alignment
    )



    // copy keeps showShare and showComment from the passed tools and replaces only the alignment.
    // For example, createTools(contentAlignment = ContentAlignment.Right) still ends up Center.
    val adjustedTools = tools.copy(alignment = alignment)

    // The labels and byline stay null unless they are passed, since the defaults above are null.
    return Article.HammerHeadline(
        id = id,
        cmsId = uuid,
        url = url,
        urlKey = slug,
        readTime = readTime,
        date = timestamp,
        labels = labels,
        headline = headline,
        byline = byline,
        section = section,
        audio = audio,
        podcast = podcast,
        sponsor = null,
        hideComments = false,
        dek = dek,
        tools = adjustedTools,
        displayType = displayType
    )
}

/**
 * The default headline style is computed from isFeatured and hasMedia, which works because
 * defaults can read earlier parameters. Those two flags feed nothing else. The displayType
 * parameter defaults to Standard independently, so isFeatured = true gives a Featured headline
 * style while displayType stays Standard. media defaults to an image even when hasMedia is false.
 */
internal fun createStandardArticle(
    hasMedia: Boolean = false,
    isFeatured: Boolean = false,
    id: String = "CBNLNK",
    uuid: String = "randomUuid",
    url: String? = "article.url.com",
    slug: String? = "paid",
    timestamp: Long = 0,
    labels: Article.Labels = createLabels(),
    headline: Article.Headline = createHeadline(
        contentStyle = ContentUtils.contentStyleFor(
            displayType = if (isFeatured) {
                // Picks the Featured display type only for the style lookup, not for the article's
                // displayType field.
                DisplayType.Featured
            } else {
                DisplayType.Standard
            },
            hasMedia = hasMedia,
            isRelated = false
        )
    ),
    dek: Article.Dek? = createDek(),
    byline: Article.Byline? = createBylineThreeAuthors(),
    tools: Article.Tools = createTools(),
    media: Article.Media? = createImageWithRatio(),
    arrangement: Article.Standard.MediaArrangement = Article.Standard.MediaArrangement.TOP,
    showRelated: Boolean = false,
    hideComments: Boolean = false,
    displayType: DisplayType = DisplayType.Standard,
    relatedStories: List<Article> = emptyList(),
    relatedStoriesTabletDisplayType: Article.Standard.RelatedStoryTabletDisplayType = Article.Standard.RelatedStoryTabletDisplayType.Grid,
    readTime: String? = "3 min read",
    section: String? = null,
    audio: ArticleAudio? = null,
    podcast: ArticlePodcast? = null
): Article.Standard = Article.Standard(
    id = id,
    cmsId = uuid,
    url = url,
    urlKey = slug,
    readTime = readTime,
    date = timestamp,
    labels = labels,
    headline = headline,
    byline = byline,
    section = section,
    media = media,
    audio = audio,
    podcast = podcast,
    sponsor = null,
    dek = dek,
    tools = tools,
    arrangement = arrangement,
    showRelated = showRelated,
    hideComments = hideComments,
    displayType = displayType,
    relatedStories = relatedStories,
    relatedStoriesTabletDisplayType = relatedStoriesTabletDisplayType
)

/**
 * The image is stored in the thumbnail field, and by default it comes from createImage with ratio
 * 1. The byline defaults to two authors with urls.
 */
internal fun createThumbnailArticle(
    id: String = "CBNLNK",
    uuid: String = "randomUuid",
    url: String? = "article.url.com",
    slug: String? = "paid",
    timestamp: Long = 0,
    labels: Article.Labels = createLabels(),
    headline: Article.Headline = createHeadline(contentStyle = ContentStyle.PB_8),
    byline: Article.Byline? = createBylineTwoAuthorsWithUrl(),
    tools: Article.Tools = createTools(),
    image: Article.Media.Image = createImage(),
    readTime: String? = "3 min read",
    section: String? = null,
    audio: ArticleAudio? = null,
    podcast: ArticlePodcast? = null
): Article.Thumbnail = Article.Thumbnail(
    id = id,
    cmsId = uuid,
    url = url,
    urlKey = slug,
    readTime = readTime,
    date = timestamp,
    labels = labels,
    headline = headline,
    byline = byline,
    section = section,
    thumbnail = image,
    audio = audio,
    podcast = podcast,
    sponsor = null,
    hideComments = false,
    tools = tools
)

/**
 * Returns a fixed, minimal HTML document with a single h1, for code that needs an HTML string to
 * load or parse.
 */
internal fun htmlTestPage(): String = "<html><body><h1>A simple HTML test page</h1></body></html>"
