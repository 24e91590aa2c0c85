package recommended

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.RecommendedSectionModel
import com.telravex.android.domain.model.recommended.RecommendedContent

/**
 * The recommendation sections an article asks for (its widgets), for the reader and session given.
 */
interface RecommendedRepository {
    suspend fun fetchRecommendedSections(
        yuid: String?,
        sessionId: String?,
        accountType: String,
        widgets: List<RecommendedContent>,
    ): Result<List<RecommendedSectionModel>?>
}
