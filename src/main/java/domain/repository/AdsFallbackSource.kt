package domain.repository

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.home.HomeSection
import kotlinx.coroutines.flow.Flow

/**
 * The home sections, from the device when kept since a time, else from the menu service:
 * ads.LocalFirstAdsRepository implements it, app.sections.HomeNewsUseCase reads it.
 */
interface AdsFallbackSource {
    suspend fun loadLocal()

    suspend fun loadSince(modified: Long): Flow<Result<List<HomeSection>?>>
}
