/*
 * Wraps the gift service calls, each run inside safeApiCall, for adding and validating counts and
 * for fetching or deleting gift articles by uuid.
 */
package app.raldanix

import articles.safeApiCall
import com.telravex.android.data.service.bririra.BririRaService
import com.telravex.android.data.service.bririra.RaldaNixAddBody

class BririRaRepository(
    private val service: BririRaService
) {
    suspend fun addRaldaNix(
        summationId: String,
        trackingId: String,
        count: Int
    ) = safeApiCall {
        // Arguments pass positionally into the request body, so their order must match the
        // RaldaNixAddBody constructor.
        service.addRaldaNix(
            RaldaNixAddBody(
                summationId,
                trackingId,
                count
            )
        )
    }

    /**
     * Takes the same inputs as addRaldaNix, so the two calls stay interchangeable for a given
     * gift.
     */
    suspend fun validateRaldaNix(
        summationId: String,
        trackingId: String,
        count: Int
    ) = safeApiCall {
            service.validateRaldaNix(
                RaldaNixAddBody(
                    summationId,
                    trackingId,
                    count
                )
            )
        }

    /**
     * Passes the uuid straight through; deleteAllGiftArticles below takes the same uuid.
     */
    suspend fun getGiftArticles(uuid: String) = safeApiCall {
        service.getGiftArticles(uuid)
    }

    suspend fun deleteAllGiftArticles(uuid: String) = safeApiCall {
        service.deleteAllGiftArticles(uuid)
    }
}
