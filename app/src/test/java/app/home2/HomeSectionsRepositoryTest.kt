/*
 * Checks that HomeSectionsRepository fetches the navigation menu from a MockWebServer and turns
 * its nested JSON into HomeSection objects. It also checks that LocalNewsCache stores those
 * sections in an in-memory Room database and releases them again. The repository gets a real
 * Retrofit service whose base URL is the mock server, and the settings proxy points the
 * front-sections URL at the same server under /web/. Each test enqueues one response before
 * calling getFlow, and single() fails the test unless the flow emits exactly one result.
 */
package app.home2

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.environment.AppSettings
import app.homefeed.HomeSectionMapper
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.home.HomeSectionsService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.home.HomeSection
import data.mapper.HomeSectionMapper as HomeSectionEntityMapper
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class HomeSectionsRepositoryTest {
    private val server = MockWebServer()

    // only the front-sections base URL is read
    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getFrontSectionsUrl") server.url("/web/").toString() else null
    } as AppSettings

    private val repository = HomeSectionsRepository(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(HomeSectionsService::class.java),
        HomeSectionMapper(),
        settings
    )

    /**
     * Shuts the mock server down after each test so its port and threads are released.
     */
    @After
    fun stop() = server.shutdown()

    @Test
    fun menuSectionsAreParsedAndCachedInTheDatabase() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"id":"root","children":[
                {"id":"b","path":"/business/","name":"Report on Business","nav_name":"Business","children":[
                  {"id":"m","path":"/business/markets/","name":"Markets","nav_name":"Markets","children":[]}]},
                {"id":"c","path":"/canada/","name":"Canada","nav_name":"Canada","children":[]}]}"""
            )
        )
        @Suppress("UNCHECKED_CAST")
        val sections = (repository.getFlow().single() as Result.Success).value as List<HomeSection>
        // The repository appends app-navigation-menu/v2/?outputType=json to the /web/ base it
        // reads from settings.
        assertEquals("/web/app-navigation-menu/v2/?outputType=json", server.takeRequest().path)
        // The root node is dropped and its children become the list, with the slashes at both ends
        // of each path stripped: /business/markets/ gives business/markets.
        assertEquals(listOf("business", "canada"), sections.map { it.path })
        // The section name comes from name, not nav_name.
        assertEquals("Report on Business", sections[0].name)
        assertEquals(listOf("business/markets"), sections[0].subSectionList.map { it.path })

        // allowMainThreadQueries is needed because the cache is called straight from the test
        // thread.
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
            .allowMainThreadQueries().build()
        val cache = LocalNewsCache(db, HomeSectionEntityMapper())
        cache.create(sections, timestamp = 1_000L)
        // A stored timestamp equal to the threshold still counts as fetchable.
        assertEquals(sections, cache.fetchSince(1_000L))
        cache.load()
        assertEquals(emptyList<HomeSection>(), cache.fetchSince(1_000L))
        db.close()
    }

    @Test
    fun anHttpErrorIsAFailure() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(404))
        // An HTTP error status arrives as a Result.Failure carrying the status code, rather than
        // as a thrown exception.
        assertEquals(404, (repository.getFlow().single() as Result.Failure).code)
    }
}
