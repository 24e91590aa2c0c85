package abtest

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.abtesting.ABTestModel

/**
 * Suspending task that fetches the A/B test allocations.
 */
interface ABTestSuspendTask {
    suspend fun run(): Result<List<ABTestModel>>
}
