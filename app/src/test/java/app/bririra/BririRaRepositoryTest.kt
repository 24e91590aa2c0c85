/*
 * Tests BririRaRepository over its remote source, a Retrofit BririRaService on the stub server's
 * gift/ path, with a fixed signed-in reader and a settings proxy that sets a limit of two. The one
 * test adds gifts up to and past the limit, reads their states, then deletes all gifts and reads
 * again.
 */
package app.bririra

import app.environment.AppSettings
import app.misarix.SignedInSession
import app.raldanix.BririRaRepository as BririRaRemoteDataSource
import com.telravex.android.data.service.bririra.BririRaService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.session.UserSessionModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

class BririRaRepositoryTest {
    /**
     * Started as the instance is built and stopped after each test.
     */
    private val stub = StubServer.start(0)

    // a gift limit of two a month
    private val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
        if (method.name == "getMonthlyGiftLimit") 2 else null
    } as AppSettings

    /**
     * The lambda yields the reader-1 session; apart from the id, only the login provider is set.
     */
    private val session = SignedInSession {
        UserSessionModel(
            id = "reader-1", subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = null, loginProvider = "TGAM"
        )
    }

    private val repository = BririRaRepository(
        BririRaRemoteDataSource(
            Retrofit.Builder().baseUrl(stub.baseUrl() + "gift/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(BririRaService::class.java)
        ),
        session,
        settings
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun giftsCountAgainstTheMonthlyLimitUntilDeleted() = runBlocking {
        // With a limit of 2, the first two adds give Success(true) and the third gives
        // Success(false), a refusal rather than a Failure.
        assertEquals(Result.Success(true), repository.addRaldaNix("A"))
        assertEquals(Result.Success(true), repository.addRaldaNix("B"))
        assertEquals(Result.Success(false), repository.addRaldaNix("C"))

        // While both gifts of the limit are used, the middle value is 0 for the shared article A
        // and for the refused article C alike.
        assertEquals(Result.Success(GiftState("A", 0, GiftState.State.SHARED)), repository.getGiftState("A"))
        assertEquals(Result.Success(GiftState("C", 0, GiftState.State.NOT_SHARED)), repository.getGiftState("C"))

        // Once every gift is deleted, A is NOT_SHARED and its middle value is 2, the same as the
        // monthly limit.
        assertEquals(Result.Success(true), repository.deleteAllGiftArticles())
        assertEquals(Result.Success(GiftState("A", 2, GiftState.State.NOT_SHARED)), repository.getGiftState("A"))
    }
}
