/*
 * Converts a network ArticleResponse into the domain ArticleModel, mainly by turning the loosely
 * typed Gson items array into a typed list of ArticleSection values. toArticleModel is the entry
 * point: it walks items in order and picks one of the JsonObject extension builders for each
 * object by its "type" (and for some types by "mime", "host" or "platforms"). It then copies the
 * scalar response fields across. Nested builders such as toCustomHeader, toLinkList and toByLine
 * call smaller helpers in turn, and the String mappers turn free-text codes into enums with a
 * fixed default. The class keeps no state, so its methods can be called in any order.
 */
package app.article3

import articles.isNotNullOrEmpty
import articles.parseAccessLevel
import articles.parseAuthToken
import articles.parseFocalPoint
import app.mapping.toRecommendedContent
import app.support.orZero
import com.google.gson.JsonObject
import com.telravex.android.data.extensions.getBooleanOrDefault
import com.telravex.android.data.extensions.getBooleanOrNull
import com.telravex.android.data.extensions.getDoubleOrNull
import com.telravex.android.data.extensions.getFloatOrZero
import com.telravex.android.data.extensions.getIntOrNull
import com.telravex.android.data.extensions.getIntOrZero
import com.telravex.android.data.extensions.getLongOrZero
import com.telravex.android.data.extensions.getObjectList
import com.telravex.android.data.extensions.getObjectOrNull
import com.telravex.android.data.extensions.getStringList
import com.telravex.android.data.extensions.getStringOrEmpty
import com.telravex.android.data.extensions.getStringOrNull
import com.telravex.android.data.model.article.ArticlePaywallResponse
import com.telravex.android.data.model.article.ArticleResponse
import com.telravex.android.domain.model.AdditionalProperties
import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticleMime
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticlePaywall
import com.telravex.android.domain.model.ArticlePaywallMode
import com.telravex.android.domain.model.ArticlePodcast
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.ArticleType
import com.telravex.android.domain.model.Author
import com.telravex.android.domain.model.ContentData
import com.telravex.android.domain.model.InstagramContent
import com.telravex.android.domain.model.LabelStyle
import com.telravex.android.domain.model.Omniture
import com.telravex.android.domain.model.TweetContent
import com.telravex.android.domain.model.YoutubeContent

/**
 * Every builder is a public member extension, so callers outside the class can use them only with
 * an ArticleMapper2 instance in scope, for example inside with(mapper) { }.
 */
class ArticleMapper2 : ArticleMapper {

