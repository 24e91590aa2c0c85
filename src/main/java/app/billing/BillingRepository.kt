package app.billing

/**
 * Play billing as the paywall sees it.
 */
interface BillingRepository {
    /**
     * Reads the current Play purchase again.
     */
    suspend fun getPurchase()
}
