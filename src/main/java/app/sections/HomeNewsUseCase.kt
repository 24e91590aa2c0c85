/*
 * Exposes home news from an AdsFallbackSource, where refreshHomeNews calls loadLocal and
 * observeHomeNews returns the member's loadSince flow, run upstream on the dispatcher with
 * consecutive repeats dropped.
 */
package app.sections

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import domain.repository.AdsFallbackSource
import kotlinx.coroutines.flow.distinctUntilChanged

class HomeNewsUseCase(
    private val repository: AdsFallbackSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : SectionsUseCase {

    override suspend fun refreshHomeNews() {
        repository.loadLocal()
    }

    override suspend fun observeHomeNews(memberID: Long): Flow<Any?> {
        return repository.loadSince(memberID).flowOn(dispatcher).distinctUntilChanged()
    }
}
