/*
 * Converts a parsed NativeContent into an ArticleModel. Top-level fields are copied across first,
 * then each entry of the content's item list is matched by its runtime type and turned into the
 * matching model. Media kinds are handed to MediaMapper, with the ImageUrlResolver passed along
 * wherever image URLs must be resolved. Entries of unhandled types, and galleries without images,
 * map to null and are dropped, so the model list can be shorter than the source list. Attached
 * images come from the content's own image list or, for gallery content without one, from the
 * image entries among its items.
 */
package com.evrerel.flagship.json.mapper

import com.selrator.ImageUrlResolver
import com.evrerel.flagship.features.articles.models.ArWikitudeModelItem
import com.evrerel.flagship.features.articles.models.ArticleModel
import com.evrerel.flagship.features.articles.models.AttachedImageItem
import com.evrerel.flagship.features.articles.models.AudioModel
import com.evrerel.flagship.features.articles.models.AuthorInfoModel
import com.evrerel.flagship.features.articles.models.BylineModel
import com.evrerel.flagship.features.articles.models.DateModel
import com.evrerel.flagship.features.articles.models.DeckModel
import com.evrerel.flagship.features.articles.models.HtmlModel
import com.evrerel.flagship.features.articles.models.InlinePlayableMediaContentItem
import com.evrerel.flagship.features.articles.models.InterstitialLinkModel
import com.evrerel.flagship.features.articles.models.KickerModel
import com.evrerel.flagship.features.articles.models.OlympicsMedalsModel
import com.evrerel.flagship.features.articles.models.PullQuoteItem
import com.evrerel.flagship.features.articles.models.QuoteItem
import com.evrerel.flagship.features.articles.models.RatingModel
import com.evrerel.flagship.features.articles.models.TextItem
import com.evrerel.flagship.features.articles.models.TextList
import com.evrerel.flagship.features.articles.models.TitleModel
import com.evrerel.flagship.json.ArWikitudeItem
import com.evrerel.flagship.json.AudioItem
import com.evrerel.flagship.json.AuthorInfoItem
import com.evrerel.flagship.json.BylineItem
import com.evrerel.flagship.json.DateItem
import com.evrerel.flagship.json.DeckItem
import com.evrerel.flagship.json.GalleryItem
import com.evrerel.flagship.json.GenericImage
import com.evrerel.flagship.json.HtmlItem
import com.evrerel.flagship.json.ImageItem
import com.evrerel.flagship.json.InstagramItem
import com.evrerel.flagship.json.InterstitialLinkItem
import com.evrerel.flagship.json.KickerItem
import com.evrerel.flagship.json.ListItem
import com.evrerel.flagship.json.NativeContent
import com.evrerel.flagship.json.OlympicsMedalsItem
import com.evrerel.flagship.json.PullQuote
import com.evrerel.flagship.json.Quote
import com.evrerel.flagship.json.RatingItem
import com.evrerel.flagship.json.SanatizedHtmlItem
import com.evrerel.flagship.json.TitleItem
import com.evrerel.flagship.json.TweetItem
import com.evrerel.flagship.json.VideoItem
import com.evrerel.flagship.json.VideoSource

object ArticleMapper {

