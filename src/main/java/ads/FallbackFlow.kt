/*
 * Wraps a remote section flow so that, on collection, each value goes through
 * RemoteFallbackCollector. That collector stores successful non-empty lists locally and then
 * forwards every value unchanged.
 */
package ads

import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FallbackFlow(private val remoteFlow: Flow<Result<List<HomeSection>?>>, private val repository: LocalFirstAdsRepository) :
    Flow<Result<List<HomeSection>?>> {
    override suspend fun collect(collector: FlowCollector<Result<List<HomeSection>?>>) {
        remoteFlow.collect(RemoteFallbackCollector(collector, repository))
    }
}