    /**
     * Returns null only for a null response; otherwise it always builds a model, using empty lists
     * when items, images, recommendations or authors are absent.
     */
    override fun toArticleModel(response: ArticleResponse?): ArticleModel? {
        if (response == null) return null
        val websiteUrl = response.webview
        // Folds into one mutable list so section order follows the items array; a type or mime not
        // handled below is only logged with println and adds nothing, so items [kicker, unknown,
        // title] yield [Kicker, Title].
        val sections = response.items?.map { it.asJsonObject }?.fold(mutableListOf<ArticleSection>()) { sections, obj ->
            when (obj.get("type").getStringOrEmpty()) {
                "kicker" -> sections.add(obj.toKicker())
                "title" -> sections.add(obj.toTitle())
                "gallery" -> sections.add(obj.toGallery())
                "sanitized_html" -> when (obj.get("mime").getStringOrEmpty()) {
                    "text/plain" -> sections.add(obj.toParagraph())
                    "text/list" -> sections.add(obj.toListParagraph())
                    "text/html" -> sections.add(obj.toHtmlParagraph())
                    else -> println("PARAGRAPH else ${obj.get("mime")}")
                }
                "html" -> sections.add(obj.toHtml())
                "list" -> when (obj.get("mime").getStringOrEmpty()) {
                    "text/html" -> sections.add(obj.toHtmlList())
                    else -> println("list else ${obj.get("mime")}")
                }
                "quote" -> {
                    println("subType else ${(obj.get("subtype").getStringOrEmpty())}")
                    sections.add(obj.toQuote())
                }
                "pull_quote" -> sections.add(obj.toPullQuote())
                "byline" -> sections.add(obj.toByLine())
                "custom_embed" -> {
                    // Custom embeds are kept only when their platforms list names phone or tablet;
                    // an embed whose platforms are ["web"] alone adds no section.
                    val platforms = obj.get("platforms").getStringList()
                    if (platforms.contains("phone") || platforms.contains("tablet")) {
                        sections.add(obj.toCustomEmbed())
                    }
                }
                "video" -> when (obj.get("host").getStringOrEmpty()) {
                    "youtube" -> sections.add(obj.toYoutube())
                    else -> sections.add(obj.toVideo())
                }
                "audio" -> sections.add(obj.toAudio())
                "tweet" -> sections.add(obj.toTweet())
                "instagram" -> sections.add(obj.toInstagram())
                "image" -> sections.add(obj.toImage())
                "date" -> sections.add(obj.toDate(response.published))
                "link_list" -> {
                    // Same phone-or-tablet filter as custom_embed, applied to link lists.
                    val platforms = obj.get("platforms").getStringList()
                    if (platforms.contains("phone") || platforms.contains("tablet")) {
                        sections.add(obj.toLinkList())
                    }
                }
                "author_info" -> sections.add(obj.toAuthorInfo())
                "numeric_rating" -> sections.add(obj.toNumericRating())
                else -> println("type else ${obj.get("type")}")
            }
            // Each fold step must hand back the accumulator, because the branches above only
            // mutate it.
            sections
        }

        // Top-level images use the same toImage builder as image sections and keep only entries
        // typed "image"; a null images array gives null here and an empty list in the model.
        val images = response.images?.map { it.asJsonObject }?.fold(mutableListOf<ArticleSection.Image>()) { images, obj ->
            when (obj.get("type").asString) {
                "image" -> images.add(obj.toImage())
                else -> println("type else ${obj.get("type")}")
            }
            images
        }

        // Omniture is rebuilt field by field and stays null when the response has none;
        // additionalProperties likewise stays null instead of becoming an empty object.
        val omniture = response.omniture?.let { omniture ->
            Omniture(
                channel = omniture.channel,
                contentAuthor = omniture.contentAuthor,
                contentSource = omniture.contentSource,
                contentType = omniture.contentType,
                contentCode = omniture.contentCode,
                additionalProperties = omniture.additionalProperties?.let {
                    AdditionalProperties(it.directory, it.keywords)
                },
                numberOfChars = omniture.numberOfChars
            )
        }

        val tags = response.tags

        val view = response.label
        val blurb = response.blurb

        val headline = response.title
        val url = response.publishedurl
        val adProperties = response.adProperties

        // The access level is passed to the model twice, once parsed by parseAccessLevel and once
        // as the raw string.
        val accessLevel = response.accessLevel.parseAccessLevel()
        val accessLevelString = response.accessLevel

        // toPaywall accepts a null receiver, so the model always receives an ArticlePaywall here.
        val paywall = response.paywall.toPaywall()

        val content = response.contenturl
        val share = response.shareurl
        val canonicalUrl = response.canonicalurl
        val id = response.id
        val articleType = response.type.toArticleType()

        // Repeats two omniture fields, but uses empty strings where omniture or the field is
        // missing, unlike the nullable copies inside Omniture.
        val data = ContentData(
                contentSource = response.omniture?.contentSource.orEmpty(),
                contentType = response.omniture?.contentType.orEmpty()
        )

        // An ArticlePodcast is created even when podcastEpisode is null, in which case every field
        // is null; podcast == null therefore cannot tell a non-podcast article apart.
        val podcast = ArticlePodcast(
                id = response.podcastEpisode?.id,
                podcastTitle = response.podcastEpisode?.podcastTitle,
                episodeTitle = response.podcastEpisode?.episodeTitle,
                audioFileUrl = response.podcastEpisode?.audioFileUrl,
                description = response.podcastEpisode?.description,
                longDescription = response.podcastEpisode?.longDescription,
                duration = response.podcastEpisode?.duration,
                seasonNumber = response.podcastEpisode?.seasonNumber,
                episodeCount = response.podcastEpisode?.episodeCount,
                episodeNumber = response.podcastEpisode?.episodeNumber,
                podcastExternalLinks = response.podcastEpisode?.podcastExternalLinks?.let{
                    ArticlePodcast.PodcastExternalLinks(
                            apple = it.apple,
                            amazon = it.amazon,
                            iHeart = it.iHeart,
                            pocketCasts = it.pocketCasts,
                            rss = it.rss,
                            spotify = it.spotify,
                            youTube = it.youTube
                    )
                },
                podcastId = response.podcastEpisode?.podcastId,
                podcastImageUrl = response.podcastEpisode?.podcastImageUrl,
                publishedDate = response.podcastEpisode?.publishedDate,
                createdAt = response.podcastEpisode?.createdAt,
                updateDate = response.podcastEpisode?.updateDate,
        )
        val published = response.published
        val firstPublished = response.firstPublished
        val lmt = response.lmt
        val showComments = response.showComments
        // Each recommendation goes through toRecommendedContent; an absent list becomes an empty
        // one.
        val apiRecommendedContents = response.apiRecommendedContents?.map {
            it.toRecommendedContent()
        } ?: listOf()

        // Audio exists only when audioFile is non-null; duration and image are passed on as they
        // are and may be null.
        val audio = response.audioFile?.let { ArticleAudio(it, response.audioDuration, response.audioImage) }
        val credit = response.credit
        // Top-level authors read only name, beat and photo, leaving placeLine at its default,
        // unlike authors built by toAuthor inside bylines.
        val authors = response.authors?.map { it.asJsonObject }?.map {
            Author(
                name = it.get("name").getStringOrNull(),
                beat = it.get("beat").getStringOrNull(),
                photo = it.get("photo").getStringOrNull()
            )
        } ?: listOf()
        // Arguments are positional, so this order must follow the ArticleModel constructor
        // exactly; swapping two values of the same type, such as url and content, would still
        // compile.
        return ArticleModel(
            websiteUrl,
            sections ?: listOf(),
            images ?: listOf(),
            headline,
            url,
            content,
            share,
            accessLevelString,
            adProperties,
            paywall,
            accessLevel,
            omniture,
            tags,
            id,
            canonicalUrl,
            articleType,
            data,
            podcast,
            published,
            firstPublished,
            lmt,
            showComments,
            apiRecommendedContents,
            audio,
            view,
            authors,
            blurb,
            credit
        )
    }

