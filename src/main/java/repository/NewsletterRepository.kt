/*
 * Declares suspend calls that each return a Result. Subscribe and unsubscribe take a nullable
 * email and report a Boolean, and the subscriptions come back as plain strings.
 */
package repository

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.newsletters.NewsletterEntry

/**
 * The newsletters page and the signed-in reader's newsletter subscriptions.
 */
interface NewsletterRepository {
    suspend fun subscribe(email: String?): Result<Boolean>

    suspend fun getSubscriptions(): Result<List<String>>

    suspend fun unsubscribe(email: String?): Result<Boolean>

    suspend fun getNewsletters(): Result<List<NewsletterEntry>>
}
