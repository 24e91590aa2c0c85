/*
 * Assigns users to A/B test variants. Test definitions come from the remote task and stored
 * variants from the local source. When no variant is stored, or the stored one is the default
 * allocation, the user is bucketed by hashing the test name, test percentage, user id and salt.
 * The bucket is then matched against cumulative thresholds built from the allocation percentages
 * scaled by the test percentage. Chosen ids are kept in an in-memory cache keyed by test name,
 * which syncAllocation reads before falling back to loadAllocation.
 */
package app.ads

import abtest.ABTestDefaults
import abtest.ABTestRepository
import abtest.ABTestSuspendTask
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import com.telravex.android.domain.model.config.ScreenSize
import app.repository.ConfigRepository
import hash.Hasher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AbTestRepository(
    private val localDataSource: ABTestRepository,
    private val remoteDataSource: ABTestSuspendTask,
    private val configFileRepository: ConfigRepository
) : data.ads.AbTestRepository {
    private var hasher: Hasher = Hasher(8426u)
    private val bucketCount = 10000 // number of buckets a hash is mapped into
    /**
     * Filled by assignBucket and checked before hashing, so each test is hashed at most once per
     * instance; it lives only in memory.
     */
    private var cache: MutableMap<String?, String> = mutableMapOf()

    override fun saveAllocation(selectedTest: ABTestModel, selectedBucket: ABTestAllocation) {
        localDataSource.saveAllocation(selectedTest, selectedBucket)
    }

    override fun getVariant(test: ABTestModel): String? {
        return localDataSource.getAllocationName(test)
    }

    override fun getCoroutineScope(): Flow<List<ABTestModel>?> = flow {
        emit(fetchRemoteAllocations())
    }

    override suspend fun loadAllocation(userId: String, testName: String?): String? {
        // Picks the first remote test whose name matches; a null or empty testName matches the
        // first test. Returns null if the fetch fails or nothing matches.
        return fetchRemoteAllocations()?.firstOrNull { test ->
            testName.isNullOrEmpty() || test.name == testName
        }?.let { test ->
            val variant = localDataSource.getAllocationName(test)
            // A missing variant or the default allocation's id counts as unassigned, so the user
            // is bucketed; the result is returned but not saved to the local source here.
            if (variant.isNullOrEmpty() || variant == ABTestDefaults.getDefaultAllocation().id) {
                assignBucket(test, userId)?.second
            } else variant
        }
    }

    override suspend fun syncAllocation(userId: String, testName: String?): List<String>? {
        // Large screens get null instead of a list.
        return if (configFileRepository.getScreenSize() == ScreenSize.LARGE) {
            null
        } else {
            mutableListOf<String>().apply {
                // Each entry joins test name, the passed testName and the variant; only uncached
                // tests call loadAllocation, which fetches the remote tests again.
                fetchRemoteAllocations()?.forEach { test ->
                    add("${test.name}${testName}${cache[test.name] ?: loadAllocation(userId, test.name)}")
                }
            }
        }
    }

    private fun assignBucket(test: ABTestModel, userId: String): Pair<String, String>? {
        val cachedAllocation = cache[test.name]

        // A cached id is returned directly, without hashing or checking the test's fields.
        if (cachedAllocation != null) return Pair(test.name.toString(), cachedAllocation)

        val name = test.name
        val percentage = test.percentage
        val salt = test.salt

        // If name, percentage or salt is missing, the test cannot be hashed and null is returned.
        if (!(name == null || percentage == null || salt == null)) {

            val hash = hashToBucket(buildHashKey(name, percentage, userId, salt))
            val thresholds = computeThresholds(test)

            if (thresholds != null) pickAllocation(test, thresholds, hash)?.let { allocation ->
                cache[name] = allocation.id.toString()
                return Pair(name, allocation.id.toString())
            }
        }

        return null
    }

    // Scales the unsigned hash of the key to the range 0..bucketCount
    private fun hashToBucket(key: String): Int {
        val keyUint = hasher.hash(key.toByteArray(Charsets.UTF_8))

        // A hash near half of UInt.MAX_VALUE maps to about bucket 5000.
        return (keyUint.toDouble() / UInt.MAX_VALUE.toDouble() * bucketCount).toInt()
    }

    private fun buildHashKey(
        testName: String,
        testAllocation: Int,
        userId: String,
        salt: String
    ): String {
        return "$testName@${testAllocation}-${userId}-$salt"
    }

    private fun bucketThreshold(allocationPercentage: Int, testPercentage: Int): Int {
        // Allocation 50 with test 20 gives 0.5 × 0.2 × 10000 = 1000.
        return (allocationPercentage / 100.0 * testPercentage / 100.0 * bucketCount).toInt()
    }

    private fun pickAllocation(test: ABTestModel, thresholds: List<Int>, bucket: Int): ABTestAllocation? {
        // indexOfFirst gives -1 when the bucket is at or above every threshold, and getOrNull(-1)
        // is null. With thresholds [1000, 2000], bucket 2500 gets no allocation.
        return test.allocations?.let { it.getOrNull(thresholds.indexOfFirst { threshold -> bucket < threshold }) }
    }

    // Cumulative upper bucket bounds of the allocations, scaled by the test's percentage
    private fun computeThresholds(test: ABTestModel): List<Int>? {
        return test.allocations?.let {
            mutableListOf<Int>().apply {
                var current = 0

                it.forEach { allocation ->
                    current += allocation.percentage ?: 0
                    // Two 50% allocations in a 20% test give [1000, 2000]; a null percentage adds
                    // 0.
                    add(bucketThreshold(current, test.percentage ?: 0))
                }
            }
        } ?: run {
            null
        }
    }

    private suspend fun fetchRemoteAllocations(): List<ABTestModel>? {
        // Any non-Success result becomes null, which callers treat as having no tests.
        val result = remoteDataSource.run()

        return when (result) {
            is Result.Success -> result.value
            else -> null
        }
    }
}
