package paywall

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.paywall.ArticlePaywallModel
import com.telravex.android.domain.model.paywall.PaywallParameters
import kotlinx.coroutines.flow.Flow

/**
 * Where the paywall decision comes from (PaywallRepository asks the paywall service).
 */
interface PaywallDataSource {
    fun clearJwt()

    fun fetchPaywall(parameters: PaywallParameters): Flow<Result<ArticlePaywallModel>>

    fun getTotalCredits(): Int?

    fun getRemainingCredits(): Int?
}
