/*
 * Sets up a map-backed preferences fake, an in-memory Room database and a Retrofit rooted at the
 * stub's user-management path, then stacks three session repositories over them. init creates a
 * NewsApplication, attaches Robolectric's application as its base context, gives it the fake
 * settings and publishes it as the static instance. waitFor polls a condition while advancing the
 * main looper's clock.
 */
package app.article6

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.environment.AppSettings
import app.session.UserSessionRepository
import app.session4.UserSessionMapperImpl
import app.settings.AppPreferences
import com.telravex.android.NewsApplication
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.session.SessionService
import data.mapper.UserSessionMapper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The account tests' common ground: the stub server, the user-management services on it, and the
 * session use case over the sign-in service and the session kept in an in-memory database, as the
 * app joins them. close() stops both.
 */
class AccountStub {
    val stub: StubServer = StubServer.start(0)
    /**
     * Only getString and putString use this map, so values written through the preferences are
     * read back. Every other preference method answers null.
     */
    private val values = mutableMapOf<String, String>()
    val preferences = fake(AppPreferences::class.java) { name, args ->
        when (name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            else -> null
        }
    }
    val database: TgamDatabase = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(stub.baseUrl() + "services/usermanagement/")
        .addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * getLoginUrl answers a fixed address, and every other setting answers the empty string.
     */
    val settings = fake(AppSettings::class.java) { name, _ -> if (name == "getLoginUrl") "https://site.test/" else "" }
    val localSession = UserSessionRepository(database, preferences, UserSessionMapper())
    /**
     * app.session2's repository wraps data.session's. That one joins the remote SessionService
     * repository with the database-backed local one and the preferences.
     */
    val session = app.session2.SessionRepositoryImpl(
        fake(data.ads.AbTestRepository::class.java) { _, _ -> null },
        { },
        data.session.SessionRepositoryImpl(
            app.session.SessionRepositoryImpl(retrofit.create(SessionService::class.java), UserSessionMapperImpl()),
            localSession,
            preferences
        ),
        fake(app.repository.PaywallRepository::class.java) { _, _ -> null },
        settings
    )

    init {
        // The events read NewsApplication's statics from the running application.
        val app = NewsApplication()
        // attachBaseContext is protected, so it is reached by reflection to give the new
        // application Robolectric's application as its base context.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(app, RuntimeEnvironment.getApplication())
        app.environmentManager = settings
        // The static field is set with a null receiver, after environmentManager, so readers of
        // instance see the settings.
        NewsApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, app)
    }

    fun close() {
        database.close()
        stub.stop()
    }

    /**
     * Runs for at most 30 000 ms of wall time, each round advancing the main looper's clock by 200
     * ms and sleeping 20 ms. The final assert fails the test if done never holds.
     */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * JDK proxies pass null arguments for a method without parameters, so fake swaps in an empty
     * array before calling answer.
     */
    companion object {
        /** An implementation of T whose methods answer what [answer] gives for their name and arguments. */
        @Suppress("UNCHECKED_CAST")
        fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
                answer(method.name, args ?: emptyArray())
            } as T
    }
}
