/*
 * Checks WatchlistManagerImpl over an in-memory map standing behind AppPreferences, with a session
 * whose user id the test can switch. Stored values are kept per user, so changing userId between
 * calls shows another user's empty slot without touching the first user's value.
 */
package app.session3

import app.ads.ForwardingDataSource
import app.misarix.SignedInSession
import app.settings.AppPreferences
import com.telravex.android.domain.model.session.UserSessionModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WatchlistManagerImplTest {
    private val values = mutableMapOf<String, String>()
    /**
     * getString answers null for an unknown key, and putString and remove change the map. Every
     * other preferences call answers null.
     */
    private val preferences = Proxy.newProxyInstance(AppPreferences::class.java.classLoader, arrayOf(AppPreferences::class.java)) { _, method, args ->
        when (method.name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            "remove" -> { values.remove(args[0] as String); null }
            else -> null
        }
    } as AppPreferences

    private var userId = "user-1"
    /**
     * The lambda reads userId on every call, so reassigning it changes the user that the manager's
     * next call sees.
     */
    private val session = SignedInSession {
        UserSessionModel(
            id = userId, subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = null, loginProvider = "TGAM"
        )
    }

    private val manager = WatchlistManagerImpl(ForwardingDataSource(preferences), session)

    @Test
    fun thePreferredWatchlistIsKeptPerUserAndClearedOnlyByItsOwnId() = runBlocking {
        manager.setFavoriteWatchlistId("123")
        assertEquals("123", manager.getWatchlistId())

        userId = "user-2"
        assertNull(manager.getFavoriteWatchlistId())

        userId = "user-1"
        // Removing "12" leaves "123" in place, because the id must match exactly and not as a
        // prefix.
        manager.removePreferredSymbol("12")
        assertEquals("123", manager.getSavedFilterText())
        manager.removePreferredSymbol("123")
        assertNull(manager.getWatchlistId())

        manager.saveWatchlistId("77")
        // Setting null clears the stored id, as removing it does.
        manager.setSelectedWatchlistId(null)
        assertNull(manager.getWatchlistId())
    }
}
