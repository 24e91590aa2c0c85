package ads

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FallbackFlow(private val remoteFlow: Flow<Result<List<ArticleListItem>?>>, private val repository: LocalFirstAdsRepository) :
    Flow<Result<List<ArticleListItem>?>> {
    /**
     * Each collection re-collects the remote flow, sending every result through
     * RemoteFallbackCollector.
     */
    override suspend fun collect(collector: FlowCollector<Result<List<ArticleListItem>?>>) {
        remoteFlow.collect(RemoteFallbackCollector(collector, repository))
    }
}
