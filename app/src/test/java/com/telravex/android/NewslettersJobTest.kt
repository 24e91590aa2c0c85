package com.telravex.android

import app.di.StartedApp
import app.article6.ArticleViewModel
import app.support.encodeUrlComponent
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.compose.article.NewsletterSignUpAction
import com.telravex.android.ui.compose.article.NewsletterSubscribeAction
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/** Newsletters from the start: the DalraBex tab's Newsletters section, an article's sign-up card, the newsletter links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class NewslettersJobTest : AppStubServer() {

    @Test
    fun `a reader signs up for a newsletter in the DalraBex tab's Newsletters section and unsubscribes there`() {
        val app = StartedApp()
        app.signIn("letters-reader")
        app.navigate(Destination.DalraBex.baseRoute)
        app.until { "NEWSLETTERS" in app.texts() }
        app.click("NEWSLETTERS")
        app.until { "The day's test news each morning." in app.texts() }
        // the free newsletter offers its sign-up, the subscribers' one asks a reader who is no subscriber to subscribe
        assertEquals(listOf("SIGN UP", "SUBSCRIBE"), app.texts().filter { it in setOf("SIGN UP", "SUBSCRIBE", "UNSUBSCRIBE") })
        app.click("SIGN UP")
        app.until { "UNSUBSCRIBE" in app.texts() }
        app.click("UNSUBSCRIBE")
        app.until { "SIGN UP" in app.texts() && "UNSUBSCRIBE" !in app.texts() }
    }

    @Test
    fun `a signed-in reader signs up from the newsletter card inside an article`() {
        val app = StartedApp()
        app.signIn("card-reader")
        // the article as a front's row opens it: its path on the article route
        app.navigate(Destination.HomeNewsDetailArticle.route(listOf("/life/horoscopes/article-test-article-6/".encodeUrlComponent(), "TEST0006", "0", "free")))
        val article = app.viewModel(ArticleViewModel::class.java)
        app.untilHeld { article.uiStateLive.value is ArticleUiState.NativeContent }
        fun card() = (article.uiStateLive.value as? ArticleUiState.NativeContent)?.article?.items?.filterIsInstance<ArticleSection.OnArticleNewsletter>()?.singleOrNull()
        assertEquals(ArticleSection.OnArticleNewsletter.CtaButton.SignUp, card()!!.ctaButton)
        // the card's SIGN UP, as the article screen hands it the section
        NewsletterSignUpAction(article, card()!!).invoke()
        // the card asks the newsletter service again: now subscribed, it offers to unsubscribe
        app.until { card()?.ctaButton == ArticleSection.OnArticleNewsletter.CtaButton.Unsubscribe }
    }

    @Test
    fun `an anonymous reader asked to subscribe from an article's newsletter card can log in from that dialog`() {
        val app = StartedApp()
        app.navigate(Destination.HomeNewsDetailArticle.route(listOf("/life/horoscopes/article-test-article-6/".encodeUrlComponent(), "TEST0006", "0", "free")))
        val article = app.viewModel(ArticleViewModel::class.java)
        app.untilHeld { article.uiStateLive.value is ArticleUiState.NativeContent }
        val card = (article.uiStateLive.value as ArticleUiState.NativeContent).article!!.items.filterIsInstance<ArticleSection.OnArticleNewsletter>().single()
        // the card's SUBSCRIBE, as the article screen hands it the section: the subscribers-only dialog opens
        NewsletterSubscribeAction(article, card).invoke()
        app.node("Subscribers only")
        app.click("Already have an account? Log in")
        assertEquals(app.app.environmentManager.getLoginUrl(), shadowOf(app.activity).nextStartedActivityForResult.intent.dataString)
    }

    @Test
    fun `the newsletter sign-up link opens the Newsletters section, where an anonymous reader is asked for an account`() {
        val app = StartedApp("https://www.telravex.com/newsletters/signup/#morning")
        assertEquals(Destination.DalraBex.baseRoute, app.route)
        app.until { "The day's test news each morning." in app.texts() }
        app.click("SIGN UP")
        app.until { "Sign up for our newsletters by creating an account." in app.texts() }
    }
}
