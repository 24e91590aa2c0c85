package app.sections

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import news.HomeNewsDataSource
import kotlinx.coroutines.flow.distinctUntilChanged

class HomeNewsUseCase(
    private val repository: HomeNewsDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : SectionsUseCase {

    override suspend fun refreshHomeNews() {
        repository.refresh()
    }

    override suspend fun observeHomeNews(memberID: Long): Flow<Any?> {
        // Observation upstream runs on the dispatcher, which is IO by default, and collection
        // stays in the caller's context.
        return repository.observe(memberID).flowOn(dispatcher).distinctUntilChanged()
    }
}