    /**
     * Any type other than article, gallery or video, including null, maps to null.
     */
    fun String?.toArticleType(): ArticleType? {
        return when(this) {
            "article" -> ArticleType.Article
            "gallery" -> ArticleType.Gallery
            "video" -> ArticleType.Video
            else -> null
        }
    }

    /**
     * Forced wins over Enabled: forceDisplay true with api.enabled false still gives Forced, and a
     * null receiver gives Disabled with contentId, pageType and section all empty strings.
     */
    fun ArticlePaywallResponse?.toPaywall(): ArticlePaywall {

        // Comparing with == true turns a null anywhere in the chain into false.
        val forceDisplay = this?.forceDisplay == true
        val enabled = this?.api?.enabled == true
        val contentId = this?.api?.params?.contentId.orEmpty()
        val pageType = this?.api?.params?.pageType.orEmpty()
        val section = this?.api?.params?.section.orEmpty()
        val mode = when {
            forceDisplay -> ArticlePaywallMode.Forced
            enabled -> ArticlePaywallMode.Enabled
            else -> ArticlePaywallMode.Disabled
        }
        return ArticlePaywall(mode, contentId, pageType, section)
    }



    /**
     * Only the "alert" style is singled out; null or any other style gives the plain kicker style.
     */
    fun JsonObject.toKicker() =
        ArticleSection.Kicker(
            content = get("content").getStringOrEmpty(),
            style = when (get("style").getStringOrNull()) {
                "alert" -> LabelStyle.ALERT
                else -> LabelStyle.KICKER
            }
        )

    /**
     * The mime goes through toMime, so only "text/html" marks the title as HTML.
     */
    fun JsonObject.toTitle() =
        ArticleSection.Title(
            content = get("content").getStringOrEmpty(),
            kicker = get("kicker").getStringOrEmpty(),
            mime = toMime(get("mime").getStringOrEmpty())
        )

    fun JsonObject.toParagraph() =
        ArticleSection.Paragraph(
            content = get("content").getStringOrEmpty()
        )

    fun JsonObject.toHtmlParagraph() =
            ArticleSection.HtmlParagraph(
                    content = get("content").getStringOrEmpty()
            )

    /**
     * Gallery images reuse toImage, so they read the same keys as standalone image sections.
     */
    fun JsonObject.toGallery() =
        ArticleSection.Gallery(
            placement = get("placement").getStringOrEmpty(),
            title = get("title").getStringOrEmpty(),
            images = get("images").getObjectList().map { it.toImage() }
        )

    /**
     * The receiver is nullable, so a missing object still yields an Html section.
     */
    fun JsonObject?.toHtml() =
        ArticleSection.Html(this?.get("content").getStringOrEmpty())

