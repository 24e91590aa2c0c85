/*
 * Runs FollowingViewModel over the real topic repositories, backed by the stub server and an
 * in-memory Room database. Only settings, the session, the ad configuration and one more
 * dependency are faked. The feed loads on background threads, so feed() polls the view model:
 * first until it knows the user is logged in, then, after refresh(), until loading is over. A
 * topic followed through the repository is stored in the database, so the second feed() in the
 * test sees it.
 */
package following

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.article2.TopicRepositoryImpl
import app.environment.AppSettings
import app.misarix.SignedInSession
import app.misarix.fake
import app.topics.FollowingTopicsRepository
import app.topics.TopicsRepository
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.topics.TopicsService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.GeneralAdModel
import com.telravex.android.domain.model.config.AdsSizesModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import data.ads.AdConfigRepository
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
class FollowingViewModelTest {
    /**
     * Port 0 binds a free port, and each test instance starts its own server.
     */
    private val stub = StubServer.start(0)
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * The topic URLs point at the stub server. fetchSettings gets an empty LiveData, which never
     * emits. Other settings are null.
     */
    private val settings = fake<AppSettings> {
        when (it) {
            "getDefaultTopicsUrl" -> stub.baseUrl() + "topics/default"
            "getWebsiteUrl" -> stub.baseUrl()
            "fetchSettings" -> MutableLiveData<Any>()
            else -> null
        }
    }
    /**
     * The session is always a signed-in Registered user.
     */
    private val session = SignedInSession { UserSessionModel(id = "u", subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "", userTier = UserTier.Registered) }
    private val repository = TopicRepositoryImpl(
        TopicsRepository(
            Retrofit.Builder().baseUrl(stub.baseUrl() + "topics/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(TopicsService::class.java),
            settings,
        ),
        FollowingTopicsRepository(db), session, settings,
    )
    /**
     * The ad configuration fake returns this one item for any call, so the test can find it by
     * equality in the feed.
     */
    private val ad = ArticleListItem.SectionsAd("gam", "ad", GeneralAdModel("following", "", null, "unit", AdsSizesModel()))

    /**
     * Polls up to 1500 times, 20 ms apart, running main-looper tasks each time; that is about 30
     * seconds of sleeping at most. On timeout it fails with the current state in the message.
     */
    private fun FollowingViewModel.until(check: FollowingViewModel.() -> Boolean) = apply {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return@apply
            Thread.sleep(20)
        }
        throw AssertionError("timed out: ${uiState.value}")
    }

    /**
     * refresh() runs only after the login is seen, so it loads the signed-in user's feed.
     */
    private fun feed() = FollowingViewModel(repository, fake<AdConfigRepository> { ad }, session, fake { Unit }, settings)
        .until { uiState.value.isUserLoggedIn }.apply { refresh() }.until { !uiState.value.isLoading }

    @After
    fun stop() {
        db.close()
        stub.stop()
    }

    @Test
    fun `nothing followed shows the onboarding, and a followed topic's articles come with an ad slot after them`() {
        val empty = feed().uiState.value
        assertTrue(empty.showOnboarding)
        assertEquals(emptyList<ArticleListItem>(), empty.topicArticles)

        // The default topics come from the stub server's "topics/default"; the "canada" topic must
        // be among them.
        val topics = (runBlocking { repository.loadDefaultTopics() } as Result.Success).value!!
        runBlocking { repository.followTopic(topics.flatMap { it.topics }.first { it.slug == "canada" }) }
        val state = feed().uiState.value
        val section = state.topicArticles.first() as ArticleListItem.ArticlesSectionModel<*>
        // The stub's articles arrive in this order, article 2 first.
        assertEquals(listOf("Test article 2", "Test article 1"), section.articles.map { it.title })
        // The ad slot sits right after the first topic section.
        assertEquals(ad, state.topicArticles[1])
        assertEquals(false, state.showOnboarding)
    }
}
