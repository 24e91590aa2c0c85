/*
 * Implements the newsletter repository contract by delegating to a remote data source, and each
 * subscription call attaches the cookie from the current user session. Subscribe and unsubscribe
 * turn the response into a Boolean through mapSuccess. getSubscriptions passes the remote result
 * through unchanged. getNewsletters needs no session and turns the parsed response into a flat
 * list of entries.
 */
package app.newsletters

import articles.mapSuccess
import com.telravex.android.data.model.newsletters.NewsletterSubscribeResponse
import com.telravex.android.data.model.newsletters.NewslettersResponse
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.newsletters.Newsletter
import com.telravex.android.domain.model.newsletters.NewsletterEntry
import com.telravex.android.domain.model.newsletters.NewsletterHeader
import newsletters2.parseItems
import repository.NewsletterRepository as NewsletterRepositoryContract
import newsletters3.NewslettersRepository
import app.session2.SessionUseCase

class NewsletterRepository(
    private val newslettersRemoteDataSource: NewslettersRepository,
    private val sessionRepository: SessionUseCase,
):NewsletterRepositoryContract{
    override suspend fun subscribe(email: String?): Result<Boolean> {
        val cookie = sessionRepository.getUserSession().cookie
        // A null email is sent as an empty string, and a null response or null result maps to
        // false.
        return newslettersRemoteDataSource.subscribeToNewsletter(cookie, email.orEmpty()).mapSuccess(::isSubscribeSuccessful)
    }

    override suspend fun getSubscriptions() = run {
        val cookie = sessionRepository.getUserSession().cookie
        newslettersRemoteDataSource.fetchSubscribedNewsletters(cookie)
    }

    override suspend fun unsubscribe(email: String?): Result<Boolean> {
        val cookie = sessionRepository.getUserSession().cookie
        return newslettersRemoteDataSource.unsubscribeFromNewsletter(cookie, email.orEmpty()).mapSuccess(::isUnsubscribeSuccessful)
    }

    override suspend fun getNewsletters(): Result<List<NewsletterEntry>> {
        return newslettersRemoteDataSource.fetchNewsletters().mapSuccess(::toNewsletterList)
    }

    companion object{

        // Drops package title headers that are not directly followed by a newsletter.
        private fun toNewsletterList(newsletterResponse:NewslettersResponse): List<NewsletterEntry> {
            // Only NewsletterEntry items remain here, so the neighbour checks below look at the
            // filtered list, not the raw response.
            val newsletterModels = newsletterResponse.parseItems().filterIsInstance<NewsletterEntry>()

            val groupedNewsletterList = ArrayList<NewsletterEntry>()
            for ((index, item) in newsletterModels.withIndex()){
                if (item is NewsletterHeader && item.headingType == NewsletterHeader.HeadingType.PACKAGE_TITLE){
                    // Example: header, header, newsletter keeps only the second header and the
                    // newsletter; a header in last position gets null from getOrNull and is
                    // dropped.
                    if (newsletterModels.getOrNull(index+1) is Newsletter) groupedNewsletterList.add(item)
                }
                else{
                    groupedNewsletterList.add(item)
                }
            }
            return groupedNewsletterList
        }

        private fun isSubscribeSuccessful(response: NewsletterSubscribeResponse?): Boolean = response?.result ?: false
        private fun isUnsubscribeSuccessful(response: NewsletterSubscribeResponse?): Boolean = response?.result ?: false

    }
}