    /**
     * HtmlList and ListParagraph read content the same way, as a string list; toArticleModel picks
     * between them from type and mime.
     */
    fun JsonObject.toHtmlList() =
        ArticleSection.HtmlList(get("content").getStringList())

    fun JsonObject.toListParagraph() =
        ArticleSection.ListParagraph(get("content").getStringList())

    fun JsonObject.toQuote() =
        ArticleSection.Quote(
            content = get("content").getStringOrEmpty(),
            attribution = get("attribution").getStringOrEmpty(),
            mime = toMime(get("mime").getStringOrEmpty())
        )

    /**
     * Nested authors go through toAuthor; location and credit are read with getStringOrNull while
     * the other text fields use getStringOrEmpty.
     */
    fun JsonObject.toByLine() =
        ArticleSection.ByLine(
            content = get("content").getStringOrEmpty(),
            authorImage = get("authorImage").getStringOrEmpty(),
            kicker = get("kicker").getStringOrEmpty(),
            mime = toMime(get("mime").getStringOrEmpty()),
            location = get("location").getStringOrNull(),
            credit = get("credit").getStringOrNull(),
            authors = get("authors").getObjectList().map { it.toAuthor() }
        )

    /**
     * The JSON key is the lowercase "placeline", mapped onto placeLine.
     */
    fun JsonObject.toAuthor() = Author(
        name = get("name").getStringOrNull(),
        beat = get("beat").getStringOrNull(),
        placeLine = get("placeline").getStringOrNull(),
        photo = get("photo").getStringOrNull()
    )

    /**
     * Header and newsletter embeds get their own section types. The header reads config directly,
     * while the newsletter reads embed.config two levels down. When that object is null, or the
     * subtype is anything else, a bare CustomEmbed holding only the subtype is returned, so the
     * section is not lost.
     */
    fun JsonObject.toCustomEmbed(): ArticleSection.CustomEmbed {
        val subtype = get("subtype").asString
        return when (subtype) {
            "custom_header" -> get("config").asJsonObject?.toCustomHeader() ?: ArticleSection.CustomEmbed(subtype)
            "on_article_newsletter" -> get("embed").getObjectOrNull()?.get("config").getObjectOrNull()?.toOnArticleNewsletter() ?: ArticleSection.CustomEmbed(subtype)
            else -> ArticleSection.CustomEmbed(subtype)
        }
    }

    /**
     * Both flags get false as their default, so an absent flag reads as no simple sign-up and no
     * subscription requirement.
     */
    fun JsonObject.toOnArticleNewsletter() =
            ArticleSection.OnArticleNewsletter(
                    description = get("description").getStringOrNull(),
                    frequency = get("frequency").getStringOrNull(),
                    name = get("name").getStringOrNull(),
                    code = get("newsletterCode").getStringOrNull(),
                    sample = get("sample").getStringOrNull(),
                    simpleSignUpArticleBody = get("simpleSignUpArticleBody").getBooleanOrDefault(false),
                    subscriptionRequired = get("subscriptionRequired").getBooleanOrDefault(false)
            )

    /**
     * Builds the header from the embed config and prefers mobile keys for caption, credit, content
     * position, gradient opacity, image and video. Image and video fall back to the desktop key
     * only when the mobile builder returns null, for example when mobileImage has an empty urls
     * object. labelContent and date are always null here.
     */
    fun JsonObject.toCustomHeader() =
        ArticleSection.CustomHeader(
            backgroundColor = get("backgroundColor").getStringOrNull().toBackground(),
            bylines = get("bylines").getObjectList().takeIf { it.isNotEmpty() }?.let { bylines ->
                ArticleSection.ByLine(
                    content = "",
                    authorImage = "",
                    kicker = null,
                    mime = ArticleMime.TextList,
                    location = null,
                    credit = null,
                    authors = bylines.map { it.toAuthor() }
                )
            },
            contentAlignment = get("contentAlignment").getStringOrNull().toContentAlignment(),
            contentColor = get("contentColor").getStringOrNull().toContentColor(),
            correction = get("correction").getStringOrNull(),
            creditLine = get("creditline").getStringOrNull(),
            deck = get("deck").getStringOrNull(),
            headline = get("headline").getStringOrNull(),
            hideCaption = get("hideCaption").getBooleanOrDefault(),
            hideCredit = get("hideCredit").getBooleanOrDefault(),
            labelContent = null,
            labelColor = get("labelColor").getStringOrNull().toLabelStyle(),
            layout = get("layout").getStringOrNull().toLayoutType(),
            location = get("location").getStringOrNull(),
            caption = toCaption(),
            contentPosition = get("mobileContentPosition").getStringOrNull().toContentPosition(),
            credit = toCredit(),
            gradientOpacity = (get("mobileGradientOpacity") ?: get("gradientOpacity")).getIntOrZero(),
            image = get("mobileImage").getObjectOrNull().toHeaderImage() ?: get("image").getObjectOrNull().toHeaderImage(),
            video = get("mobileVideo").getObjectOrNull().toHeaderVideo() ?: get("video").getObjectOrNull().toHeaderVideo(),
            imageSize = get("imageSize").getIntOrNull(),
            date = null,
        )

