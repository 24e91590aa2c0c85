/*
 * Forwards each remote result downstream. It first saves the sections of a non-empty Success
 * locally, while failures and null or empty lists pass through unsaved.
 */
package ads

import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector

class RemoteFallbackCollector(
    private val downstream: FlowCollector<Result<List<HomeSection>?>>,
    private val repository: LocalFirstAdsRepository
) :
    FlowCollector<Result<List<HomeSection>?>> {

    override suspend fun emit(value: Result<List<HomeSection>?>) {
        if (value is Result.Success) {
            val news = value.value
            if (!news.isNullOrEmpty()) {
                repository.localDataSource.create(news)
            }
        }
        // Emission follows the save, so downstream sees the value only after create returns.
        downstream.emit(value)
    }

}
