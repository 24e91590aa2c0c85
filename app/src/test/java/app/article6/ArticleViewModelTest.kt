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
import app.config.ConfigRepositoryImpl
import app.misarix.SignedInSession
import app.misarix.fake
import app.paywall.PaywallDelegate
import app.settings.AppPreferences
import article.ArticleProviderImpl
import com.telravex.android.data.datasource.configFile.ConfigFileLocalDataSourceImpl
import com.telravex.android.data.mapper.configFile.ConfigMapperImpl
import com.telravex.android.data.service.ArticleService
import com.telravex.android.data.service.bookmark.BookmarkService
import com.telravex.android.data.service.configFile.ConfigFileServices
import com.telravex.android.data.service.paywall.GameService
import com.telravex.android.data.service.paywall.PaywallService
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.usecase.paywall.PaywallModeUseCase
import com.telravex.android.ui.state.ArticleUiState
import config.ConfigFileRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paywall.PaywallRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.time.Duration
import java.util.Date

/** The article screen's ViewModel opens an article from the stub server's content service, over the app's own chain. */
@RunWith(RobolectricTestRunner::class)
class ArticleViewModelTest {
    private val stub = StubServer.start(0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private fun retrofit(base: String) = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build()
    private val preferences = fake<AppPreferences> { null }
    private val settings = fake<app.environment.AppSettings> { if (it == "fetchSettings") MutableLiveData<Any>() else stub.baseUrl() }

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
            fake { null }, fake { null }, fake { false }, fake { null },
        )
    }

    private fun until(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun open(vm: ArticleViewModel, path: String): ArticleUiState.NativeContent {
        vm.refreshArticle(stub.baseUrl() + path, context, null, null)
        until { vm.uiStateLive.value is ArticleUiState.NativeContent }
        return vm.uiStateLive.value as ArticleUiState.NativeContent
    }

    @After
    fun stop() = stub.stop()

    @Test
    fun `an article opens as native content with its text and no wall for a free story`() {
        val state = open(viewModel(UserTier.Anonymous), "canada/article-test-article-1/")
        assertEquals("TEST0001", state.article!!.id)
        assertEquals("First paragraph of test article 1, about local roads.",
            state.article!!.items.filterIsInstance<ArticleSection.Paragraph>().first().content)
        assertNull(state.paywallMode!!.analyticsWallType)
    }

    @Test
    fun `a subscribers-only article meets the hard paywall, a metered one the registration wall`() {
        assertEquals("paywall-hard", open(viewModel(UserTier.Anonymous), "business/article-test-article-4/").paywallMode!!.analyticsWallType)
        assertEquals("regwall-hard", open(viewModel(UserTier.Anonymous), "world/article-test-article-3/").paywallMode!!.analyticsWallType)
    }

    @Test
    fun `a reader saves the open article and shares its address`() {
        val vm = viewModel(UserTier.Registered)
        open(vm, "canada/article-test-article-1/")
        vm.saveBookmark("TEST0001")
        until { (vm.eventsLive.value as? Result.Success<*>)?.value is BookmarkResultModel }
        assertEquals(true, ((vm.eventsLive.value as Result.Success<*>).value as BookmarkResultModel).result)
        assertEquals(stub.baseUrl() + "canada/article-test-article-1/", vm.getShareUrl())
    }
}
