package app.session3

import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import kotlinx.coroutines.flow.Flow

/**
 * The A/B test use case: AbTestManagerImpl implements the first four members; the ViewModels of
 * another version call select, getSelectedBucketId, getAbTests and getAbTestAssignments.
 */
interface AbTestCoordinator {
    fun saveAllocation(selectedTest: ABTestModel, selectedBucket: ABTestAllocation)
    fun getBucket(test: ABTestModel): String?
    fun observeTests(): Flow<List<ABTestModel>?>
    suspend fun fetchSessionVariant(): Any?

    fun select(selectedTest: ABTestModel, selectedBucket: ABTestAllocation)
    fun getSelectedBucketId(test: ABTestModel): String?
    suspend fun getAbTests(): Any?
    suspend fun getAbTestAssignments(): Any?
}
