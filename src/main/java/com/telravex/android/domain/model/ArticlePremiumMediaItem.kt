/*
 * Four premium media kinds share a nullable id through the sealed base, so a `when` over them can
 * be exhaustive; they are plain classes, so equality compares references.
 */
package com.telravex.android.domain.model

sealed class ArticlePremiumMediaItem(
    val id: String?
) {
    /**
     * Video keeps its thumbnail image fields beside a list of playable media entries.
     */
    class ArticlePremiumMediaVideoItem(id: String?, val caption: String?, val credits: String?, val duration: Long?, val image_url: String?, val imageHeight: Float?, val imageWidth: Float?, val type: String?,
                                       val media: List<PremiumMediaVideoItem>?) : ArticlePremiumMediaItem(id)
    class ArticlePremiumMediaGalleryItem(id: String?, val images: List<PremiumMediaImageItem>?) : ArticlePremiumMediaItem(id)
    class ArticlePremiumMediaImageItem(id: String?, val image: PremiumMediaImageItem?) : ArticlePremiumMediaItem(id)
    class ArticlePremiumMediaHtmlItem(id: String?, val content: String?) : ArticlePremiumMediaItem(id)
}
