/*
 * Serves home sections local-first. loadSince returns the stored sections when there are any.
 * Otherwise it returns a remote flow whose results are saved locally, so a later call can find
 * them.
 */
package ads

import app.home2.CollectionRepository
import app.home2.FlowSource
import com.telravex.android.domain.model.home.HomeSection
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

    override suspend fun loadSince(modified: Long): Flow<Result<List<HomeSection>?>> {
        // The return inside ifEmpty exits loadSince itself, so an empty local result skips run and
        // gives the remote fallback.
        return localDataSource.fetchSince(modified)
            .ifEmpty {
                // FlowSource is a raw Java type: its flow holds the menu's sections.
                @Suppress("UNCHECKED_CAST")
                return FallbackFlow(remoteDataSource.getFlow() as Flow<Result<List<HomeSection>?>>, this)
            }
            .run {
                // A non-empty local list becomes a flow that emits one Success.
                return flow {
                    emit(Result.Success(this@run))
                }
            }
    }

}
