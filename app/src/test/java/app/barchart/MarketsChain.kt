package app.barchart

import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.ads.ForwardingDataSource
import app.article2.ArticleRepositoryImpl
import app.article2.FinancialRepository
import app.dalrabex.mapper.DalraBexNewsMapper
import com.telravex.android.data.service.dalrabex.DalraBexNewsService
import newsfeed.ArticleCache
import newsfeed.DalraBexNewsRepository
import app.article3.BarchartResponseMapper
import app.barchart.remote.BarchartRemoteDataSource
import app.barchart.remote.CompanyDataCache
import app.barchart.remote.WatchlistRepository
import app.environment.AppSettings
import app.session.UserSessionRepository
import app.session3.WatchlistManagerImpl
import app.session4.UserSessionMapperImpl
import app.settings.AppPreferences
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.barchart.BarchartPushService
import com.telravex.android.data.service.barchart.BarchartService
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import data.mapper.UserSessionMapper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The markets chain as the app joins it, against the stub server: the session use case over the
 * sign-in service and the session kept on the device, and WatchlistManager over FinancialRepository
 * over the Barchart source with its mapper.
 */
internal class MarketsChain {
    val stub: StubServer = StubServer.start(0).also { System.setProperty("news.config.base", it.baseUrl()) }
    private val values = mutableMapOf<String, String>()
    private val preferences = proxy<AppPreferences> { name, args ->
        when (name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            "remove" -> { values.remove(args[0] as String); null }
            else -> null
        }
    }
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()

    // the config's barchart URLs, as the served remote config gives them
    val settings = proxy<AppSettings> { name, _ ->
        when (name) {
            "getWatchlistBaseUrl" -> stub.baseUrl() + "barchart-watchlist/"
            "getAlertsBaseUrl" -> stub.baseUrl() + "barchart-alerts/"
            "getPushToken" -> "\$TSTX,TSTC.TO"
            "fetchSettings" -> androidx.lifecycle.MutableLiveData<com.telravex.android.domain.model.RefreshType?>()
            else -> "key"
        }
    }
    fun retrofit(path: String): Retrofit =
        Retrofit.Builder().baseUrl(stub.baseUrl() + path).addConverterFactory(GsonConverterFactory.create()).build()

    private val sessions = data.session.SessionRepositoryImpl(
        app.session.SessionRepositoryImpl(retrofit("services/usermanagement/").create(SessionService::class.java), UserSessionMapperImpl()),
        UserSessionRepository(database, preferences, UserSessionMapper()),
        preferences
    )
    val session = app.session2.SessionRepositoryImpl(
        proxy<data.ads.AbTestRepository> { _, _ -> null }, { }, sessions, proxy<app.repository.PaywallRepository> { _, _ -> null }, settings)
    val preferencesUseCase = WatchlistManagerImpl(ForwardingDataSource(preferences), session)
    val barchart = WatchlistManager(
        session, preferencesUseCase,
        FinancialRepository(
            BarchartRemoteDataSource(
                retrofit("barchart/").create(BarchartService::class.java), retrofit("barchart-push/").create(BarchartPushService::class.java),
                settings, BarchartResponseMapper()),
            CompanyDataCache(), WatchlistRepository(database)),
        settings)
    // market news: the article repository over the news service at the config's articles_financial URL
    val companyNews = CompanyNewsRepositoryImpl(
        ArticleRepositoryImpl(DalraBexNewsRepository(retrofit("").create(DalraBexNewsService::class.java), DalraBexNewsMapper()), ArticleCache()))

    /** Signs in through the stub's login callback and keeps the session, as the web login does. */
    fun signIn() = runBlocking {
        val login = sessions.loginWithAuthCode("code-1", null, "client", "secret", "app://callback").first()
        sessions.saveUserSession((login as Result.Success<*>).value as UserSessionModel)
    }

    fun stop() {
        System.clearProperty("news.config.base")
        database.close()
        stub.stop()
    }
}

/** Runs the main looper until the condition holds (the chain answers on other threads). */
internal fun awaitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // the main looper's clock moves only when told: the ViewModels' delays run on it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

internal inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T
