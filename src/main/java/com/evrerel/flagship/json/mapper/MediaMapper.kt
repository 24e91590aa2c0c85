/*
 * Converts parsed JSON media entries (videos, generic images, tweets, Instagram posts, attached
 * images and galleries) into the article feature's display models. Each method creates a new model
 * and copies fields across, and several of them also map a width-factor string to 0, 1 or 2 and
 * turn a placement into an int through Utils.floatPositionToIntValue. getPlayableMediaItem takes
 * its video fields from getVideoData, and most builders keep their input or derived VideoData
 * through setSource. HTML in captions and blurbs is parsed with Html.fromHtml, either kept as
 * Spanned or flattened to plain text. The object holds no state, so its methods can be called in
 * any order.
 */
package com.evrerel.flagship.json.mapper

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import com.selrator.ImageUrlResolver
import com.evrerel.flagship.features.articles.Utils
import com.evrerel.flagship.features.articles.models.AttachedImageItem
import com.evrerel.flagship.features.articles.models.GalleryChildItem
import com.evrerel.flagship.features.articles.models.GalleryParentItem
import com.evrerel.flagship.features.articles.models.InstagramPlayableItem
import com.evrerel.flagship.features.articles.models.MediaItem
import com.evrerel.flagship.features.articles.models.PlayableMediaItem
import com.evrerel.flagship.features.articles.models.TwitterItem
import com.evrerel.flagship.features.articles.models.VideoData
import com.evrerel.flagship.json.AttachedImage
import com.evrerel.flagship.json.GalleryItem
import com.evrerel.flagship.json.GenericImage
import com.evrerel.flagship.json.ImageItem
import com.evrerel.flagship.json.InstagramItem
import com.evrerel.flagship.json.TweetItem
import com.evrerel.flagship.json.VideoItem

object MediaMapper {

    /**
     * Builds a playable video model from getVideoData with no ad tag. Its ad flags therefore come
     * only from the item's own ad config. The preview size, caption and image are copied from that
     * VideoData, which is also stored as the source.
     */
    @JvmStatic
    fun getPlayableMediaItem(videoItem: VideoItem): PlayableMediaItem {
        val vd = getVideoData(videoItem, null)
        val item = PlayableMediaItem()
        item.floatPosition = Utils.floatPositionToIntValue(videoItem.getPlacement())
        val widthFactor = videoItem.getWidthFactor()
        // The width factor is compared case-insensitively. Null, "default" and unknown values give
        // 0, "full-bleed" gives 1 and "mug" gives 2, so "Full-Bleed" maps to 1. This is computed
        // separately from VideoData.widthFactor, which only knows full-bleed.
        item.widthFactor = when {
            widthFactor == null -> 0
            widthFactor.equals("default", ignoreCase = true) -> 0
            widthFactor.equals("full-bleed", ignoreCase = true) -> 1
            widthFactor.equals("mug", ignoreCase = true) -> 2
            else -> 0
        }
        item.previewHeight = vd.previewHeight
        item.previewWidth = vd.previewWidth
        item.videoCaption = vd.videoCaption
        item.videoImage = vd.videoImage
        // Videos are tagged "video", while every other builder here leaves type null.
        item.type = "video"
        item.setSource(vd)
        item.isHeader = videoItem.isHeader
        return item
    }

    /**
     * Only the image URL goes through the resolver. The sizes and the full caption are copied
     * unchanged.
     */
    @JvmStatic
    fun getMediaItem(gim: GenericImage, iur: ImageUrlResolver): MediaItem {
        val m = MediaItem()
        m.floatPosition = Utils.floatPositionToIntValue(gim.getPlacement())
        val widthFactor = gim.getWidthFactor()
        m.widthFactor = when {
            widthFactor == null -> 0
            widthFactor.equals("default", ignoreCase = true) -> 0
            widthFactor.equals("full-bleed", ignoreCase = true) -> 1
            widthFactor.equals("mug", ignoreCase = true) -> 2
            else -> 0
        }
        m.type = null
        m.surfaceUrl = iur.resolveUrl(gim.getImageURL())
        m.imageWidth = gim.getImageWidth()
        m.imageHeight = gim.getImageHeight()
        m.imageCaption = gim.getFullCaption()
        m.setSource(gim)
        return m
    }

