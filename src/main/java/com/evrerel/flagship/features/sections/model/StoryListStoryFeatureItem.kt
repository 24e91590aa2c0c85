package com.evrerel.flagship.features.sections.model

/**
 * Copies every listed field from item unchanged. Only the headline is rebuilt.
 */
class StoryListStoryFeatureItem(item: FeatureItem) : FeatureItem(
        link = item.link,
        media = item.media,
        headline = storyListHeadline(item),
        source = item.source,
        audio = item.audio,
        offlineLink = item.offlineLink,
        signature = item.signature,
        deckText = item.deckText,
        blurbText = item.blurbText,
        blurbs = item.blurbs,
        kickerLabelText = item.kickerLabelText,
        displayDate = item.displayDate,
        bottomBorder = item.bottomBorder,
        textAlignment = item.textAlignment,
        commercialNode = item.commercialNode,
        isTopStory = item.isTopStory,
        transparencyLabel = item.transparencyLabel,
        subItemType = item.subItemType
) {

    companion object {
        /**
         * A null headline stays null. Otherwise text, alignment and fontStyle are kept, the size
         * is forced to XXSMALL, and null text becomes "".
         */
        private fun storyListHeadline(item: FeatureItem): Headline? {
            return if (item.headline == null) null else Headline(item.headline?.text
                    ?: "", Size.XXSMALL, item.headline?.alignment, item.headline?.fontStyle)
        }
    }
}
