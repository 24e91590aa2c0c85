package app.session3

import app.session.SessionRepository
import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import data.ads.AbTestRepository
import kotlinx.coroutines.flow.Flow

public class AbTestManagerImpl(
    private val abTestingRepository: AbTestRepository,
    private val sessionRepository: SessionRepository
) : AbTestCoordinator {

    override fun saveAllocation(
        selectedTest: ABTestModel,
        selectedBucket: ABTestAllocation
    ) {
        abTestingRepository.saveAllocation(abTest = selectedTest, allocation = selectedBucket)
    }

    override fun getBucket(test: ABTestModel): String? {
        // The repository's nullable variant is returned unchanged.
        return abTestingRepository.getVariant(abTestId = test)
    }

    /**
     * Emissions come straight from the repository's flow. Both the list and its absence (null)
     * reach collectors.
     */
    override fun observeTests(): Flow<List<ABTestModel>?> {
        return abTestingRepository.getCoroutineScope()
    }

    override suspend fun fetchSessionVariant(): Any {
        // The session id is read fresh on every call. The request id is always the fixed literal
        // "::".
        return abTestingRepository.syncAllocation(
            sessionId = sessionRepository.getSessionId(),
            requestId = "::"
        )
    }
}