    /**
     * Takes one of two branches: a video branch when the tweet has content and is flagged as a
     * video, and an image branch otherwise. The tweet fields after the branch are read
     * null-safely, so missing content leaves text and ids null and the counts at 0.
     */
    @JvmStatic
    fun getTweetItem(ti: TweetItem): TwitterItem {
        val ret = TwitterItem()
        ret.isHeader = ti.isHeader
        val item = ti.getContent()
        if (item != null && ti.isTweetVideo) {
            val vd = VideoData()
            vd.videoCaption = ti.getContent()?.getTitle()
            // The first media entry supplies the preview image only when its type is exactly
            // "photo". Otherwise, or when there are no media entries, the image is null.
            val mediaUrl: String? = item.getEntries()?.getMedia()?.getOrNull(0)?.let {
                if (it.type != null && it.type == "photo") it.mediaUrl else null
            }
            vd.videoImage = mediaUrl
            vd.videoHost = item.providerName
            vd.videoUrl = ti.getVideoUrl()

            ret.setSource(vd)

            ret.floatPosition = Utils.floatPositionToIntValue(null)
            ret.widthFactor = 0
            // The preview sizes of vd are not assigned in this branch, so these carry whatever
            // VideoData starts with.
            ret.previewWidth = vd.previewWidth
            ret.previewHeight = vd.previewHeight
            ret.videoCaption = vd.videoCaption
            ret.videoImage = vd.videoImage
            ret.type = null
        } else {
            // Without video content, the image fields are set to empty values: a null URL and
            // caption and zero sizes.
            ret.floatPosition = Utils.floatPositionToIntValue(null)
            ret.widthFactor = 0
            ret.type = null
            ret.surfaceUrl = null
            ret.imageWidth = 0
            ret.imageHeight = 0
            ret.imageCaption = null
        }
        ret.createdAt = item?.getCreatedAt()
        ret.favoriteCount = item?.getFavoriteCount() ?: 0
        ret.idStr = item?.getIdStr()
        // Applies the same "photo"-only rule as the video preview, reading the first media entry
        // again.
        ret.mediaUrl = item?.getEntries()?.getMedia()?.getOrNull(0)?.let {
            if (it.getType() != null && it.getType() == "photo") it.mediaUrl else null
        }
        ret.retweetCount = item?.getRetweetCount() ?: 0
        ret.text = item?.getText()
        val u = item?.getUser()
        ret.userId = u?.idStr
        ret.profileImageUrl = u?.profileImageUrl
        ret.userName = u?.name
        ret.userScreenName = u?.screenName
        // Runs for both branches, after the video branch has already called setSource(vd).
        ret.setSource(ti)
        return ret
    }

    /**
     * Branches on ContentType.VIDEO, and hasVideo records which branch ran. Both branches use the
     * post's image URL as the surface URL.
     */
    @JvmStatic
    fun getInstagramItem(instagramItem: InstagramItem): InstagramPlayableItem {
        val ret = InstagramPlayableItem()
        ret.isHeader = instagramItem.isHeader
        if (InstagramItem.ContentType.VIDEO == instagramItem.getContentType()) {
            ret.hasVideo = true
            val vd = VideoData()
            // When content is null, vd keeps its initial values but is still copied from and
            // stored as the source.
            instagramItem.getContent()?.let { content ->
                vd.videoCaption = content.getTitle()
                vd.videoImage = instagramItem.getImageURL()

                vd.videoHost = content.providerName
                vd.videoUrl = content.getUrl()
                // A missing width or height becomes 0.
                vd.previewWidth = content.getWidth() ?: 0
                vd.previewHeight = content.getHeight() ?: 0
            }
            ret.floatPosition = Utils.floatPositionToIntValue(null)
            ret.widthFactor = 0
            ret.previewWidth = vd.previewWidth
            ret.previewHeight = vd.previewHeight
            ret.videoCaption = vd.videoCaption
            ret.videoImage = vd.videoImage
            ret.type = null
            ret.surfaceUrl = instagramItem.getImageURL()
            ret.setSource(vd)
        } else {
            ret.hasVideo = false
            ret.floatPosition = Utils.floatPositionToIntValue(null)
            ret.widthFactor = 0
            ret.type = null
            ret.surfaceUrl = instagramItem.getImageURL()
            ret.imageWidth = instagramItem.getImageWidth()
            ret.imageHeight = instagramItem.getImageHeight()
            ret.imageCaption = instagramItem.getContent()?.getTitle()
        }
        return ret
    }

