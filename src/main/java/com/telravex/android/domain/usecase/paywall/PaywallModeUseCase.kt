/*
 * Decides which paywall mode an article view should get. Cheap local checks run first: a gift
 * share link, the user's subscription and tier, and the referrer can each end the decision without
 * a network call. Otherwise it builds request parameters, including two engagement scores that are
 * cached on the instance after their first computation, and fetches a paywall model from the
 * repository. The model's type and the user's login state are then mapped onto a PaywallMode
 * variant.
 */
package com.telravex.android.domain.usecase.paywall

import app.billing.BillingRepository
import app.session2.SessionUseCase
import app.subscription2.SubscriptionUseCase
import app.util.AppLogger
import app.util.daysBetween
import app.util.isGiftShareLink
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticlePaywall
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.paywall.ArticlePaywallModel
import com.telravex.android.domain.model.paywall.ArticlePaywallType
import com.telravex.android.domain.model.paywall.PaywallParameters
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import app.paywall.PaywallUseCase
import app.repository.PaywallRepository
import events2.EventListener
import kotlinx.coroutines.flow.catch
import java.util.Date

class PaywallModeUseCase(
    private val repository: PaywallRepository,
    private val eventRepository: EventListener,
    private val sessionUseCase: SessionUseCase,
    private val billingUseCase: BillingRepository,
    private val subscriptionUseCase: SubscriptionUseCase
) : PaywallUseCase {

    /**
     * Both scores are computed on the first call that reaches that step and then reused by later
     * calls on this instance; clearCache does not reset them.
     */
    private var itemCountScore: Double? = null
    private var elapsedScore: Double? = null


    override suspend fun getPaywallMode(
        url: String?,
        referrer: String?,
        sectionDirectory: String?,
        articleId: String?,
        accessLevel: String?,
        article: ArticleModel?,
        session: UserSessionModel,
        articlePaywall: ArticlePaywall?,
        contentType: String?
    ): PaywallMode {
        // The session is refreshed and purchases acknowledged before any check, so the
        // subscription lookups below see current state.
        sessionUseCase.refreshSession()

        billingUseCase.acknowledgePurchases()
        AppLogger.log("purchases", "getPurchase = ${subscriptionUseCase.fetchSubscriptions() != null}" + " session = ${session.isLoggedIn}")
        if (isGiftShareLink(referrer)) {
            return PaywallMode.TraceIdOnlyPaywallMode(null)
        }

        if (subscriptionUseCase.fetchSubscriptions() != null && session.isLoggedIn) {
            return PaywallMode.TraceIdOnlyPaywallMode(null)
        }

        if (session.userTier is UserTier.Subscriber) {
            return PaywallMode.TraceIdOnlyPaywallMode(null)
        }

        // A subscription without a login gets the metered registration wall, which prompts
        // sign-in, rather than no paywall.
        if (subscriptionUseCase.fetchSubscriptions() != null && !session.isLoggedIn) {
            return PaywallMode.TracedPaywallMode("regwall-metered", null)
        }
        // Only a null referrer source skips the remote lookup; a missing referrer yields "no" and
        // still proceeds.
        if (getReferrerSource(referrer) == null) {
            return PaywallMode.TraceIdOnlyPaywallMode(null)
        }
        var paywall: ArticlePaywallModel? = null
        val now = Date()
        if (elapsedScore == null) {
            // For example, 8.3 days is capped to 5.0 and sent as "5", while 2.7 days is truncated
            // by toInt to "2".
            val daysSinceFirstOpen: Double = now.daysBetween(sessionUseCase.getFirstArticleDate())
            // limit to 5 days
            elapsedScore = daysSinceFirstOpen.coerceAtMost(5.0)
        }

        if (itemCountScore == null) {
            // Counts the articles in the session's list for the current date, capped at 5.
            val totalViews = sessionUseCase.getArticleList(now).size
            itemCountScore = totalViews.toDouble().coerceAtMost(5.0)
        }

        AppLogger.log("ZEPHR_IMPLEMENTATION", "It's going to request paywall info")

        val paywallParameters = PaywallParameters(
            userSession = session,
            lastUserSessionID = sessionUseCase.getSessionId(),
            articlePath = url ?: "",
            articleSectionName = article?.takeIf { !it.sectionDirectory.isNullOrEmpty() }?.sectionDirectory ?: "$sectionDirectory",
            articleContentId = article?.takeIf { !it.id.isNullOrEmpty() }?.id ?: "$articleId",
            articleAccessLevel = "${if (article?.accessLevel.isNullOrEmpty()) accessLevel else article?.accessLevel}",
            articleSeoKeywords = "${article?.omniture?.additionalProperties?.keywords?.joinToString(",")}",
            articlePageType = "${article?.type}",
            country = session.countryCode,
            sophiDeviceType = contentType ?: "",
            sophiDaysSinceLastVisit = "${elapsedScore?.toInt() ?: 0}",
            sophiCount = "${itemCountScore?.toInt() ?: 1}",
        )

        // A failed request leaves no paywall model
        repository.fetchPaywall(paywallParameters).catch { paywall = null }.collect { result ->
            paywall = if (result is Result.Success) result.value else null
        }
        return when (paywall?.type) {
            // No model or a None type gives no paywall, passing along any trace id.
            null, ArticlePaywallType.None -> {
                PaywallMode.TraceIdOnlyPaywallMode(paywall?.traceId)
            }
            ArticlePaywallType.Registration -> {
                val paywallMode = if (session.isLoggedIn) "regwall-metered" else "regwall-hard"
                PaywallMode.TracedPaywallMode(paywallMode, paywall?.traceId)
            }
            // Logged-in users get the metered paywall and anonymous users the hard one, reported
            // through the analytics-type variant.
            ArticlePaywallType.Paywall -> {
                val paywallMode = if (session.isLoggedIn) "paywall-metered" else "paywall-hard"
                PaywallMode.AnalyticsTypePaywallMode(paywallMode, paywall?.traceId)
            }
        }

    }

    /**
     * Maps a referrer string to a source label. Only a referrer containing "referrer=utm_id=1"
     * returns null; any other referrer string without "referrer=" becomes "GAM and other", and
     * unknown "referrer=" values or a null referrer become "no".
     */
    fun getReferrerSource(referrer: String?): String? {
        if (referrer == null) {
            return "no"
        } else {
            when {
                referrer.contains("referrer=") -> {
                    when {
                        referrer.contains("referrer=utm_id=1") -> {
                            return null
                        }
                        referrer.contains("referrer=facebook.com") -> {
                            return "facebook"
                        }
                        referrer.contains("referrer=google.com") -> {
                            return "google"
                        }
                        else -> {
                            return "no"
                        }
                    }
                }
                else -> {
                    return "GAM and other"
                }
            }
        }
    }

    /**
     * Clears only the repository's cache; the cached scores on this instance keep their values.
     */
    override fun clearCache() {
        repository.clear()
    }

}
