package com.telravex.android

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.article6.ArticleViewModel
import app.di.StartedApp
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import testing.AppStubServer

/** Reading from the start: an article opened from the home feed, its share sheet and the recommended articles below it; the audio widget's learn-more link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class ArticleJobTest : AppStubServer() {

    /** The reader taps [title] on the home feed; the article screen shows its native content. */
    private fun StartedApp.read(title: String): ArticleUiState.NativeContent {
        click(title)
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, route)
        val article = viewModel(ArticleViewModel::class.java)
        until { article.uiStateLive.value is ArticleUiState.NativeContent }
        return article.uiStateLive.value as ArticleUiState.NativeContent
    }

    @Test
    fun `an article tapped on the home feed opens natively and shows its paragraphs`() {
        val app = StartedApp()
        val article = app.read("Test article 5").article!!
        assertEquals("TEST0005", article.id)
        assertTrue(article.items.toString(), article.items.toString().contains("First paragraph of test article 5"))
        app.node("First paragraph of test article 5, about market movers.")
        // the ad slot put in after its third long paragraph asks the ad stand-in for an ad with the article's targeting; none fills it
        app.until { ShadowLog.getLogsForTag("adsCompose").any { "page_url=${server.baseUrl()}investing/markets/article-test-article-5/" in it.msg && "pos=flex" in it.msg } }
        app.node("First paragraph of test article 5, about market movers.")
    }

    @Test
    fun `the audio widget's learn-more link opens the audio help page in the in-app web view`() {
        val app = StartedApp()
        app.openArticle("/world/media-test-audio/", "MEDIA0002")
        // the link answers a touch on its text (it has no click action): a press and a release on its first letter, each handed on
        val link = app.node("Learn more about audio").positionInWindow + Offset(2f, 2f)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            app.activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, link.x, link.y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        app.until { app.route == Destination.ActionBarWebViewContainer.baseRouteWithParams }
        assertEquals(server.baseUrl() + "help/audio/", shadowOf(app.page()).lastLoadedUrl)
    }

    @Test
    fun `the share button hands the system share sheet the article's share URL`() {
        val app = StartedApp()
        app.read("Test article 5")
        // the top bar's buttons, left to right: the last is the bookmark, the one before it share
        val buttons = app.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top < 200f }.sortedBy { it.boundsInRoot.left }
        buttons[buttons.size - 2].config[SemanticsActions.OnClick].action!!.invoke()
        app.settle(1)
        val chooser = shadowOf(app.app as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(server.baseUrl() + "investing/markets/article-test-article-5/", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `recommended articles follow the article, leaving it out`() {
        val app = StartedApp()
        app.read("Test article 5")
        val article = app.viewModel(ArticleViewModel::class.java)
        val sections = { (article.uiStateLive.value as ArticleUiState.NativeContent).recommendedArticlesUiState.recommendedArticlesSections }
        app.until { sections().isNotEmpty() }
        val titles = sections().single().articles.map { it.title }
        assertTrue(titles.toString(), titles.isNotEmpty() && "Test article 5" !in titles)
    }
}
