/*
 * Runs SubscriptionRepositoryImpl against a stub HTTP server reached through Retrofit, an
 * in-memory Room database and map-backed preferences. A user is signed in through the session
 * service and saved locally, and then a purchase is verified. The verification result and the user
 * tier stored in the local session are checked before and after the stub starts reporting receipts
 * as paid.
 */
package app.ads

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.billing2.ReceiptMapper2
import app.session.SessionRepositoryImpl as SignInService
import app.session.UserSessionRepository
import app.session4.UserSessionMapperImpl
import app.settings.AppPreferences
import app.subscription.PurchaseStoreImpl
import app.subscription.SubscriptionRepositoryImpl as ReceiptService
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.service.session.SessionService
import com.telravex.android.data.service.subscription.SubscriptionServices
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.subscription.OriginalJsonModel
import com.telravex.android.domain.model.subscription.PurchaseModel
import data.mapper.UserSessionMapper
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SubscriptionRepositoryImplTest {
    /**
     * Port 0 lets the stub take any free port; the Retrofit base URL is built from it so the two
     * agree.
     */
    private val stub = StubServer.start(0)
    private val users = Retrofit.Builder().baseUrl(stub.baseUrl() + "services/usermanagement/")
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val values = mutableMapOf<String, String>()
    /**
     * Only getString and putString use the map; every other method returns null.
     */
    private val preferences = Proxy.newProxyInstance(AppPreferences::class.java.classLoader, arrayOf(AppPreferences::class.java)) { _, method, args ->
        when (method.name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            else -> null
        }
    } as AppPreferences
    /**
     * allowMainThreadQueries lets the repository read and write the database from the test thread
     * inside runBlocking.
     */
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()
    private val local = UserSessionRepository(database, preferences, UserSessionMapper())
    /**
     * The receipt service, the purchase store and the local session all share the same preferences
     * map and database, so what verification writes is what local reads back.
     */
    private val repository = SubscriptionRepositoryImpl(
        ReceiptService(users.create(SubscriptionServices::class.java), ReceiptMapper2(), UserSessionMapperImpl()),
        PurchaseStoreImpl(preferences),
        local
    )
    private val purchase = PurchaseModel("subs", OriginalJsonModel(productId = "access_monthly", purchaseToken = "token-1"), "sig")

    /**
     * Closes the database and stops the stub after each test, so neither outlives it.
     */
    @After
    fun stop() {
        database.close()
        stub.stop()
    }

    @Test
    fun aReceiptIsLinkedButTheStoreStandInLeavesTheReaderUnpaid() = runBlocking {
        // signed out: no receipt check at all
        assertFalse(repository.verifyPurchase("", purchase))

        // loginWithAuthCode is expected to emit one result: single() fails if the flow emits none
        // or more than one, and the cast fails on anything but Success.
        val user = (SignInService(users.create(SessionService::class.java), UserSessionMapperImpl())
            .loginWithAuthCode("buyer", null, "client", "secret", "app://callback").single() as Result.Success<*>).value as UserSessionModel
        // Only the part before the first semicolon is kept, dropping any cookie attributes that
        // follow.
        val cookie = user.cookie.substringBefore(";")
        local.saveUserSession(user)

        // With receipts not yet paid, verification still returns true, but the stored tier stays
        // Registered and the stored cookie is unchanged.
        assertTrue(repository.verifyPurchase(cookie, purchase))
        assertEquals(UserTier.Registered, local.getUserSession().userTier)
        assertEquals(cookie, local.getUserSession().cookie)

        // Once the stub reports receipts as paid, the same call is expected to raise the stored
        // tier to Subscriber.
        stub.setReceiptsPaidForTests(true)
        assertTrue(repository.verifyPurchase(cookie, purchase))
        assertEquals(UserTier.Subscriber, local.getUserSession().userTier)
    }
}
