/*
 * Checks BarchartRemoteDataSource against the stub server. Both BarchartService and
 * BarchartPushService share one Retrofit rooted at barchart/, while watchlist calls use the base
 * URL from the settings proxy. The mapper proxy returns null for every call, so the tests look
 * only at result types, URLs and list sizes. They cover token handling on watchlist deletion,
 * chart image URLs and the filtering of stock news by section.
 */
package app.barchart.remote

import app.article3.BarchartMapper
import app.environment.AppSettings
import com.telravex.android.data.service.barchart.BarchartPushService
import com.telravex.android.data.service.barchart.BarchartService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BarchartRemoteDataSourceTest {
    /**
     * Started as the instance is built, so the Retrofit and settings below can read its base URL,
     * and stopped after each test.
     */
    private val stub = StubServer.start(0)
    private val retrofit =
        Retrofit.Builder().baseUrl(stub.baseUrl() + "barchart/").addConverterFactory(GsonConverterFactory.create()).build()

    // the watchlist base URL (getWatchlistBaseUrl holds the config's watchlist_base_url) and a market data key
    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getWatchlistBaseUrl") stub.baseUrl() + "barchart-watchlist/" else "key"
    } as AppSettings

    // the mapper's answers are not looked at here: every mapped story comes back as null
    private val mapper = Proxy.newProxyInstance(BarchartMapper::class.java.classLoader, arrayOf(BarchartMapper::class.java)) { _, _, _ -> null } as BarchartMapper

    /**
     * JUnit builds a new test instance for each test, so each test gets its own source, stub and
     * Retrofit.
     */
    private val source = BarchartRemoteDataSource(
        retrofit.create(BarchartService::class.java), retrofit.create(BarchartPushService::class.java), settings, mapper)

    @After
    fun stop() = stub.stop()

    @Test
    fun deletingAWatchlistTellsARefusedTokenFromAMissingList() = runBlocking {
        // An empty token yields the unauthorized result object, while a bearer token for a list
        // that is not there gives a plain Failure; the assertions keep these two outcomes apart.
        assertEquals(Result.BarchartUnauthorizedFailure, source.deleteWatchlist("", "list-1").single())
        assertTrue(source.deleteWatchlist("Bearer reader", "list-1").single() is Result.Failure)
    }

    @Test
    fun chartUrlsGetTheSchemeAndUnknownSymbolsNone() = runBlocking {
        // The URL must start with https and contain barchart/charts with the symbol; an unknown
        // symbol gives Success holding null, not a Failure.
        val url = (source.getChartImageUrl("TSTC.TO", "1D", 100, 50, "light") as Result.Success).value as String
        assertTrue(url, url.startsWith("https://") && url.contains("barchart/charts/TSTC.TO"))
        assertEquals(Result.Success(null), source.getChartImageUrl("NONE", "1D", 100, 50, "light"))
    }

    @Test
    fun newsSectionsKeepTheirStories() = runBlocking {
        // Asks for up to ten stories of the symbol in the given section and returns the size of
        // the list; the empty strings fill the other query arguments.
        suspend fun count(section: NewsSection) =
            ((source.getStockNews(section, "TSTC.TO", "", "", "", "full", true, 10) as Result.Success).value as List<*>).size
        // both stories of the symbol are press releases: all and press keep them, analysis wants syndicated ones
        assertEquals(2, count(NewsSection.ALL))
        assertEquals(2, count(NewsSection.PRESS))
        assertEquals(0, count(NewsSection.ANALYSIS))
    }
}
