package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast

sealed class Article {

    // ========== Article Variants ==========

    data class Standard(
        override val id: String,
        override val uuid: String,
        override val url: String?,
        override val accessLevel: String?,
        override val readTime: String?,
        override val timestamp: Long,
        override val labels: Labels?,
        override val headline: Headline,
        override val byline: Byline?,
        override val creditLine: String?,
        override val media: Media?,
        override val articleAudio: ArticleAudio?,
        override val articlePodcast: ArticlePodcast?,
        override val cardType: String?,
        override val isGreyCard: Boolean = false,
        val dek: Dek?,
        val tools: Tools,
        val displayType: DisplayType,
        val relatedStories: List<Related>,
        val relatedStoriesTabletDisplayType: RelatedStoryTabletDisplayType = RelatedStoryTabletDisplayType.Grid,
        val arrangement: MediaArrangement = MediaArrangement.TOP,
        val isFullBleedMedia: Boolean = true
    ) : Article() {

        enum class RelatedStoryTabletDisplayType {
            Stack, Grid
        }

        /**
         * TOP is also the constructor default, so articles built without an arrangement follow the
         * top-spacing rule.
         */
        enum class MediaArrangement {
            TOP, // Default case, all images are displayed at the top of the body
            BOTTOM,
            RIGHT
        }

        /**
         * Exactly one of these three flags is true for any value, since each compares against a
         * different enum constant.
         */
        val hasMediaAtBottom: Boolean
            get() = arrangement == MediaArrangement.BOTTOM
        val hasMediaAtTop: Boolean
            get() = arrangement == MediaArrangement.TOP
        val hasMediaOnRight: Boolean
            get() = arrangement == MediaArrangement.RIGHT

        /**
         * Needs both media and a BOTTOM arrangement, so BOTTOM with null media adds no spacing.
         * RIGHT never adds spacing at either the top or the bottom of the body.
         */
        val shouldAddSpacingAtBottomOfBody: Boolean
            get() = media != null && hasMediaAtBottom

        // Gallery, video and HTML media always get spacing; other media only when not full bleed
        val shouldAddSpacingAtTopOfBody: Boolean
            get() = media != null && hasMediaAtTop && (media is Media.Gallery
                    || media is Media.Video || media is Media.Html
                    || !isFullBleedMedia)
    }

}
