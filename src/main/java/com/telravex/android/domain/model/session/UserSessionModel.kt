/*
 * Carries one user's session fields and derives analytics labels, login state and a refresh key
 * from them; fields without defaults, such as loginProvider, must be passed.
 */
package com.telravex.android.domain.model.session

import app.text.sha256Hex

data class UserSessionModel(
    val email: String = "",
    val name: String = "",
    val lastName: String = "",
    val id: String = "",
    val displayName: String = "",

    val sfdcId: String = "",
    val countryCode: String = "",
    val userTier: UserTier = UserTier.Anonymous,
    val subscriptionProvider: String?, // a vendor that provide subscription
    val subscriptionExpireTime: Long = 0L,
    val cookie: String = "",
    val barchartJwt: String = "",
    val postalCode: String?,
    val ssvcs: String?,
    val isSubscriber: Boolean?,
    val loginProvider: String,
    var financialGoalsState: FinancialGoalsState = FinancialGoalsState.PromptNotShowed
) {

    fun accountTypeForAmpli(): String = when (userTier) {
        UserTier.Subscriber -> "subscribed"
        UserTier.Registered -> "registered"
        else -> "anonymous"
    }

    /**
     * Has no else branch, so every FinancialGoalsState value must be listed here for this to
     * compile.
     */
    fun financialGoalsStateForAmpli(): String = when (financialGoalsState) {
        FinancialGoalsState.PromptNotShowed -> "default"
        FinancialGoalsState.PromptShowed -> "no-thanks"
        FinancialGoalsState.GoalsSet -> "customized"
    }

    /**
     * Only the exact value "TGAM" is replaced with "in-house"; any other provider passes through
     * unchanged.
     */
    fun getAnalyticsLoginProvider(): String = if (loginProvider == DEFAULT_LOGIN_PROVIDER) "in-house" else loginProvider

    fun getIdSHA265(): String = id.sha256Hex()

    /**
     * Appends the tier id to the cookie, so cookie "abc" with Registered gives "abc2", and the key
     * changes when either part changes.
     */
    fun getRefreshSessionKey() = cookie + userTier.id

    val isLoggedIn: Boolean
        get() = userTier != UserTier.Anonymous

    val isSubscribed: Boolean
        get() = userTier == UserTier.Subscriber
}
