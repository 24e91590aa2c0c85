/*
 * Tests AbTestRepository with preferences and config built as reflection proxies. The preferences
 * keep strings in an in-memory map, and the config answers only the screen size, which a test may
 * change. Each repository gets its tests from a suspend task that returns a fixed list. The first
 * test checks per-user bucketing against the test's share and that a saved allocation overrides
 * it; the second checks the cookie list from syncAllocation.
 */
package app.ads

import abtest.ABTestRepository
import abtest.ABTestSuspendTask
import abtestingsource.AbTestingLocalDataSourceImpl
import app.repository.ConfigRepository
import app.settings.AppPreferences
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import com.telravex.android.domain.model.config.ScreenSize
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy

/** The A/B test buckets: a user's hash picks an allocation within the test's share; a chosen one is kept. */
class AbTestRepositoryTest {

    private val values = mutableMapOf<String, String>()
    /**
     * Only getString and putString are backed by the map; putString returns null because it has no
     * result, and every other method returns null too.
     */
    private val preferences = Proxy.newProxyInstance(AppPreferences::class.java.classLoader, arrayOf(AppPreferences::class.java)) { _, method, args ->
        when (method.name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            else -> null
        }
    } as AppPreferences
    /**
     * A var so the second test can switch to LARGE between calls; the config proxy reads it on
     * each getScreenSize call.
     */
    private var screen: ScreenSize = ScreenSize.NORMAL
    private val config = Proxy.newProxyInstance(ConfigRepository::class.java.classLoader, arrayOf(ConfigRepository::class.java)) { _, method, _ ->
        if (method.name == "getScreenSize") screen else null
    } as ConfigRepository

    /**
     * Builds a model with a fixed salt and the given share in percent, leaving the other fields
     * null. Each pair is an allocation name and its weight.
     */
    private fun test(name: String, percentage: Int, vararg allocations: Pair<String, Int>) =
        ABTestModel(name, "salt", percentage, null, null, null, null, null, allocations.map { ABTestAllocation(it.first, it.second) }, null)

    private fun repository(vararg tests: ABTestModel, local: ABTestRepository = AbTestingLocalDataSourceImpl(preferences)) =
        AbTestRepository(local, object : ABTestSuspendTask {
            // The remote side always answers Success with exactly the tests passed to
            // repository().
            override suspend fun run(): Result<List<ABTestModel>> = Result.Success(tests.toList())
        }, config)

    @Test
    fun `users are bucketed within the test's share, the same user always alike, and a kept choice wins`() = runBlocking {
        val everyone = test("everyone", 100, "a" to 50, "b" to 50)
        val nobody = test("nobody", 0, "a" to 100)
        // Forty ids; the assertion below needs both allocations to turn up among them.
        val users = (1..40).map { "user-$it" }

        // one device holds one user: a repository each
        val variants = users.map { repository(everyone).loadAllocation(it, "everyone") }
        // both halves are reached, and asking again gives each user the same answer
        assertEquals(setOf("a", "b"), variants.toSet())
        // A fresh repository and fresh preferences for each call would be needed for a real rerun,
        // but the map is shared here, so agreement may also come from a stored choice; either way
        // each user must get the same answer again.
        assertEquals(variants, users.map { repository(everyone).loadAllocation(it, "everyone") })
        // With a share of 0 no user falls into the test, so every answer is null even though its
        // only allocation has weight 100.
        assertEquals(listOf<String?>(null), users.map { repository(nobody).loadAllocation(it, "nobody") }.distinct())

        val repository = repository(everyone, nobody)

        // Once saved, this allocation is returned for every user, whatever their hash.
        repository.saveAllocation(everyone, ABTestAllocation("b", 50))
        assertEquals(listOf<String?>("b"), users.map { repository.loadAllocation(it, "everyone") }.distinct())
    }

    @Test
    fun `the session cookies carry one allocation per test, none on large screens`() = runBlocking {
        val repository = repository(test("one", 100, "only" to 100))

        // The cookie entry joins test name and allocation with the given separator: "one" and
        // "only" with ":" give "one:only".
        assertEquals(listOf("one:only"), repository.syncAllocation("user-1", ":"))
        screen = ScreenSize.LARGE
        // On a LARGE screen the same call returns null rather than an empty list.
        assertNull(repository.syncAllocation("user-1", ":"))
    }
}
