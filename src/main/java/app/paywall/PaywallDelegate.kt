/*
 * Implements PaywallRepository by forwarding each call to a PaywallDataSource.
 */
package app.paywall

import app.repository.PaywallRepository
import com.telravex.android.domain.model.paywall.PaywallParameters
import paywall.PaywallDataSource

class PaywallDelegate(
    private val datasource: PaywallDataSource
) : PaywallRepository{
    /**
     * meteredCount reports the source's total credits and freeCount its remaining ones, and each
     * read queries the source again.
     */
    override val meteredCount: Int?
        get() = datasource.getTotalCredits()
    override val freeCount: Int?
        get() = datasource.getRemainingCredits()

    override fun clear() {
        datasource.clearJwt()
    }

    override fun fetchPaywall(parameters: PaywallParameters) = datasource.fetchPaywall(parameters)
}
