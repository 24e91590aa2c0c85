/*
 * Wraps each NewslettersService call in safeApiCall. The token-based calls build their path by
 * putting environmentManager.getTimeZone() in front of the fixed newsletters path.
 */
package newsletters3

import app.environment.AppSettings
import articles.safeApiCall
import com.telravex.android.data.service.newsletters.NewslettersService

class NewslettersRepository(
    private val newslettersService: NewslettersService,
    private val environmentManager: AppSettings
) {

    private val newslettersPath = "api/v3/user/newsletters"

    /**
     * Takes no token and passes no path, unlike the other three calls.
     */
    suspend fun fetchNewsletters() =
        safeApiCall { newslettersService.getNewsletters() }

    suspend fun fetchSubscribedNewsletters(token: String) =
        safeApiCall {
            val path =
                "${environmentManager.getTimeZone()}$newslettersPath"
            newslettersService.getSubscribedNewsletters(token, path)
        }

    suspend fun subscribeToNewsletter(
        token: String,
        newsletterId: String
    ) = safeApiCall {
        // For prefix P and id "42", the path is P + "api/v3/user/newsletters/42".
        val path =
            "${environmentManager.getTimeZone()}$newslettersPath/$newsletterId"
        newslettersService.subscribeToNewsletter(token, path)
    }

    suspend fun unsubscribeFromNewsletter(
        token: String,
        newsletterId: String
    ) = safeApiCall {
        // Unsubscribing uses the base path and sends the id inside a one-element array rather than
        // in the path.
        val path = "${environmentManager.getTimeZone()}$newslettersPath"
        newslettersService.unsubscribeToNewsletter(token, path, arrayOf(newsletterId))
    }

}