    /**
     * A null or empty mobileCaption falls back to caption, so mobileCaption "" with caption
     * "Harbour" gives "Harbour".
     */
    fun JsonObject.toCaption(): String? {
        val mobileCaption = get("mobileCaption").getStringOrNull()
        return when {
            mobileCaption.isNotNullOrEmpty() -> mobileCaption
            else -> get("caption").getStringOrNull()
        }
    }

    /**
     * Same mobile-first rule as toCaption, applied to credit.
     */
    fun JsonObject.toCredit(): String? {
        val mobileCredit = get("mobileCredit").getStringOrNull()
        return when {
            mobileCredit.isNotNullOrEmpty() -> mobileCredit
            else -> get("credit").getStringOrNull()
        }
    }

    /**
     * Null and unknown values become LEFT, so "right" or the spelling "center" both give LEFT;
     * only the exact "centre" gives CENTRE.
     */
    fun String?.toContentAlignment() = when(this) {
        "left" -> ArticleSection.CustomHeader.ContentAlignment.LEFT
        "centre" -> ArticleSection.CustomHeader.ContentAlignment.CENTRE
        else -> ArticleSection.CustomHeader.ContentAlignment.LEFT
    }

    /**
     * Null or unrecognised values become LIGHT.
     */
    fun String?.toContentColor() = when(this) {
        "dark" -> ArticleSection.CustomHeader.ContentColor.DARK
        "light" -> ArticleSection.CustomHeader.ContentColor.LIGHT
        else -> ArticleSection.CustomHeader.ContentColor.LIGHT
    }

    /**
     * Null or unrecognised values become BOTTOM, the same as an explicit "bottom".
     */
    fun String?.toContentPosition() = when(this) {
        "top" -> ArticleSection.CustomHeader.ContentPosition.TOP
        "middle" -> ArticleSection.CustomHeader.ContentPosition.MIDDLE
        "bottom" -> ArticleSection.CustomHeader.ContentPosition.BOTTOM
        else -> ArticleSection.CustomHeader.ContentPosition.BOTTOM
    }

    /**
     * Defaults to LIGHT, like toContentColor.
     */
    fun String?.toBackground() = when(this) {
        "dark" -> ArticleSection.CustomHeader.Background.DARK
        "light" -> ArticleSection.CustomHeader.Background.LIGHT
        else -> ArticleSection.CustomHeader.Background.LIGHT
    }

    /**
     * Any label colour other than dark, glass, light and red, including null, becomes LIGHT.
     */
    fun String?.toLabelStyle() = when(this) {
        "dark" -> LabelStyle.DARK
        "glass" -> LabelStyle.GLASS
        "light" -> LabelStyle.LIGHT
        "red" -> LabelStyle.RED
        else -> LabelStyle.LIGHT
    }

    /**
     * Null or unrecognised layouts become VERTICAL_STACK.
     */
    fun String?.toLayoutType() = when(this) {
        "overlay" -> ArticleSection.CustomHeader.LayoutType.OVERLAY
        "vertical_stack" -> ArticleSection.CustomHeader.LayoutType.VERTICAL_STACK
        else -> ArticleSection.CustomHeader.LayoutType.VERTICAL_STACK
    }

