/*
 * Runs ArticleProviderImpl end to end against a local StubServer. Real Retrofit services,
 * ArticleRepositoryImpl with ArticleMapper2, and a ConfigRepositoryImpl built from a local config
 * data source and a remote config repository all share one Retrofit instance pointed at the stub.
 * Each test reads the first emission of getArticle for a full URL on the stub and checks either
 * the mapped article or the failure's HTTP status. The stub is stopped after each test.
 */
package article

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.article.repository.ArticleRepositoryImpl
import app.article3.ArticleMapper2
import app.config.ConfigRepositoryImpl
import app.settings.AppPreferences
import com.telravex.android.data.datasource.configFile.ConfigFileLocalDataSourceImpl
import com.telravex.android.data.mapper.configFile.ConfigMapperImpl
import com.telravex.android.data.service.ArticleService
import com.telravex.android.data.service.configFile.ConfigFileServices
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.Result
import config.ConfigFileRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ArticleProviderImplTest {
    private val stub = StubServer.start(0)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A dynamic proxy implements AppPreferences with a handler that returns null for every call,
     * so each preference the local config source reads comes back null.
     */
    private val preferences = Proxy.newProxyInstance(AppPreferences::class.java.classLoader, arrayOf(AppPreferences::class.java)) { _, _, _ -> null } as AppPreferences
    private val retrofit = Retrofit.Builder().baseUrl(stub.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
    private val fetcher = ArticleProviderImpl(
        ArticleRepositoryImpl(retrofit.create(ArticleService::class.java), ArticleMapper2()),
        ConfigRepositoryImpl(
            ConfigFileLocalDataSourceImpl(context, ConfigMapperImpl(), preferences),
            ConfigFileRepositoryImpl(retrofit.create(ConfigFileServices::class.java))
        )
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun anArticleOpensByItsPathWithItsSectionsInOrder() = runBlocking {
        // getArticle takes the full URL, not only the path, and the cast to Success fails the test
        // on any other result.
        val article = (fetcher.getArticle(stub.baseUrl() + "canada/article-test-article-1/").first() as Result.Success).value
        assertEquals("TEST0001", article.id)
        assertEquals("Test article 1", article.title)
        assertEquals(stub.baseUrl() + "canada/article-test-article-1/", article.shareUrl)
        // The items are compared by class and in order: title, byline, date, then two paragraphs.
        // That is why index 3 below is the first paragraph.
        assertEquals(
            listOf(ArticleSection.Title::class, ArticleSection.ByLine::class, ArticleSection.Date::class,
                ArticleSection.Paragraph::class, ArticleSection.Paragraph::class),
            article.items.map { it::class }
        )
        assertEquals("First paragraph of test article 1, about local roads.", (article.items[3] as ArticleSection.Paragraph).content)
    }

    @Test
    fun aPathWithNoArticleIsAFailureWithItsStatus() = runBlocking {
        val result = fetcher.getArticle(stub.baseUrl() + "canada/no-such-story/").first()
        // An unknown path comes back as a Failure carrying the HTTP status, 404 here, rather than
        // as a thrown exception.
        assertEquals(404, (result as Result.Failure).code)
    }
}
