package app.repository

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.paywall.ArticlePaywallModel
import com.telravex.android.domain.model.paywall.PaywallParameters
import kotlinx.coroutines.flow.Flow

/**
 * The paywall decision for an article, with the article allowance of the current meter.
 */
interface PaywallRepository {
    val meteredCount: Int?
    val freeCount: Int?

    fun clear()

    fun fetchPaywall(parameters: PaywallParameters): Flow<Result<ArticlePaywallModel>>
}
