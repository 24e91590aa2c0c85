package app.sections

import kotlinx.coroutines.flow.Flow

/** The home sections use case: HomeNewsUseCase implements it; MainViewModel and HomeViewModel call it. */
interface SectionsUseCase {
    suspend fun refreshHomeNews()
    suspend fun observeHomeNews(memberID: Long): Flow<Any?>
}
