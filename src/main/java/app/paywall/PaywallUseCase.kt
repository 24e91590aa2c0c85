/*
 * Contract with no code of its own for choosing a PaywallMode per article, plus a separate
 * cache-clearing call.
 */
package app.paywall

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticlePaywall
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.usecase.paywall.PaywallMode

/**
 * Decides which wall, if any, an article gets (PaywallModeUseCase).
 */
interface PaywallUseCase {
    /**
     * Only the session is non-null; every article input here may be null.
     */
    suspend fun getPaywallMode(
        url: String?,
        referrer: String?,
        sectionDirectory: String?,
        articleId: String?,
        accessLevel: String?,
        article: ArticleModel?,
        session: UserSessionModel,
        articlePaywall: ArticlePaywall?,
        contentType: String?
    ): PaywallMode

    /**
     * Independent of getPaywallMode; the interface sets no order between the two calls.
     */
    fun clearCache()
}