    @JvmStatic
    fun getArticle(nativeContent: NativeContent, imageUrlResolver: ImageUrlResolver): ArticleModel {
        val articleModel = ArticleModel()

        articleModel.lmt = nativeContent.lmt
        articleModel.id = nativeContent.id
        articleModel.title = nativeContent.title
        articleModel.adKey = nativeContent.adKey
        // Keeps a reference to the whole source object next to the copied fields, so the model can
        // still reach source data that is not copied here.
        articleModel.source = nativeContent
        articleModel.id = nativeContent.id

        // The when is used as an expression, so the last value of each branch is the mapped
        // element. If a source object matches more than one is-check, the first matching branch in
        // this order wins.
        val articleModelItems = nativeContent.items?.map { item ->
            when (item) {
                is TitleItem -> {
                    val titleModel = TitleModel()
                    titleModel.header = item.isHeader
                    titleModel.content = item.content
                    titleModel
                }
                is BylineItem -> {
                    val bylineModel = BylineModel()
                    bylineModel.header = item.isHeader
                    bylineModel.content = item.content
                    bylineModel
                }
                is DateItem -> {
                    val dateModel = DateModel()
                    dateModel.content = item.content
                    dateModel
                }
                is KickerItem -> {
                    val kickerModel = KickerModel()
                    kickerModel.header = item.isHeader
                    kickerModel.content = item.content
                    kickerModel.storyType = item.storyType
                    kickerModel.mime = item.mime
                    kickerModel
                }
                is SanatizedHtmlItem -> {
                    // A SanatizedHtmlItem becomes a TextItem, with mime and subType carried over
                    // along with the header flag and content.
                    val textModel = TextItem()
                    textModel.header = item.isHeader
                    textModel.content = item.content
                    textModel.mime = item.mime
                    textModel.subType = item.subType
                    textModel
                }
                is ListItem -> {
                    // A ListItem becomes a TextList; it copies the same four fields as the
                    // sanitized text branch above.
                    val textList = TextList()
                    textList.header = item.isHeader
                    textList.content = item.content
                    textList.subType = item.subType
                    textList.mime = item.mime
                    textList
                }
                is GenericImage -> MediaMapper.getMediaItem(item, imageUrlResolver)
                is VideoItem -> {
                    // Padding is read before the branch, but only the inline player path uses it.
                    val bPadding = item.bottomPadding
                    val tPadding = item.topPadding
                    val host = item.host
                    // The host is compared with the POSTTV constant's name while ignoring case, so
                    // "posttv" or "PostTv" both take the inline path. A null host or any other
                    // host falls through to a generic playable item.
                    if (host != null && host.equals(VideoSource.POSTTV.name, ignoreCase = true)) {
                        val videoData = MediaMapper.getVideoData(item, null)
                        InlinePlayableMediaContentItem(videoData, bPadding, tPadding)
                    } else MediaMapper.getPlayableMediaItem(item)
                }
                is GalleryItem -> {
                    // A gallery with exactly one image is shown as a single media item built from
                    // images[0]. Two or more images become a gallery item. An empty gallery maps
                    // to null and is removed later by filterNotNull.
                    when {
                        item.images.isNotEmpty() -> when {
                            item.images.size == 1 -> MediaMapper.getMediaItem(item.images[0], imageUrlResolver)
                            else -> MediaMapper.getGalleryItem(item, imageUrlResolver)
                        }
                        else -> null
                    }
                }
                is InstagramItem -> MediaMapper.getInstagramItem(item)
                is TweetItem -> MediaMapper.getTweetItem(item)
                is PullQuote -> {
                    // The placement goes in through the constructor, and the remaining fields are
                    // assigned after construction; the Quote branch below does the same and also
                    // copies subType.
                    val placement = item.placement
                    val pullQuoteItem = PullQuoteItem(placement)
                    pullQuoteItem.header = item.isHeader
                    pullQuoteItem.attribution = item.attribution
                    pullQuoteItem.content = item.content
                    pullQuoteItem
                }
                is Quote -> {
                    val placement = item.placement
                    val quoteItem = QuoteItem(placement)
                    quoteItem.header = item.isHeader
                    quoteItem.attribution = item.attribution
                    quoteItem.content = item.content
                    quoteItem.subType = item.subType
                    quoteItem
                }
                is RatingItem -> {
                    val ratingModel = RatingModel()
                    ratingModel.numericRating = item.numericRating
                    // A missing min or max defaults to 0 and missing units default to an empty
                    // string, so these three fields never receive null. For example, a source with
                    // only max = 5 gives min 0, max 5 and units "". numericRating is copied as it
                    // is.
                    ratingModel.min = item.min ?: 0
                    ratingModel.max = item.max ?: 0
                    ratingModel.units =  item.units ?: ""
                    ratingModel
                }
                is AudioItem -> {
                    // All six voice and language stream URLs are copied unchanged; no stream is
                    // picked at this step.
                    val audioModel = AudioModel()
                    audioModel.streamUrlFemale = item.streamUrlFemale
                    audioModel.streamUrlMale = item.streamUrlMale
                    audioModel.streamUrlFrenchFemale = item.streamUrlFrenchFemale
                    audioModel.streamUrlFrenchMale = item.streamUrlFrenchMale
                    audioModel.streamUrlMandarinMale = item.streamUrlMandarinMale
                    audioModel.streamUrlMandarinFemale = item.streamUrlMandarinFemale
                    audioModel
                }
                is HtmlItem -> HtmlModel(item.content)
                is DeckItem -> {
                    val deckModel = DeckModel()
                    deckModel.header = item.isHeader
                    deckModel.content = item.content
                    deckModel
                }
                is AuthorInfoItem -> {
                    val authorInfoModel = AuthorInfoModel()
                    authorInfoModel.bio = item.bio
                    authorInfoModel
                }
                is InterstitialLinkItem -> {
                    val linkModel = InterstitialLinkModel()
                    linkModel.content = item.content
                    linkModel.url = item.url
                    linkModel
                }
                is OlympicsMedalsItem -> {
                    val medalsModel = OlympicsMedalsModel()
                    medalsModel.title = item.title
                    medalsModel.link = item.link
                    medalsModel.linkURL = item.linkURL
                    medalsModel.data = item.data
                    medalsModel
                }
                is ArWikitudeItem -> {
                    // Most AR fields are copied verbatim. Only surfaceUrl is derived, by passing
                    // imageurl through the same resolver used for images, and the raw imageurl is
                    // kept as well.
                    val arModel = ArWikitudeModelItem()
                    arModel.experience = item.experience
                    arModel.headline = item.headline
                    arModel.fullcaption = item.fullcaption
                    arModel.experienceurl = item.experienceurl
                    arModel.bundleurl = item.bundleurl
                    arModel.requiredversion = item.requiredversion
                    arModel.osplatforms = item.osplatforms
                    arModel.deviceclasses = item.deviceclasses
                    arModel.deviceunsupportedmessage = item.deviceunsupportedmessage
                    arModel.parameters = item.parameters
                    arModel.imageurl = item.imageurl
                    arModel.surfaceUrl = imageUrlResolver.resolveUrl(item.imageurl)
                    arModel
                }
                else -> null
            }
        }?.filterNotNull() ?: emptyList()
        articleModel.items = articleModelItems
        // Without attached images, gallery content takes its images from the item list
        articleModel.images = nativeContent.images?.map {
            MediaMapper.getAttachedItem(it)
        } ?: if (nativeContent.type.equals("gallery", ignoreCase = true) && nativeContent.items != null) {
            val attachedImages = arrayListOf<AttachedImageItem>()
            nativeContent.items?.forEach {
                // Only ImageItem entries are collected, in their item order; entries of every
                // other type are skipped.
                when(it) {
                    is ImageItem -> attachedImages.add(MediaMapper.getAttachedItem(it))
                }
            }
            attachedImages
        } else emptyList()
        // The remaining access and source fields are copied last; none of them depend on the item
        // or image mapping above.
        articleModel.accessLevel = nativeContent.accessLevel
        articleModel.sourceid = nativeContent.sourceid
        articleModel.sourceSection = nativeContent.sourceSection
        articleModel.isWebViewArticle = nativeContent.isWebViewArticle
        return articleModel
    }
}
