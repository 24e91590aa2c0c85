/*
 * Builds ArticleViewModel over the app's real article, config, bookmark and paywall repositories,
 * each on its own Retrofit pointed at a stub server, with a session of a chosen tier and fakes for
 * the rest. open asks the view model to refresh an article path and waits until its UI state
 * becomes native content, and until pumps the main looper while polling. The tests check article
 * text, paywall types, bookmarking, sharing, audio prompts, and gallery and ad state. The last
 * test checks a wall event logged by the view model the app's graph builds.
 */
package app.article6

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.article.repository.ArticleRepositoryImpl
import app.article3.ArticleMapper2
import app.bookmark.BookmarkRepositoryImpl
import app.bookmark2.BookmarkArticleMapper
import app.bookmark3.ArticleStore
import app.analytics5.AmpliProvider
import app.config.ConfigRepositoryImpl
import app.di.graphViewModel
import app.misarix.SignedInSession
import app.misarix.fake
import app.paywall.PaywallDelegate
import app.settings.AppPreferences
import article.ArticleProviderImpl
import com.telravex.android.NewsApplication
import com.telravex.android.data.datasource.configFile.ConfigFileLocalDataSourceImpl
import com.telravex.android.data.mapper.configFile.ConfigMapperImpl
import com.telravex.android.data.service.ArticleService
import com.telravex.android.data.service.bookmark.BookmarkService
import com.telravex.android.data.service.configFile.ConfigFileServices
import com.telravex.android.data.service.paywall.GameService
import com.telravex.android.data.service.paywall.PaywallService
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.usecase.paywall.PaywallModeUseCase
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiEvent
import config.ConfigFileRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import paywall.PaywallRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import testing.AppStubServer
import java.util.Date

