package ads

import app.home2.CollectionRepository
import app.home2.FlowSource
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import domain.repository.AdsFallbackSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LocalFirstAdsRepository(
    internal val localDataSource: CollectionRepository,
    private val remoteDataSource: FlowSource
) : AdsFallbackSource {

    override suspend fun loadLocal() {
        return localDataSource.load()
    }

    override suspend fun loadSince(modified: Long): Flow<Result<List<ArticleListItem>?>> {
        // ifEmpty is inline, so this return leaves loadSince: with no local items since modified,
        // the remote flow is used instead.
        return localDataSource.fetchSince(modified)
            .ifEmpty {
                return FallbackFlow(remoteDataSource.getFlow(), this)
            }
            .run {
                return flow {
                    emit(Result.Success(this@run))
                }
            }
    }

}