    /**
     * A null receiver gives null either through the size check or through this?.let. Only the keys
     * w2000 down to w600 are read, yet every key counts toward the size check, so urls {"w300":
     * "..."} still produces an image.
     */
    fun JsonObject?.toHeaderImage(): ArticleSection.CustomHeaderImage? {
        val urls = this?.get("urls").getObjectOrNull()
        // No image when there are no sized URLs
        return if (urls?.size().orZero() < 1) {
            null
        } else {
            this?.let {
                ArticleSection.CustomHeaderImage(
                    urls = ArticleSection.CustomHeaderImage.Urls(
                        w2000 = urls?.get("w2000").getStringOrNull(),
                        w1500 = urls?.get("w1500").getStringOrNull(),
                        w1200 = urls?.get("w1200").getStringOrNull(),
                        w900 = urls?.get("w900").getStringOrNull(),
                        w600 = urls?.get("w600").getStringOrNull()
                    ),
                    width = it.get("width").getFloatOrZero(),
                    height = it.get("height").getFloatOrZero()
                )
            }
        }
    }

    /**
     * Returns null when the object or its url string is missing. This reads "url", whereas body
     * video sections take their address from "mediaURL".
     */
    fun JsonObject?.toHeaderVideo(): ArticleSection.Video? {
        return this?.get("url").getStringOrNull()?.let {
            ArticleSection.Video(
                url = it,
                imageUrl = this?.get("imageURL").getStringOrEmpty(),
                height = this?.get("imageHeight").getFloatOrZero(),
                width = this?.get("imageWidth").getFloatOrZero(),
                duration = this?.get("duration").getLongOrZero(),
                caption = this?.get("fullcaption").getStringOrEmpty()
            )
        }
    }

    /**
     * Serves image sections, gallery images and the top-level images list; focal points and auth
     * token come from the parseFocalPoint and parseAuthToken extensions called on this object.
     */
    fun JsonObject.toImage() =
        ArticleSection.Image(
            url = get("imageURL").getStringOrEmpty(),
            height = get("imageHeight").getFloatOrZero(),
            width = get("imageWidth").getFloatOrZero(),
            caption = get("fullcaption").getStringOrEmpty(),
            focalPoints = parseFocalPoint(),
            authToken = parseAuthToken()
        )

    /**
     * Only "text/html" is recognised; anything else, including "text/list" and an empty string,
     * becomes TextPlain.
     */
    fun toMime(mimeStr: String) =
        when (mimeStr) {
            "text/html" -> ArticleMime.TextHtml
            else -> ArticleMime.TextPlain
        }

    fun JsonObject.toPullQuote() =
        ArticleSection.PullQuote(
            content = get("content").getStringOrEmpty(),
            mime = toMime(get("mime").getStringOrEmpty()),
            attribution = get("attribution").getStringOrEmpty()
        )

    /**
     * Chosen when a video's host is "youtube"; because toYoutubeContent accepts null, a missing
     * content object still yields a YoutubeContent.
     */
    fun JsonObject.toYoutube() =
        ArticleSection.Youtube(
            content = get("content").getObjectOrNull().toYoutubeContent(),
            imageURL = get("imageURL").getStringOrEmpty(),
            contentURL = get("contenturl").getStringOrEmpty(),
            mediaURL = get("mediaURL").getStringOrEmpty()
        )

    fun JsonObject?.toYoutubeContent() =
        YoutubeContent(
            html = this?.get("html").getStringOrEmpty()
        )

    /**
     * Non-YouTube video sections use mediaURL as the playable url.
     */
    fun JsonObject.toVideo() =
        ArticleSection.Video(
            url = get("mediaURL").getStringOrEmpty(),
            imageUrl = get("imageURL").getStringOrEmpty(),
            height = get("imageHeight").getFloatOrZero(),
            width = get("imageWidth").getFloatOrZero(),
            duration = get("duration").getLongOrZero(),
            caption = get("fullcaption").getStringOrEmpty()
        )

    /**
     * Duration stays a nullable Double here, unlike the Long duration of video sections.
     */
    fun JsonObject.toAudio() =
        ArticleSection.Audio(
            streamUrlMale = get("stream_url_male").getStringOrEmpty(),
            streamUrlFemale = get("stream_url_female").getStringOrEmpty(),
            duration = get("duration").getDoubleOrNull()
        )

    fun JsonObject.toTweet() =
        ArticleSection.Tweet(
            html = get("html").getStringOrEmpty(),
            placement = get("placement").getStringOrEmpty(),
            content = get("content").getObjectOrNull().toTweetContent()
        )

    /**
     * The receiver is nullable, so a tweet without a content object still gets a TweetContent.
     */
    fun JsonObject?.toTweetContent() =
        TweetContent(
            id = this?.get("id").getLongOrZero(),
            text = this?.get("text").getStringOrEmpty()
        )

