package recommended

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.RecommendedSectionModel
import com.telravex.android.domain.model.recommended.RecommendedContent
import kotlinx.coroutines.flow.Flow

/** The recommendation service's articles, as app/recommended's RecommendedRepositoryImpl gives them. */
interface RecommendedRepository {

    /** The articles of each of the article page's recommendation requests, in request order. */
    suspend fun fetchRecommendedArticles(
        contentId: String,
        be: String,
        visitorId: String,
        requests: List<RecommendedContent>
    ): Result<List<ArticleListItem>>

    /** The visitor's recommendations, one article (or, with the grid layout, a row of three) an item, with ads between. */
    fun observeRecommendations(
        contentId: String?,
        visitorId: String,
        visitorType: String,
        withGridLayout: Boolean,
    ): Flow<Result<List<ArticleListItem>>>

    /**
     * The recommendation sections an article asks for (its widgets), for the reader and session given.
     */
    suspend fun fetchRecommendedSections(
        yuid: String?,
        sessionId: String?,
        accountType: String,
        widgets: List<RecommendedContent>,
    ): Result<List<RecommendedSectionModel>?>
}
