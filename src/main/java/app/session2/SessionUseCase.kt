package app.session2

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import kotlinx.coroutines.flow.Flow
import java.math.BigDecimal
import java.util.Date

/**
 * The signed-in session as the use cases see it: the user, the session id and the articles read.
 */
interface SessionUseCase {
    suspend fun refreshSession()

    suspend fun getUserSession(): UserSessionModel

    /**
     * The Barchart token of the session; TgamUnauthorizedFailure when the session has ended.
     */
    suspend fun fetchSession(): Result<String?>

    fun getSessionId(): String?

    /**
     * When the first article was opened on this install.
     */
    fun getFirstArticleDate(): Date

    /**
     * The articles opened up to the given date.
     */
    fun getArticleList(date: Date): List<String>

    /**
     * The stored session, again each time it changes.
     */
    suspend fun observeUserSession(): Flow<UserSessionModel>

    /**
     * The user's external id from the user analytics, which game links carry; none when signed out.
     */
    suspend fun fetchExtUserId(): String? = null

    /**
     * Records whether the signed-in user holds a subscription, as the store last reported it.
     */
    suspend fun setSubscribed(isSubscribed: Boolean)

    /**
     * The visit dates the start records: the first visit, and the last one on every start.
     */
    suspend fun setFirstVisitDate(date: Date)

    suspend fun setLastVisitDate(date: Date)

    /**
     * Signs in with the authorization code the web login returned, and stores the session it gives.
     */
    /**
     * Ends the session on the service; the stored session is left to deleteSession.
     */
    suspend fun logout(refreshId: String?): Flow<Result<*>>

    /**
     * Forgets the session kept on the device.
     */
    suspend fun deleteSession()

    /**
     * Sends the account's activation email again.
     */
    fun activateEmail(email: String): Flow<Result<Unit>>

    /**
     * Keeps the product and price of the latest purchase for the session's analytics.
     */
    suspend fun recordPurchase(productId: String?, currency: String?, price: BigDecimal?)

    /**
     * A newsletter the reader signed up to from an article. The newsletter service keeps the
     * subscription; the session keeps no list of its own, so nothing is stored here.
     */
    suspend fun addNewsletter(name: String) {}

    fun loginFlow(
        authCode: String,
        validator: String?,
        deviceId: String,
        updateUrl: String,
        redirect: String
    ): Flow<Result<UserSessionModel?>>
}
