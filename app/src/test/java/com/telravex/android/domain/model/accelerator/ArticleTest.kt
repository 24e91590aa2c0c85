/*
 * Checks derived properties of Article.Standard: when spacing is added around the body's media,
 * and which audio the article plays when a podcast is attached. The builder fills every other
 * field with fixed values, so only the given arguments vary.
 */
package com.telravex.android.domain.model.accelerator

import com.telravex.android.domain.model.ArticleAudio
import com.telravex.android.domain.model.ArticlePodcast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ArticleTest {

    /**
     * The defaults put the media at the top and full-bleed, the one case in which an image gets no
     * top spacing.
     */
    private fun standard(
        media: Article.Media?,
        arrangement: Article.Standard.MediaArrangement = Article.Standard.MediaArrangement.TOP,
        fullBleed: Boolean = true,
        podcast: ArticlePodcast? = null,
        audio: ArticleAudio? = null
    ) = Article.Standard(
        id = "ID", uuid = "uuid", url = null, accessLevel = null, readTime = null, timestamp = 0L,
        labels = null, headline = Article.Headline("Headline", ContentStyle.PB_6), byline = null,
        creditLine = null, media = media, articleAudio = audio, articlePodcast = podcast, cardType = null,
        dek = null, tools = Article.Tools(showSummaryIcon = false, showMoreMenuIcon = true),
        displayType = DisplayType.Standard, relatedStories = emptyList(),
        arrangement = arrangement, isFullBleedMedia = fullBleed
    )

    /**
     * Only the URL, the duration 95 and the cover image are set, and the test expects the
     * podcast's audio to be built from these three.
     */
    private fun podcast(url: String?) = ArticlePodcast(
        null, null, null, url, null, null, 95, null, null, null, null, null, "cover.png", null, null, null
    )

    @Test
    fun `top media gets spacing unless it is a full-bleed image`() {
        val image = Article.Media.Image(url = "img.jpg")

        assertFalse(standard(image).shouldAddSpacingAtTopOfBody)
        assertTrue(standard(image, fullBleed = false).shouldAddSpacingAtTopOfBody)
        // HTML media gets top spacing even at full bleed, while no media, or an image arranged to
        // the right, gets none.
        assertTrue(standard(Article.Media.Html(null, "<p/>")).shouldAddSpacingAtTopOfBody)
        assertFalse(standard(null).shouldAddSpacingAtTopOfBody)
        assertFalse(standard(image, Article.Standard.MediaArrangement.RIGHT, fullBleed = false).shouldAddSpacingAtTopOfBody)
        assertTrue(standard(image, Article.Standard.MediaArrangement.BOTTOM).shouldAddSpacingAtBottomOfBody)
    }

    @Test
    fun `the podcast's audio wins over the article's own, and a blank podcast url counts as none`() {
        val own = ArticleAudio("own.mp3", 60.0, null)

        val podcastArticle = standard(null, podcast = podcast("episode.mp3"), audio = own)
        assertTrue(podcastArticle.isPodcast)
        // The integer duration 95 comes out as 95.0, and the podcast's cover becomes the audio's
        // image, replacing own.mp3.
        assertEquals(ArticleAudio("episode.mp3", 95.0, "cover.png"), podcastArticle.articleAudioFile)

        // An empty podcast URL makes isPodcast false, so the article's own audio is used.
        val blank = standard(null, podcast = podcast(""), audio = own)
        assertFalse(blank.isPodcast)
        assertEquals(own, blank.articleAudioFile)
    }
}
