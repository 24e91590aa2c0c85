/*
 * Copies a FeatureItem for use in story lists. Every field passes through unchanged except the
 * headline, which is rebuilt at size XXSMALL.
 */
package com.evrerel.flagship.features.sections.model

class StoryListStoryFeatureItem(item: FeatureItem) : FeatureItem(
        item.link,
        item.media,
        storyListHeadline(item),
        item.source,
        item.audio,
        item.offlineLink,
        item.signature,
        item.deckText,
        item.blurbText,
        item.blurbs,
        item.kickerLabelText,
        item.displayDate,
        item.bottomBorder,
        item.textAlignment,
        item.commercialNode,
        item.isTopStory,
        item.transparencyLabel,
        item.subItemType,
        null,
        0
) {

    companion object {
        private fun storyListHeadline(item: FeatureItem): Headline? {
            // A null headline stays null. Otherwise the text (or "" when it is null), alignment
            // and font style carry over, while the size is forced to XXSMALL.
            return if (item.headline == null) null else Headline(item.headline?.text
                    ?: "", Size.XXSMALL, item.headline?.alignment, item.headline?.fontStyle)
        }
    }
}
