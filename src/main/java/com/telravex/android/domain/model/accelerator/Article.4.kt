package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast
import com.telravex.android.domain.model.LabelStyle
import r2.LayoutSpacing

// This file shows part of the Article class: its image background story variant,
// with the enums it uses, and the labels types. The other parts declare:
// class Byline
// class Dek
// class Headline
// abstract class Media
// class Tools
sealed class Article {

    /**
     * Both id and uuid are required, and nothing here ties one to the other.
     */
    abstract val id: String
    abstract val uuid: String
    abstract val url: String?
    abstract val accessLevel: String?
    abstract val readTime: String?
    abstract val timestamp: Long
    /**
     * Both null and a Labels with an empty items list can occur; nothing here rules either out.
     */
    abstract val labels: Labels?
    abstract val headline: Headline
    abstract val byline: Byline?
    abstract val creditLine: String?
    abstract val media: Media?

    abstract val articleAudio: ArticleAudio?
    abstract val articlePodcast: ArticlePodcast?

    abstract val cardType: String?
    abstract val isGreyCard: Boolean?

    data class ImageBackgroundStory(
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
        override val media: Media.Image,
        override val articleAudio: ArticleAudio?,
        override val articlePodcast: ArticlePodcast?,
        override val cardType: String?,
        override val isGreyCard: Boolean?,
        val displayType: DisplayType = DisplayType.ImageBackground,
        val mediaContentScale: LayoutSpacing = LayoutSpacing.default(),
        val dek: Dek?,
        val contentAlignment: ContentAlignment,
        val tools: Tools,
        val gradient: Gradient,
        val gradientHeight: Int,
        val gradientOpacity: Int
    ) : Article() {

        // Shares its simple name with the type used as the Labels default, so which one a
        // reference means depends on scope.
        enum class ContentAlignment {
            TOP, BOTTOM
        }

        // Paired with gradientHeight and gradientOpacity, which are plain Ints; the constructor
        // checks neither for range or sign.
        enum class Gradient {
            DARK, LIGHT
        }

        // Computed once at construction; not part of equals/hashCode/copy.
        val isTopVisualStoryPackage: Boolean =
            displayType in listOf(DisplayType.TopVisualFeatured, DisplayType.TopVisualRegular)
    }

    /**
     * This ContentAlignment is a different type from ImageBackgroundStory.ContentAlignment, which
     * has only TOP and BOTTOM and no Left constant.
     */
    data class Labels(
        val items: List<LabelItem>,
        val contentAlignment: ContentAlignment = ContentAlignment.Left
    ) {
        data class LabelItem(
            val text: String,
            val style: LabelStyle
        )
    }
}
