package app.barchart

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/** The recommended articles for a visitor, laid out for the screen (ScreenAwareVisitorRepository). */
interface VisitorRepository {
    fun getRecommendations(barchartJwt: String?, visitorId: String, visitorType: String): Flow<Result<List<ArticleListItem>>>
}
