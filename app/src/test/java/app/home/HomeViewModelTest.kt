/*
 * Builds a HomeViewModel from real repositories, which run over a local StubServer and an
 * in-memory Room database, plus proxy fakes for everything else. The tests step the main looper
 * until the UI state settles, then check sections, fronts, gift sheets, the install event and the
 * subscription dialog. The fakes read the mutable fields session, storeHasPurchase and gift on
 * every call, so a test steers later answers by changing them. The ViewModel is lazy, so fields a
 * test sets before first touching it are in place when it is constructed.
 */
package app.home

import ads.ArticleAdsRepository
import ads.LocalFirstAdsRepository
import analytics.AnalyticsTracker
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.ads.ArticleAdProvider
import app.bookmark3.BookmarkUseCase
import app.environment.AppSettings
import app.home2.HomeNewsRepository
import app.home2.HomeSectionsRepository
import app.home2.LocalNewsCache
import app.homefeed.HomeNewsResponseMapper
import app.homefeed.HomeSectionMapper
import app.prefs.cache.CachedSettingsStore
import app.prefs.storage.PreferencesSettingsStore
import app.settings2.FontSizeSettingsRepository
import app.sections.HomeAdRepository
import app.sections.HomeNewsUseCase
import app.session2.SessionUseCase
import app.subscription2.SubscriptionUseCase
import bririra.BririRaRepository
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.home.HomeNewsService
import com.telravex.android.data.service.home.HomeSectionsService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.HomeScreenDialogState
import com.telravex.android.ui.state.home.HomeScreenState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import data.mapper.HomeSectionMapper as HomeSectionEntityMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class HomeViewModelTest {

    /**
     * Creates an implementation of interface T in which every call goes to answer, with the
     * method's name and its arguments. Java's proxy passes null for args when a method takes none.
     * Whatever answer returns becomes the call's result.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    private val server = StubServer.start(0)
    /**
     * allowMainThreadQueries lets Room accept queries made on the test's main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()
    private val retrofit = Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * The settings fake answers with the stub server as the front sections URL, "app-phone" as the
     * output type, and refreshes from fetchSettings; everything else gets null. refreshes is
     * declared below, but the lambda reads it only when called, which is after construction.
     */
    private val settings = fake<AppSettings> { name, _ ->
        when (name) {
            "getFrontSectionsUrl" -> server.baseUrl()
            "getOutputType" -> "app-phone"
            "fetchSettings" -> refreshes
            else -> null
        }
    }
    /**
     * Setting this LiveData stands in for the app asking the ViewModel to refresh, as the
     * foregrounding step of the first test does.
     */
    private val refreshes = MutableLiveData<RefreshType?>()
    /**
     * Starts anonymous. The session fake returns this flow and its current value, so assigning
     * session.value changes what the ViewModel sees.
     */
    private val session = MutableStateFlow(user(UserTier.Anonymous))
    /**
     * Returned by checkSessionActive each time it is called.
     */
    private var storeHasPurchase = false
    /**
     * Returned by getGiftState on every call. The test expects the starting two gifts left to
     * appear in the send sheet.
     */
    private var gift = GiftState("a1", 2)
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Receives the first argument of each analytics sendEvent call.
     */
    private val events = mutableListOf<Any?>()

    /**
     * Anonymous users get an empty id and every other tier gets "u1". isSubscriber is true only
     * for the Subscriber tier.
     */
    private fun user(tier: UserTier) = UserSessionModel(
        id = if (tier == UserTier.Anonymous) "" else "u1", userTier = tier, subscriptionProvider = null, postalCode = null,
        ssvcs = null, isSubscriber = tier == UserTier.Subscriber, loginProvider = ""
    )

    private val viewModel by lazy {
        // The bookmark fake answers observeHash with an empty successful list and returns true for
        // every other call.
        HomeViewModel(
            fake<BookmarkUseCase> { name, _ -> if (name == "observeHash") flowOf(Result.Success(emptyList<ArticleListItem.ArticleModel>())) else true },
            settings,
            HomeNewsUseCase(
                LocalFirstAdsRepository(
                    LocalNewsCache(db, HomeSectionEntityMapper()),
                    HomeSectionsRepository(retrofit.create(HomeSectionsService::class.java), HomeSectionMapper(), settings)
                ),
                Dispatchers.Unconfined
            ),
            object : SubscriptionUseCase by fake<SubscriptionUseCase>({ _, _ -> null }) {
                // Kotlin's by delegation sends every member not overridden here to a proxy that
                // returns null. Only the overrides give real answers.
                override suspend fun checkSessionActive() = storeHasPurchase
            },
            object : SessionUseCase by fake<SessionUseCase>({ _, _ -> null }) {
                override suspend fun observeUserSession() = session
                override suspend fun getUserSession() = session.value
            },
            CachedSettingsStore(FontSizeSettingsRepository(PreferencesSettingsStore(context, context.getSharedPreferences("settings", 0)))),
            fake<AnalyticsTracker> { name, args -> if (name == "sendEvent") events += args!![0]; Unit },
            HomeAdRepository(
                fake { _, _ -> null },
                fake { _, _ -> null },
                ArticleAdsRepository(HomeNewsRepository(retrofit.create(HomeNewsService::class.java), HomeNewsResponseMapper()), ArticleAdProvider(fake { _, _ -> null })),
                fake { _, _ -> null },
                Dispatchers.Unconfined
            ),
            object : BririRaRepository by fake<BririRaRepository>({ _, _ -> null }) {
                // Articles are always ad-free here. Gift state comes from the current gift field,
                // and the gift URL is built from the article id, which the shared-gift test
                // expects.
                override suspend fun isAdFree(section: String, url: String?) = true
                override suspend fun getGiftState(articleId: String?) = Result.Success(gift)
                override suspend fun giftUrl(article: Article) = "https://gift/${article.id}"
            },
        )
    }

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    /** Lets the main looper and the stub server's answers run until the state settles (and holds [until]). */
    private fun state(until: (HomeUiState) -> Boolean = { true }): HomeUiState {
        // Polls for up to 30 s, moving the clock on by 100 ms per round, while the state is
        // loading or until rejects it. Ten more rounds then let follow-on updates land. A timeout
        // returns the current state rather than failing.
        val end = System.currentTimeMillis() + 30_000
        // A null state counts as loading, so the loop keeps waiting until the ViewModel has
        // published anything at all.
        fun loading() = viewModel.uiStateLiveData.value?.state.let { it == null || it is HomeScreenState.ScreenLoading || it is HomeScreenState.ArticleListLoading }
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while ((loading() || !until(viewModel.uiStateLiveData.value!!)) && System.currentTimeMillis() < end)
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return viewModel.uiStateLiveData.value!!
    }

    /**
     * Keeps only the ArticleModel items, so other list entries are left out of the title
     * comparisons.
     */
    private fun titles(state: HomeUiState) = state.articlesList.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title }

    @Test
    fun `the home feed shows the served sections and the home front, a chosen section its own front, and a refresh loads again`() {
        val home = state()
        assertEquals(HomeScreenState.DefaultState, home.state)
        // the menu's sections, with the watchlist placed after Investing
        assertEquals(listOf("Home", "Canada", "World", "Business", "Investing", "WATCHLIST", "Life"), home.sectionList.map { it.navName })
        // The companion's sectionList holds the same list that the UI state shows.
        assertEquals(home.sectionList, HomeViewModel.sectionList)
        assertEquals("Home", home.selectedSection!!.navName)
        assertEquals((1..6).map { "Test article $it" }.toSet(), titles(home).toSet())

        viewModel.selectSection(home.sectionList.first { it.navName == "Canada" })
        val canada = state()
        assertEquals("Canada", canada.selectedSection!!.navName)
        assertEquals(setOf("Test article 1", "Test article 2"), titles(canada).toSet())

        val investing = canada.sectionList.first { it.navName == "Investing" }
        viewModel.selectSection(investing)
        state()
        // single() asserts that Investing has exactly one subsection. That subsection's front
        // holds only article 5.
        viewModel.selectSubSectionState(investing.subSectionList.single())
        assertEquals(listOf("Test article 5"), titles(state()))

        // coming back to the app loads the sections and the first front again (the chosen one shows until their answer)
        refreshes.value = RefreshType.FOREGROUNDING
        // The until check waits past the Investing selection, which stays on screen until the new
        // answer arrives. It returns only once Home is selected again.
        val refreshed = state { it.selectedSection?.navName == "Home" }
        assertEquals("Home", refreshed.selectedSection!!.navName)
        assertEquals(6, titles(refreshed).size)
    }

    @Test
    fun `a section link to a section the menu no longer holds opens the first section's front`() {
        // "sports" is not among the served sections, so the selection falls back to the first
        // section, Home, with its six articles.
        viewModel.trackingPage = "sports"
        val home = state()
        assertEquals("Home", home.selectedSection!!.navName)
        assertEquals(6, titles(home).size)
    }

    /**
     * Its id "a1" matches the id in the gift field.
     */
    private fun article() = Article.ExpandableSection(
        id = "a1", uuid = "u-a1", url = "https://www.news.example/canada/a1/", accessLevel = null, readTime = null,
        timestamp = 0L, labels = null, headline = Article.Headline("A1", ContentStyle.PB_1), byline = null, creditLine = null,
        media = null, articleAudio = null, articlePodcast = null, cardType = null, isGreyCard = false, dek = null,
        displayType = DisplayType.Standard, tools = Article.Tools(showSummaryIcon = false, showMoreMenuIcon = true)
    )

    /**
     * The gift event is sent from an open more menu. The function returns the tools sheet state
     * once everything has settled.
     */
    private fun sendGiftFromMoreMenu(): ArticleToolsSheetState {
        viewModel.onMoreMenuClick("home:canada", article())
        state()
        viewModel.onEvent(MoreMenuUiEvent.OnSendGiftClick("home:canada", article()))
        return state().articleToolsSheetState
    }

    @Test
    fun `a subscriber's gift opens the send sheet with the gifts left, none left the no-remaining sheet, a shared one its link`() {
        // Set before the first state() call, so the lazily built ViewModel starts with a
        // subscriber session.
        session.value = user(UserTier.Subscriber)
        state()
        // Two gifts left gives a SendGift sheet that carries the count 2.
        assertEquals(ArticleToolsSheetState.SendGift("home:canada", article(), 2), sendGiftFromMoreMenu())

        // getGiftState reads gift again on each call, so zero left now gives the no-remaining
        // sheet.
        gift = GiftState("a1", 0)
        assertEquals(ArticleToolsSheetState.NoRemainingSendGift("home:canada", article()), sendGiftFromMoreMenu())

        // A SHARED gift opens the share sheet with the fake's gift URL instead of a send sheet.
        gift = GiftState("a1", 0, GiftState.State.SHARED)
        sendGiftFromMoreMenu()
        assertEquals("https://gift/a1", state().articleShareSheetState.url)
        assertTrue(state().articleShareSheetState.show)
    }

    @Test
    fun `a subscriber's more menu closed while its gifts load stays closed`() {
        session.value = user(UserTier.Subscriber)
        state()
        viewModel.onMoreMenuClick("home:canada", article())
        // idle() runs the posted work without moving the clock on, so the menu is open while its
        // gifts may still be loading. Closing it then must leave the sheet Hidden after settling.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.uiStateLiveData.value!!.articleToolsSheetState is ArticleToolsSheetState.MoreMenu)
        viewModel.closeArticleToolsSheet("home:canada", true)
        assertTrue(state().articleToolsSheetState is ArticleToolsSheetState.Hidden)
    }

    @Test
    fun `the install event goes out once, not again each time the reader's saves are refreshed`() {
        // The first load comes first, then two explicit refreshes. The install event must still be
        // counted exactly once.
        state()
        viewModel.refreshUserState()
        viewModel.refreshUserState()
        state()
        assertEquals(1, events.count { it == Event.ApplicationInstallEvent })
    }

    @Test
    fun `a purchase the store holds for a signed-out reader shows the subscription-found dialog, none clears it`() {
        // An anonymous session with a purchase held by the store shows the subscription-found
        // dialog.
        storeHasPurchase = true
        assertEquals(HomeScreenDialogState.SubscriptionFoundDialog, state().homeScreenDialogState)

        storeHasPurchase = false
        // With no store purchase and a registered session, the dialog state returns to NoDialog.
        session.value = user(UserTier.Registered)
        assertEquals(HomeScreenDialogState.NoDialog, state().homeScreenDialogState)
    }
}
