package app.misarix

import app.session2.SessionUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import java.lang.reflect.Proxy
import java.util.Date

/** A session of the given tier that never changes. */
internal class FakeSession(private val tier: UserTier) : SessionUseCase {
    override suspend fun refreshSession() {}
    /**
     * isSubscriber is false whatever the tier, so only userTier varies between instances.
     */
    override suspend fun getUserSession() = UserSessionModel(id = "u", subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "", userTier = tier)
    override suspend fun fetchSession(): Result<String?> = Result.Success(null)
    override fun getSessionId(): String? = null
    /**
     * A new Date is created on each call, so the first-article date is always the current time.
     */
    override fun getFirstArticleDate() = Date()
    override fun getArticleList(date: Date) = emptyList<String>()
    /**
     * emptyFlow completes without emitting, so observers never receive a session from this double.
     */
    override suspend fun observeUserSession() = emptyFlow<UserSessionModel>()
    override suspend fun setSubscribed(isSubscribed: Boolean) {}; override suspend fun setFirstVisitDate(date: Date) {}; override suspend fun setLastVisitDate(date: Date) {}
    override fun loginFlow(authCode: String, validator: String?, deviceId: String, updateUrl: String, redirect: String) = TODO()
    override suspend fun logout(refreshId: String?) = TODO()
    override suspend fun deleteSession() = TODO()
    override fun activateEmail(email: String) = TODO()
    override suspend fun recordPurchase(productId: String?, currency: String?, price: java.math.BigDecimal?) = TODO()
}

/** A signed-in session that never changes: [user] gives the session the use case keeps. */
internal class SignedInSession(private val user: () -> UserSessionModel) : SessionUseCase {
    override suspend fun refreshSession() {}
    /**
     * The supplier runs on every call, so a test can change the session it returns between calls.
     */
    override suspend fun getUserSession() = user()
    override suspend fun fetchSession(): Result<String?> = Result.Success(null)
    override fun getSessionId(): String? = null
    override fun getFirstArticleDate() = Date()
    override fun getArticleList(date: Date) = emptyList<String>()
    /**
     * Emits exactly one session, taken from the supplier when the flow is built, and then
     * completes.
     */
    override suspend fun observeUserSession() = flowOf(getUserSession())
    override suspend fun setSubscribed(isSubscribed: Boolean) {}; override suspend fun setFirstVisitDate(date: Date) {}; override suspend fun setLastVisitDate(date: Date) {}
    override fun loginFlow(authCode: String, validator: String?, deviceId: String, updateUrl: String, redirect: String) = TODO()
    override suspend fun logout(refreshId: String?) = TODO()
    override suspend fun deleteSession() = TODO()
    override fun activateEmail(email: String) = TODO()
    override suspend fun recordPurchase(productId: String?, currency: String?, price: java.math.BigDecimal?) = TODO()
}

/** An implementation of T whose every method answers what [answer] gives for its name. */
internal inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T
