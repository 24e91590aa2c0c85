/*
 * A Feature subtype whose content getters all read one FeatureItem: the one assigned through
 * setItem or, failing that, the first entry of the inherited items list. Each getter returns null
 * when no such item exists.
 */
package com.evrerel.flagship.features.sections.model

open class HomepageStory : Feature {

    private var item: FeatureItem? = null

    constructor(alignment: Alignment?,name: String?) : super(alignment, name)

    /**
     * Copy constructor: passes the source's alignment and name to the Feature constructor, then
     * copies the listed display and ad properties one setter at a time.
     */
    constructor(source: HomepageStory) : super(source.textAlignment, source.featureName) {
        setBorderBottomStyle(source.borderBottomStyle)
        setFeedBorderBottomStyle(source.feedBorderBottomStyle)
        setItemType(source.itemType)
        setCanonicalURL(source.canonicalURL)
        setIncludeVerticalRule(source.includeVerticalRule)
        setCaptionContent(source.captionContent)
        setCommercialNode(source.commercialNode)
        setType(source.type)
        setAdDelivery(source.adDelivery)
        setWidths(source.widths)
        setLabel(source.label)
        setTimestamp(source.timestamp)
    }

    fun getHeadline(): Headline? {
        return getItem()?.headline
    }

    fun getDeck(): String? {
        return getItem()?.deckText
    }

    fun getBlurb(): String? {
        return getItem()?.blurbText
    }

    fun getBlurbs(): Blurbs? {
        return getItem()?.blurbs
    }

    fun getAudio(): Audio? {
        return getItem()?.audio
    }

    fun getSignature(): Signature? {
        return getItem()?.signature
    }

    /**
     * An explicitly set item wins; otherwise the first element of items is used only if it is a
     * FeatureItem, so a null or empty list or another item type gives null.
     */
    fun getItem(): FeatureItem? {
        return if (item != null) item else items?.getOrNull(0) as? FeatureItem
    }

    fun setItem(item: FeatureItem?) {
        this.item = item
    }

    fun getLink(): Link? {
        return getItem()?.link
    }

    fun getOfflineLink(): Link? {
        return getItem()?.offlineLink
    }

    fun getMedia(): Media? {
        return getItem()?.media
    }

    fun getRelatedLinks(): RelatedLinks? {
        return getItem()?.relatedLinks
    }
}
