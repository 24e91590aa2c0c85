package data.ads

import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import kotlinx.coroutines.flow.Flow

interface AbTestRepository {
    fun getVariant(model: ABTestModel): String?

    fun getCoroutineScope(): Flow<List<ABTestModel>?>

    /**
     * loadAllocation and syncAllocation take the same user id (the session cookie) and test name.
     */
    suspend fun loadAllocation(userId: String, testName: String?): String?

    fun saveAllocation(model: ABTestModel, allocation: ABTestAllocation)

    suspend fun syncAllocation(userId: String, testName: String?): List<String>?
}