/** The article screen's ViewModel opens an article from the stub server's content service, over the app's own chain. */
@RunWith(RobolectricTestRunner::class)
class ArticleViewModelTest : AppStubServer() {
    private val stub = StubServer.start(0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Retrofit requires a base URL ending in a slash, so each suffix added to the stub address
     * ends with one.
     */
    private fun retrofit(base: String) = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build()
    private val preferences = fake<AppPreferences> { null }
    /**
     * The lambda compares it with method names. fetchSettings gets a fresh MutableLiveData, and
     * every other setting gets the stub's address.
     */
    private val settings = fake<app.environment.AppSettings> { if (it == "fetchSettings") MutableLiveData<Any>() else stub.baseUrl() }

    /**
     * The tier is the only thing that differs between the guest and reader view models built here.
     */
    private fun viewModel(tier: UserTier): ArticleViewModel {
        val session = SignedInSession {
            UserSessionModel(id = "reader-1", userTier = tier, subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "TGAM")
        }
        return ArticleViewModel(
            settings,
            ArticleProviderImpl(
                ArticleRepositoryImpl(retrofit(stub.baseUrl()).create(ArticleService::class.java), ArticleMapper2()),
                ConfigRepositoryImpl(
                    ConfigFileLocalDataSourceImpl(context, ConfigMapperImpl(), preferences),
                    ConfigFileRepositoryImpl(retrofit(stub.baseUrl()).create(ConfigFileServices::class.java))
                )
            ),
            fake { null }, fake { null },
            ArticleStore(BookmarkRepositoryImpl(bookmarks.BookmarkRepositoryImpl(
                retrofit(stub.baseUrl() + "bookmark/").create(BookmarkService::class.java), BookmarkArticleMapper()))),
            session,
            fake { if (it == "getFontScale") 1f else null },
            PaywallModeUseCase(
                PaywallDelegate(PaywallRepository(fake { "" }, preferences,
                    retrofit(stub.baseUrl() + "paywall/").create(PaywallService::class.java),
                    retrofit(stub.baseUrl() + "services/").create(GameService::class.java))),
                fake { null },
                fake { when (it) { "getSessionId" -> "session-1"; "getFirstArticleDate" -> Date(); "getArticleList" -> emptyList<String>(); else -> Unit } },
                fake { Unit }, fake { null },
            ),
            fake { null }, fake { Unit }, fake { Unit },
            fake { null }, fake { com.telravex.android.domain.model.Result.Failure(msg = "no recommendations") }, fake { false },
            fake { null },
        )
    }

    // The main looper's clock held (the paywall request's 2 s timeout runs on it); 30 s of real time at least
    private fun until(check: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun open(vm: ArticleViewModel, path: String): ArticleUiState.NativeContent {
        // The full stub address is passed, and getShareUrl is later expected to give this same
        // address.
        vm.refreshArticle(stub.baseUrl() + path, context, null, null)
        // until throws after about 30 s if native content never appears, and the cast below fails
        // for any other state.
        until { vm.uiStateLive.value is ArticleUiState.NativeContent }
        return vm.uiStateLive.value as ArticleUiState.NativeContent
    }

    @After
    fun stop() = stub.stop()

    @Test
    fun `an article opens as native content with its text and no wall for a free story`() {
        // A free story for an anonymous reader: the id is TEST0001, the first paragraph has this
        // text, and the wall type is null.
        val state = open(viewModel(UserTier.Anonymous), "canada/article-test-article-1/")
        assertEquals("TEST0001", state.article!!.id)
        assertEquals("First paragraph of test article 1, about local roads.",
            state.article!!.items.filterIsInstance<ArticleSection.Paragraph>().first().content)
        assertNull(state.paywallMode!!.analyticsWallType)
    }

    @Test
    fun `the player's position on an article whose text holds no audio section leaves it open`() {
        val vm = viewModel(UserTier.Anonymous)
        open(vm, "canada/article-test-article-1/")
        // The view model's state must still be native content for the same article after this
        // call.
        vm.updateAudioPosition(90_000L)
        assertEquals("TEST0001", (vm.uiStateLive.value as ArticleUiState.NativeContent).article!!.id)
    }

    @Test
    fun `a subscribers-only article meets the hard paywall, a metered one the registration wall`() {
        // For an anonymous reader, test article 4 is expected under paywall-hard and test article
        // 3 under regwall-hard.
        assertEquals("paywall-hard", open(viewModel(UserTier.Anonymous), "business/article-test-article-4/").paywallMode!!.analyticsWallType)
        assertEquals("regwall-hard", open(viewModel(UserTier.Anonymous), "world/article-test-article-3/").paywallMode!!.analyticsWallType)
    }

    @Test
    fun `a reader saves the open article and shares its address`() {
        val vm = viewModel(UserTier.Registered)
        open(vm, "canada/article-test-article-1/")
        // A registered reader is used here, and the saved bookmark shows as eventsLive turning
        // true.
        vm.saveBookmark("TEST0001")
        // the heart fills
        until { vm.eventsLive.value == true }
        // The share address is the same stub address that open was given.
        assertEquals(stub.baseUrl() + "canada/article-test-article-1/", vm.getShareUrl())
    }

    @Test
    fun `the gallery's show-more button expands it, and an ad that failed to load is marked`() {
        val vm = viewModel(UserTier.Anonymous)
        open(vm, "canada/article-test-article-1/")
        // After onAudioStateChange(true) and onAudioSkip(2, true), the state is expected to show
        // the gallery expanded and adsErrors mapping 2 to true.
        vm.onAudioStateChange(true)
        vm.onAudioSkip(2, true)
        until { (vm.uiStateLive.value as ArticleUiState.NativeContent).isGalleryExpanded }
        assertEquals(mapOf(2 to true), (vm.uiStateLive.value as ArticleUiState.NativeContent).adsErrors)
    }

    @Test
    fun `a guest is not logged in and the audio icon asks to register, a signed-in reader gets no dialog`() {
        val guest = viewModel(UserTier.Anonymous)
        val reader = viewModel(UserTier.Registered)
        // The reader's logged-in flag is awaited first, and the guest's flag is then read once.
        until { reader.isLoggedIn }
        assertFalse(guest.isLoggedIn)
        guest.onArticleAudioUiEvent(ArticleAudioUiEvent.OnAudioIconClick)
        reader.onArticleAudioUiEvent(ArticleAudioUiEvent.OnAudioIconClick)
        // Only the guest's click is expected to raise the register dialog.
        until { guest.audioStateFlow.value.showRegisterDialog }
        assertFalse(reader.audioStateFlow.value.showRegisterDialog)
    }

    /**
     * NewsApplication is the running application here, and graphViewModel is handed it to build
     * the view model.
     */
    @Test
    @Config(application = NewsApplication::class)
    fun `the graph's ViewModel logs the registration wall over a metered article with its wall type`() {
        val vm = graphViewModel(ApplicationProvider.getApplicationContext<NewsApplication>(), ArticleViewModel::class.java)
        val state = open(vm, "world/article-test-article-3/")
        // pendingEvents is the shared AmpliProvider instance's list. Clearing it after open leaves
        // only the events logged from here on.
        val sent = AmpliProvider.getInstance().pendingEvents
        sent.clear()

        // All four arguments are null. The wall type and article id in the event are expected to
        // match the opened metered article: regwall-hard and TEST0003.
        vm.logWallEvent(null, null, null, null)
        until { sent.any { it.eventName == "regwall_hit" } }
        val wall = sent.first { it.eventName == "regwall_hit" }.properties
        assertEquals("regwall-hard", state.paywallMode!!.analyticsWallType)
        assertEquals("regwall-hard", wall["wall type"])
        assertEquals("TEST0003", wall["article id"])
    }
}
