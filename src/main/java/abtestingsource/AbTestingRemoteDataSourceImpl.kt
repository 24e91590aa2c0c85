package abtestingsource

import abtest.ABTestSuspendTask
import com.telravex.android.data.service.ABTestingService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.abtesting.ABTestModel

/**
 * The A/B tests that the experiments service runs now; an unreachable service or an error status
 * is a failure, an answer without tests an empty list.
 */
class AbTestingRemoteDataSourceImpl(private val service: ABTestingService) : ABTestSuspendTask {

    override suspend fun run(): Result<List<ABTestModel>> = try {
        val response = service.getTests()
        if (response.isSuccessful) Result.Success(response.body()?.items.orEmpty())
        else Result.Failure(code = response.code())
    } catch (e: Exception) {
        Result.Failure(cause = e)
    }
}
