package app.sections

import kotlinx.coroutines.flow.Flow

/** The home sections use case: HomeNewsUseCase implements it; MainViewModel calls refreshSections. */
interface SectionsUseCase {
    suspend fun refreshHomeNews()
    suspend fun observeHomeNews(memberID: Long): Flow<Any?>
    suspend fun refreshSections()
}