    /**
     * A null vi returns an unfilled VideoData. Otherwise every field is copied from the item, and
     * the ad flags are decided by the item's ad config or, when that is absent, by adTagUrl.
     */
    @JvmStatic
    fun getVideoData(vi: VideoItem?, adTagUrl: String?): VideoData {
        val vd = VideoData()

        vi?.let {

            var caption: Spanned? = null

            val videoCaption = it.getVideoCaption()
            val blurb = it.blurb

            // The video caption wins over the blurb, and both are parsed as HTML into a Spanned.
            // If both are null or empty the caption stays null, so an empty caption with blurb
            // "<b>x</b>" yields a bold "x".
            if (!videoCaption.isNullOrEmpty()) {
                caption = Html.fromHtml(videoCaption)
            } else if (!blurb.isNullOrEmpty()) {
                caption = Html.fromHtml(blurb)
            }
            vd.videoCaption = caption

            vd.videoImage = it.getImageURL()
            vd.upScale = it.isUpscale()

            vd.videoHost = it.getHost()
            vd.videoUrl = it.getMediaURL()
            vd.videoShareUrl = it.getShareUrl()
            vd.videoClassification = it.getVideoClassification()
            vd.videoOwner = it.getVideoOwner()
            vd.videoSlug = it.getVideoSlug()
            vd.videoSource = it.getVideoSource()
            vd.videoSourceId = it.getVideoSourceid()

            // Only "full-bleed", compared case-insensitively, gives 1. "mug" and null give 0 here,
            // unlike the other width mappings.
            vd.widthFactor = if (it.getWidthFactor().equals("full-bleed", ignoreCase = true)) 1 else 0

            vd.previewHeight = it.getImageHeight() ?: 0
            vd.previewWidth = it.getImageWidth() ?: 0

            vd.videoTitle = it.getTitle()
            vd.placement = Utils.floatPositionToIntValue(it.getPlacement())
            vd.vertical = it.isVertical()

            val adConfig = it.getAdConfig()
            // The let block ends in an assignment and so yields Unit, never null. The elvis branch
            // therefore runs only when adConfig is null.
            adConfig?.let { config ->
                vd.preRollOnly = it.isPreRollOnly()
                vd.playAdForEachVideo = config.isForceAd()
                vd.autoPlayPreRoll = config.isAutoPlayPreroll()
                vd.autoPlay = vd.autoPlayPreRoll
                vd.isPlayAds = config.isPlayAds() || config.isPlayVideoAds()
            } ?: if (!TextUtils.isEmpty(adTagUrl)) {
                vd.preRollOnly = true
                vd.playAdForEachVideo = true
                vd.autoPlayPreRoll = true
                vd.autoPlay = vd.autoPlayPreRoll
                vd.isPlayAds = true
            } else Unit

            // Stored whether or not it affected the flags above.
            vd.adTagUrl = adTagUrl

            it.getContent()?.let {
                vd.videoId = it.getId()
            }

            vd.duration = it.getDuration()
            vd.setSource(it)
            vd.fallbackURL = it.getFallbackURL()
            // Each analytics field is null when the item has no omniture block.
            vd.pageName = it.getOmniture()?.getPageName()
            vd.contentSource = it.getOmniture()?.getContentSource()
            vd.contentSubSection = it.getOmniture()?.getContentSubsection()
            vd.contentId = it.getOmniture()?.getContentId()
        }
        return vd
    }

    @JvmStatic
    fun getAttachedItem(imageItem: ImageItem): AttachedImageItem {
        val item = AttachedImageItem()
        item.surfaceUrl = imageItem.imageURL
        item.imageWidth = imageItem.imageWidth.toFloat().toInt()
        item.imageHeight = imageItem.imageHeight.toFloat().toInt()
        item.blurb = imageItem.blurb?.let { Html.fromHtml(it).toString() }
        item.title = imageItem.title
        item.imageCaption = imageItem.getFullCaption()?.let { Html.fromHtml(it).toString() }
        return item
    }

    @JvmStatic
    fun getAttachedItem(image: AttachedImage): AttachedImageItem {
        val item = AttachedImageItem()
        item.surfaceUrl = image.imageURL
        item.imageWidth = image.getImageWidth()
        item.imageHeight = image.getImageHeight()
        item.blurb = image.blurb?.let { Html.fromHtml(it).toString() }
        item.title = image.title
        item.imageCaption = image.fullCaption?.let { Html.fromHtml(it).toString() }

        return item

    }

    /**
     * The top image supplies the parent's placement, width factor, resolved URL, sizes and
     * caption. Child images keep their unresolved URLs and get plain-text blurbs and captions. A
     * null image list becomes empty.
     */
    @JvmStatic
    fun getGalleryItem(gi: GalleryItem, iur: ImageUrlResolver): GalleryParentItem {
        val gameNightDefault = GalleryParentItem()

        gameNightDefault.isHeader = gi.isHeader
        val topImage = gi.getTopImage()
        gameNightDefault.floatPosition = Utils.floatPositionToIntValue(topImage.getPlacement())
        val widthFactor = topImage.getWidthFactor()
        gameNightDefault.widthFactor = when {
            widthFactor == null -> 0
            widthFactor.equals("default", ignoreCase = true) -> 0
            widthFactor.equals("full-bleed", ignoreCase = true) -> 1
            widthFactor.equals("mug", ignoreCase = true) -> 2
            else -> 0
        }
        gameNightDefault.type = null
        gameNightDefault.surfaceUrl = iur.resolveUrl(topImage.getImageURL())
        gameNightDefault.imageWidth = topImage.getImageWidth()
        gameNightDefault.imageHeight = topImage.getImageHeight()
        gameNightDefault.images = gi.getImages()?.map {
            GalleryChildItem().apply {
                surfaceUrl = it.imageURL
                imageWidth = it.getImageWidth()
                imageHeight = it.getImageHeight()
                blurb = it.blurb?.let { Html.fromHtml(it).toString() }
                title = it.title
                imageCaption = it.fullCaption?.let { Html.fromHtml(it).toString() }
            }
        } ?: emptyList()
        // Every child records the gallery's content URL. An empty list leaves nothing to update.
        gameNightDefault.images.forEach { it.parentContentUrl = gi.contenturl }
        gameNightDefault.title = gi.getTitle()
        gameNightDefault.setSource(gi)

        gameNightDefault.title = gi.getTitle()
        gameNightDefault.imageCaption = topImage.getFullCaption()?.let { Html.fromHtml(it).toString() }

        return gameNightDefault
    }
}