    fun JsonObject.toInstagram() =
        ArticleSection.Instagram(
            placement = get("placement").getStringOrEmpty(),
            url = get("url").getStringOrEmpty(),
            content = get("content").getObjectOrNull().toInstagramContent()
        )

    /**
     * Nullable receiver, like toTweetContent, so a missing content object still gives an
     * InstagramContent.
     */
    fun JsonObject?.toInstagramContent() =
        InstagramContent(html = this?.get("html").getStringOrEmpty())


    /**
     * Item elements that are not JSON objects are filtered out before mapping, so items [obj, "x",
     * obj] give two items.
     */
    fun JsonObject.toLinkList() =
        ArticleSection.LinkList(
            id = this.get("_id").getStringOrEmpty(),
            additionalProperties = get("additional_properties").getObjectOrNull().toAdditionalProperties(),
            items = this.get("items").getObjectList().filter{it.isJsonObject}.map{it.asJsonObject.toLinkListItem()},
            subtype = this.get("subtype").getStringOrEmpty().toLinkListSubtype(),
            title = this.get("title").getStringOrEmpty()
        )

    /**
     * Unknown subtypes, including an empty string, fall back to BUY_BUTTON_TOGGLE.
     */
    fun String.toLinkListSubtype() =
        when (this) {
            "buy-button-toggle" -> ArticleSection.LinkList.Subtype.BUY_BUTTON_TOGGLE
            "social-media-link-list" -> ArticleSection.LinkList.Subtype.SOCIAL_MEDIA_LINK_LIST
            "reading-list" -> ArticleSection.LinkList.Subtype.READING_LIST
            "from-our-readers-qa" -> ArticleSection.LinkList.Subtype.FROM_OUR_READERS_QA
            "from-our-readers-recommendations" -> ArticleSection.LinkList.Subtype.FROM_OUR_READERS_RECOMMENDATIONS
            "more-from-the-globe" -> ArticleSection.LinkList.Subtype.MORE_FROM_THE_GLOBE
            "callout" -> ArticleSection.LinkList.Subtype.CALLOUT
            "from-our-readers-comments" -> ArticleSection.LinkList.Subtype.FROM_OUR_READERS_COMMENTS
            "buy-button-list" -> ArticleSection.LinkList.Subtype.BUY_BUTTON_LIST
            "checkmarked-list" -> ArticleSection.LinkList.Subtype.CHECKMARKED_LIST
            else -> ArticleSection.LinkList.Subtype.BUY_BUTTON_TOGGLE
        }

    /**
     * A null object gives null; the three flags stay nullable, so an absent flag can be told apart
     * from false.
     */
    fun JsonObject?.toAdditionalProperties() =
        this?.let {
            ArticleSection.LinkList.AdditionalProperties(
                id = it.get("_id").getStringOrEmpty(),
                noFollow = it.get("nofollow").getBooleanOrNull(),
                openInNewTab = it.get("openInNewTab").getBooleanOrNull(),
                sponsored = it.get("sponsored").getBooleanOrNull()
            )
        }

    /**
     * Reuses toAdditionalProperties from the list level; description and image stay null when
     * their objects are missing.
     */
    fun JsonObject.toLinkListItem() =
        ArticleSection.LinkList.Item(
            id = this.get("_id").getStringOrEmpty(),
            additionalProperties = get("additional_properties").getObjectOrNull().toAdditionalProperties(),
            content = get("content").getStringOrNull(),
            description = get("description").getObjectOrNull().toItemDescription(),
            image = get("image").getObjectOrNull().toItemImage(),
            subtype = this.get("subtype").getStringOrEmpty().toItemSubtype(),
            url = get("url").getStringOrNull()
        )

