/*
 * Tests the link matchers: Uri and String properties that classify a link by its host and path
 * segments, and Bundle properties that apply the same rules to the arguments of a deep-link route.
 * Section matching depends on the static HomeViewModel.sectionList, so one test fills it and
 * clearSections empties it after each test. Last come the web-link rewrites, which must change a
 * link the first time and leave it unchanged the second.
 */
package deeplink

import android.net.Uri
import android.os.Bundle
import app.article.mapper.addTrackingParams
import app.article.mapper.toAppviewUrl
import app.home.HomeViewModel
import com.telravex.android.domain.model.home.HomeSection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that pick the screen for an incoming link, and the web links' rewrites. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkMatchersTest {

    /**
     * sectionList is static, so a list left behind here would change the section results of later
     * tests.
     */
    @After
    fun clearSections() {
        HomeViewModel.sectionList = emptyList()
    }

    @Test
    fun linksAreToldApartByTheirPath() {
        // A deeper path ending in an article slug, and the video path, count as articles; a bare
        // section path does not.
        assertTrue(Uri.parse("https://www.telravex.com/politics/article-budget-vote/").isArticle)
        assertTrue(Uri.parse("https://www.telravex.com/video-clip").isArticle)
        assertFalse(Uri.parse("https://www.telravex.com/politics/").isArticle)
        // Only the stocks market path is a market category; bonds is not.
        assertTrue(Uri.parse("https://www.telravex.com/investing/markets/stocks/ABC-T").isMarketCategory)
        assertFalse(Uri.parse("https://www.telravex.com/investing/markets/bonds/ABC-T").isMarketCategory)
        // The newsletters page itself matches isOO but not its signup variant.
        assertTrue(Uri.parse("https://www.telravex.com/newsletters/").isOO)
        assertFalse(Uri.parse("https://www.telravex.com/newsletters/").isOOSignup)
        assertTrue(Uri.parse("https://www.telravex.com/topics/climate").isTopicOrAuthor)
        // a known host, not a host that only starts with its name
        assertTrue("https://telravex.com/politics".isGlobeUrl)
        assertFalse("https://telravex.com.example.org/politics".isGlobeUrl)
    }

    @Test
    fun sectionLinksFollowTheLoadedSections() {
        val politics = HomeSection("politics", "/politics/", "Politics", "Politics", emptyList())
        val link = Uri.parse("https://www.telravex.com/politics")
        // The same link is not a section until the sections are loaded.
        assertFalse(link.isHomeSector)
        HomeViewModel.sectionList = listOf(politics)
        assertTrue(link.isHomeSector)
        // A subsection under a loaded section also matches.
        assertTrue(Uri.parse("https://www.telravex.com/politics/ottawa").isSectionOrSubsection)

        // the deep-link route's bundle: two arguments besides the link's intent
        val bundle = Bundle().apply { putString("lastSegment", "politics"); putString("x", "") }
        assertTrue(bundle.isHomeSector)
        // A first segment of a known section plus an article-like last segment is an article; a
        // "push" segment alone is not.
        val article = Bundle().apply { putString("segment1", "politics"); putString("lastSegment", "article-x") }
        assertTrue(article.isArticle)
        assertFalse(Bundle().apply { putString("segment1", "push") }.isArticle)
    }

    @Test
    fun webLinksGetTrackingParametersOnceAndTheAppviewPathOnce() {
        // The parameters are appended with "&" after the existing query. A second call adds
        // nothing, so links already tracked are left as they are.
        val tracked = "https://www.newsapp.example/puzzles?x=1".addTrackingParams()
        assertTrue(tracked.startsWith("https://www.newsapp.example/puzzles?x=1&deviceId="))
        listOf("deviceId=", "ampDeviceId=", "sessionId=", "ampSessionId=").forEach { assertTrue(it, tracked.contains(it)) }
        assertEquals(tracked, tracked.addTrackingParams())
        // "/appview" is inserted right after the host, and a path that already has it is returned
        // unchanged.
        val appview = "https://www.newsapp.example/puzzles".toAppviewUrl()
        assertEquals("https://www.newsapp.example/appview/puzzles", appview)
        assertEquals(appview, appview.toAppviewUrl())
    }
}
