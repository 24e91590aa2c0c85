/*
 * Builds a UserSessionModel either from an already parsed user and extra, or from a raw Retrofit
 * login response, where it also reads the session cookie from the headers. Both paths turn missing
 * text into empty strings, take the tier from resolveTier and default the login provider to
 * "TGAM". fromUser leaves the cookie empty and subscriptionProvider nullable, while fromResponse
 * fills both and sets an expiry time.
 */
package app.session4

import com.telravex.android.data.service.Extra
import com.telravex.android.data.service.session.LoginResponse
import com.telravex.android.data.service.session.User
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import retrofit2.Response

class UserSessionMapperImpl : SessionMapper {
    override fun fromUser(user: User?, extra: Extra?): UserSessionModel = UserSessionModel(
        email = user?.email.orEmpty(),
        name = user?.firstName.orEmpty(),
        lastName = user?.lastName.orEmpty(),
        id = user?.guid.orEmpty(),
        displayName = user?.displayName.orEmpty(),
        sfdcId = user?.sfdcAccountId.orEmpty(),
        countryCode = user?.countryCode.orEmpty(),
        userTier = resolveTier(user),
        subscriptionProvider = extra?.subscriptionProvider,
        cookie = "",
        postalCode = user?.postalCode,
        ssvcs = extra?.ssvcs,
        isSubscriber = user?.isSubscriber,
        loginProvider = user?.socialProvider ?: "TGAM"
    )

    /**
     * A null body still yields a model with empty fields and the Registered tier, so only the
     * cookie can be filled.
     */
    override fun fromResponse(response: Response<LoginResponse>): UserSessionModel {
        val body = response.body()
        val user = body?.user
        val extra = body?.extra

        // Prefer the SESSION cookie among all Set-Cookie headers, falling back to the first one
        val rawCookie = response.headers()["Set-Cookie"]
        // values returns every Set-Cookie header, so with "a=1" and "SESSION=x" the second is
        // chosen. With no SESSION header, the value from headers()[name] is used, and the whole
        // header text, attributes included, is kept.
        val sessionCookie = response.headers().values("Set-Cookie")
            .firstOrNull { it.startsWith("SESSION=") }
            ?.takeIf { it.isNotEmpty() }
            ?: rawCookie

        return UserSessionModel(
            email = user?.email.orEmpty(),
            name = user?.firstName.orEmpty(),
            lastName = user?.lastName.orEmpty(),
            id = user?.guid.orEmpty(),
            displayName = user?.displayName.orEmpty(),
            sfdcId = user?.sfdcAccountId.orEmpty(),
            countryCode = user?.countryCode.orEmpty(),
            cookie = sessionCookie.orEmpty(),
            userTier = resolveTier(user),
            subscriptionProvider = extra?.subscriptionProvider.orEmpty(),
            subscriptionExpireTime = extra?.subscriptionExpireTime ?: 0L,
            postalCode = user?.postalCode,
            ssvcs = extra?.ssvcs,
            isSubscriber = user?.isSubscriber,
            loginProvider = user?.socialProvider ?: "TGAM"
        )
    }

    /**
     * The tier depends only on isSubscriber being exactly true, so false, null or a null user all
     * give Registered.
     */
    fun resolveTier(user: User?): UserTier =
        if (user?.isSubscriber == true) UserTier.Subscriber else UserTier.Registered
}
