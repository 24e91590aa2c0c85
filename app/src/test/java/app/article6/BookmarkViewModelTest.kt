/*
 * Runs BookmarkViewModel under Robolectric against a StubServer, through a real chain of Retrofit
 * service, mapper, two repository layers and ArticleStore. Every other dependency is a proxy with
 * fixed answers. viewModel(tier) builds one model per test with a FakeSession of that tier. Its
 * paywall use case always returns one regwall mode, and its analytics proxy appends the first
 * argument of each sendEvent call to events. until() moves the main looper forward so delayed
 * loads can fire, and polls until a check holds.
 */
package app.article6

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.bookmark.BookmarkRepositoryImpl
import app.bookmark2.BookmarkArticleMapper
import app.bookmark3.ArticleStore
import app.environment.AppSettings
import app.misarix.FakeSession
import app.misarix.fake
import app.paywall.PaywallUseCase
import com.telravex.android.data.service.bookmark.BookmarkService
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.state.bookmark.BookmarkScreenState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookmarkViewModelTest {
    private val stub = StubServer.start(0)
    /**
     * Only sendEvent calls are recorded here; every other analytics method is ignored.
     */
    private val events = mutableListOf<Any?>()

    /**
     * The AppSettings proxy answers fetchSettings with a new LiveData, isPremium with false and
     * any other method with an empty string. Each fake { null } answers null to every call. The
     * base URL ends in a slash because Retrofit requires it for relative paths.
     */
    private fun viewModel(tier: UserTier) = BookmarkViewModel(
        fake<AppSettings> { if (it == "fetchSettings") MutableLiveData<Any>() else if (it == "isPremium") false else "" },
        fake { null }, fake { null }, fake { null }, fake { null },
        ArticleStore(
            BookmarkRepositoryImpl(
                bookmarks.BookmarkRepositoryImpl(
                    Retrofit.Builder().baseUrl(stub.baseUrl() + "bookmark/").addConverterFactory(GsonConverterFactory.create())
                        .build().create(BookmarkService::class.java),
                    BookmarkArticleMapper(),
                )
            )
        ),
        FakeSession(tier),
        object : PaywallUseCase {
            // The result ignores every argument, so the values the second test checks
            // ("regwall-hard", "trace-1") can only come from here.
            override suspend fun getPaywallMode(
                url: String?, referrer: String?, sectionDirectory: String?, articleId: String?, accessLevel: String?,
                article: com.telravex.android.domain.model.ArticleModel?, session: com.telravex.android.domain.model.session.UserSessionModel,
                articlePaywall: com.telravex.android.domain.model.ArticlePaywall?, contentType: String?,
            ): PaywallMode = PaywallMode.AnalyticsTypePaywallMode("regwall-hard", "trace-1")
            override fun clearCache() {}
        },
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(analytics.AnalyticsTracker::class.java)) { _, method, args ->
            if (method.name == "sendEvent") events += args!![0]; Unit
        } as analytics.AnalyticsTracker,
    )

    /** Runs the main looper (and the 500 ms wait before each load) until the check holds. */
    private fun until(check: () -> Boolean) {
        // At most 1500 rounds. Each round adds 100 ms of looper time and up to 20 ms of real time,
        // giving network threads about 30 s in all.
        repeat(1500) {
            // idleFor moves the paused main looper's clock and runs every task that falls due, so
            // a 500 ms delay passes after five rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        // This is reached only when all 1500 rounds have failed the check.
        throw AssertionError("timed out")
    }

    @After
    fun stop() = stub.stop()

    @Test
    fun `a registered reader saves an article, sees it on the Saved list and removes it`() {
        val vm = viewModel(UserTier.Registered)
        // The first load is expected to find nothing saved for this reader, so the screen state
        // turns Empty.
        vm.refresh()
        until { vm.liveUiState.value?.bookmarkScreenState == BookmarkScreenState.Empty }

        vm.bookmarkArticle("TEST0001")
        // The check waits for exactly one saved item with that id, not just a non-empty list.
        until { vm.liveUiState.value?.bookmarks?.map { it.id } == listOf("TEST0001") }
        vm.refresh()
        // Default alone is not enough, because the check also waits for the reloaded list to hold
        // the item from the service.
        until { vm.liveUiState.value?.bookmarkScreenState == BookmarkScreenState.Default && vm.liveUiState.value!!.bookmarks.isNotEmpty() }
        assertEquals(listOf("Test article 1"), vm.liveUiState.value!!.bookmarks.map { it.title })

        // Saved already, so the same action removes it.
        vm.bookmarkArticle("TEST0001")
        // After the second toggle the item can still be listed but unmarked, so only the refresh
        // below empties the screen.
        until { vm.liveUiState.value?.bookmarks?.none { it.isBookmarked } == true }
        vm.refresh()
        until { vm.liveUiState.value?.bookmarkScreenState == BookmarkScreenState.Empty }
    }

    @Test
    fun `an anonymous reader gets the login dialog and the bookmark regwall is reported`() {
        val vm = viewModel(UserTier.Anonymous)
        vm.refresh()
        // The anonymous tier leads straight to the login dialog with an empty list, without any
        // saved items being shown.
        until { vm.liveUiState.value?.bookmarkScreenState == BookmarkScreenState.LoginDialog }
        assertEquals(emptyList<Any>(), vm.liveUiState.value!!.bookmarks)

        vm.trackRegWallEncounter()
        until { events.isNotEmpty() }
        val event = events.single() as Event.RegWallEncounterEvent
        // wallType and wallTraceId come from the paywall mode above, while wallName "bookmark" is
        // supplied by the view model.
        assertEquals(listOf("regwall-hard", "bookmark", "trace-1"), listOf(event.wallType, event.wallName, event.wallTraceId))
    }
}
