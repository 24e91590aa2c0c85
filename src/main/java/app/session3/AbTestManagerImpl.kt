/*
 * Adapts the A/B testing repository to the coordinator interface: allocations are saved and read
 * through the repository, tests are observed as a flow, and the session id from SessionUseCase
 * keys the allocation sync. The second group of overrides only forwards to the first four methods.
 */
package app.session3

import app.session2.SessionUseCase
import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import data.ads.AbTestRepository
import kotlinx.coroutines.flow.Flow

public class AbTestManagerImpl(
    private val abTestingRepository: AbTestRepository,
    private val sessionRepository: SessionUseCase
) : AbTestCoordinator {

    override fun saveAllocation(
        selectedTest: ABTestModel,
        selectedBucket: ABTestAllocation
    ) {
        abTestingRepository.saveAllocation(model = selectedTest, allocation = selectedBucket)
    }

    override fun getBucket(test: ABTestModel): String? {
        return abTestingRepository.getVariant(model = test)
    }

    override fun observeTests(): Flow<List<ABTestModel>?> {
        // The flow may emit null as well as a list of tests.
        return abTestingRepository.getCoroutineScope()
    }

    override suspend fun fetchSessionVariant(): Any? {
        // A missing session id becomes an empty user id rather than skipping the sync.
        return abTestingRepository.syncAllocation(
            userId = sessionRepository.getSessionId().orEmpty(),
            testName = "::"
        )
    }

    // The screens' names for the same four jobs.
    override fun select(selectedTest: ABTestModel, selectedBucket: ABTestAllocation) = saveAllocation(selectedTest, selectedBucket)

    override fun getSelectedBucketId(test: ABTestModel): String? = getBucket(test)

    override suspend fun getAbTests(): Any? = fetchSessionVariant()

    override suspend fun getAbTestAssignments(): Any? = fetchSessionVariant()
}