    /**
     * Unrecognised item subtypes fall back to BUY_BUTTON_DARK; matching is case-sensitive, so the
     * "linkList-" prefixes must keep their capital L.
     */
    fun String.toItemSubtype() =
        when (this) {
            "callout-link-title" -> ArticleSection.LinkList.Item.ItemSubtype.CALLOUT_LINK_TITLE
            "callout-no-link-title" -> ArticleSection.LinkList.Item.ItemSubtype.CALLOUT_NO_LINK_TITLE
            "buy-button-dark" -> ArticleSection.LinkList.Item.ItemSubtype.BUY_BUTTON_DARK
            "buy-button-light" -> ArticleSection.LinkList.Item.ItemSubtype.BUY_BUTTON_LIGHT
            "linkList-social-listen" -> ArticleSection.LinkList.Item.ItemSubtype.LINK_LIST_SOCIAL_LISTEN
            "linkList-social-no-money" -> ArticleSection.LinkList.Item.ItemSubtype.LINK_LIST_SOCIAL_NO_MONEY
            "linkList-social-phone" -> ArticleSection.LinkList.Item.ItemSubtype.LINK_LIST_SOCIAL_PHONE
            "linkList-social-video" -> ArticleSection.LinkList.Item.ItemSubtype.LINK_LIST_SOCIAL_VIDEO
            "from-our-readers-comments-comment" -> ArticleSection.LinkList.Item.ItemSubtype.FROM_OUR_READERS_COMMENTS_COMMENT
            "from-our-readers-comments-description" -> ArticleSection.LinkList.Item.ItemSubtype.FROM_OUR_READERS_COMMENTS_DESCRIPTION
            "from-our-readers-qa-answer" -> ArticleSection.LinkList.Item.ItemSubtype.FROM_OUR_READERS_QA_ANSWER
            "from-our-readers-qa-question" -> ArticleSection.LinkList.Item.ItemSubtype.FROM_OUR_READERS_QA_QUESTION
            else -> ArticleSection.LinkList.Item.ItemSubtype.BUY_BUTTON_DARK
        }

    /**
     * A null image object gives a null image.
     */
    fun JsonObject?.toItemImage() =
        this?.let {
            ArticleSection.LinkList.Item.Image(
                url = it.get("url").getStringOrEmpty(),
                resizedUrls = it.get("resized_urls").getObjectOrNull().toResizedUrls(),
                height = it.get("height").getFloatOrZero(),
                width = it.get("width").getFloatOrZero(),
                caption = it.get("caption").getStringOrEmpty()
            )
        }

    /**
     * Each width goes through toResizedUrl and is null when that width's object is absent.
     */
    fun JsonObject?.toResizedUrls() =
        this?.let {
            ArticleSection.LinkList.Item.Image.ResizedUrls(
                w1500 = it.get("w1500").getObjectOrNull().toResizedUrl(),
                w1200 = it.get("w1200").getObjectOrNull().toResizedUrl(),
                w900 = it.get("w900").getObjectOrNull().toResizedUrl(),
                w600 = it.get("w600").getObjectOrNull().toResizedUrl(),
                w300 = it.get("w300").getObjectOrNull().toResizedUrl()
            )
        }

    /**
     * Reads r1x1, r1xI and r3x2; ResizedUrl receives them positionally in the order below, so the
     * constructor's parameter order decides which field each value fills.
     */
    fun JsonObject?.toResizedUrl() =
        this?.let {
            val i1x1 = it.get("r1x1").getStringOrNull()
            val iIx1 = it.get("r1xI").getStringOrNull()
            val i3x2 = it.get("r3x2").getStringOrNull()
            ArticleSection.LinkList.Item.Image.ResizedUrls.ResizedUrl(
                iIx1,
                i1x1,
                i3x2
            )
        }

    /**
     * A null description object gives null; otherwise id and content are read as strings.
     */
    fun JsonObject?.toItemDescription() =
        this?.let {
            ArticleSection.LinkList.ItemDescription(
                id = it.get("_id").getStringOrEmpty(),
                content = it.get("content").getStringOrEmpty()
            )
        }

    /**
     * Compares the section's date with the article's published time, for example content 1700 with
     * published 1700 gives updatedDate null, published 1800 gives 1800, and a null published stays
     * null.
     */
    fun JsonObject.toDate(published: Long?): ArticleSection.Date {
        val date = get("content").getLongOrZero()
        // Drop the published time when it equals the date itself
        val published = if (published != null && date == published) null else published

        return ArticleSection.Date(
                content = date,
                updatedDate = published
        )
    }

    /**
     * min, max and numeric_rating are passed on as read, with no check that the rating lies
     * between min and max.
     */
    fun JsonObject.toNumericRating() =
        ArticleSection.NumericRating(
            min = get("min").getIntOrZero(),
            max = get("max").getIntOrZero(),
            numeric_rating = get("numeric_rating").getFloatOrZero()
        )

    /**
     * Reads name, bio and role as strings for the author info section.
     */
    fun JsonObject.toAuthorInfo() =
        ArticleSection.AuthorInfo(
            name = get("name").getStringOrEmpty(),
            bio = get("bio").getStringOrEmpty(),
            role = get("role").getStringOrEmpty()
        )

}
