/*
 * Fetches the paywall decision for an article as a cold Flow of Result, first getting and caching
 * a user token from a second service when the session is logged in. The token stays in the jwt
 * field across calls until clearJwt resets it, so later collections reuse it instead of fetching
 * it again. Each collection logs the request parameters with the token masked, sends the request
 * under a two-second timeout, and emits the mapped domain model. It emits a None-type model when a
 * response is unsuccessful or has no body. Credits from the trial that decided access are saved to
 * preferences, and the two getters read them back as integers.
 */
package paywall

import app.analytics2.ArticleAnalytics
import app.environment.AppSettings
import app.settings.AppPreferences
import app.util.AppLogger
import com.google.gson.Gson
import com.telravex.android.data.model.paywall.PaywallRequestModel
import com.telravex.android.data.model.paywall.Trial
import com.telravex.android.data.service.paywall.GameService
import com.telravex.android.data.service.paywall.PaywallService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.paywall.ArticlePaywallModel
import com.telravex.android.domain.model.paywall.ArticlePaywallType
import com.telravex.android.domain.model.paywall.PaywallParameters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeout
import java.util.TimeZone

class PaywallRepository(
    private val environmentManager: AppSettings,
    private val securedPreferencesDataSource: AppPreferences,
    private val serviceZephr: PaywallService,
    private val serviceJWT: GameService
) : PaywallDataSource {
    /**
     * Cached token shared by every collection of fetchPaywall; null means not fetched yet, and an
     * empty string is treated the same way at the check below.
     */
    private var jwt: String? = null
    override fun clearJwt() {
        jwt = null
    }

    /**
     * Nothing runs until the flow is collected, and the body runs again on each collection, so
     * both network calls happen in the collector's coroutine.
     */
    override fun fetchPaywall(parameters: PaywallParameters): Flow<Result<ArticlePaywallModel>> {
        return flow {
            val urlHome = environmentManager.getHomeUrl()
            val market = environmentManager.getMarket()

            // A token is requested only for logged-in users with no cached token; anonymous users
            // go straight to the paywall request with an empty jwt.
            if (parameters.userSession.isLoggedIn && jwt.isNullOrEmpty()) {
                val gameJwt = serviceJWT.getJwtZephr(parameters.userSession.cookie, urlHome, market)
                if (gameJwt.isSuccessful) {
                    // A successful response with a body caches its token. A null body emits a None
                    // model and leaves jwt unset.
                    gameJwt.body()?.let {
                        jwt = it.token
                    } ?: emit(
                        Result.Success(
                            ArticlePaywallModel(
                                ArticlePaywallType.None,
                                null
                            )
                        )
                    )
                } else {
                    // On a failed token call the None model is emitted and execution continues, so
                    // the paywall request below is still sent, with jwt as "".
                    emit(
                        Result.Success(
                            ArticlePaywallModel(
                                ArticlePaywallType.None,
                                null
                            )
                        )
                    )
                }
            }
            // The token itself is never written to the log
            val log = "sdkFeatureSlug = content-access-apps-json-output\",\n" +
                    "lastSessionID = ${parameters.lastUserSessionID},\n" +
                    "contentId = ${parameters.articleContentId},\n" +
                    "path = ${parameters.articlePath},\n" +
                    "accessLevel = ${parameters.articleAccessLevel},\n" +
                    "seoKeywords = ${parameters.articleSeoKeywords},\n" +
                    "pageType = ${parameters.articlePageType},\n" +
                    "sectionName = ${parameters.articleSectionName},\n" +
                    "country = ${parameters.country},\n" +
                    "jwt = ${if (jwt == null) null else "<redacted>"},\n" +
                    "sophiDeviceType = ${parameters.sophiDeviceType},\n" +
                    "sophiBrowser = ${ArticleAnalytics.getSiteVersion()},\n" +
                    "sophiDaysSinceLastVisit = ${parameters.sophiDaysSinceLastVisit},\n" +
                    "sophiCount = ${parameters.sophiCount},\n" +
                    "sophiTimeZone = ${TimeZone.getDefault().id},\n" +
                    "testGroup = ${getTestGroup()}"
            AppLogger.log("ZEPHR_IMPLEMENTATION", log)
            // Give up on the paywall request after two seconds
            withTimeout(2000L) {
                // If this call and the handling below take longer than 2000 ms, withTimeout throws
                // TimeoutCancellationException, which reaches the collector as an exception rather
                // than as a Result.
                val result = serviceZephr.getPaywallInfo(
                    PaywallRequestModel(
                        sdkFeatureSlug = "content-access-apps-json-output",
                        session = parameters.lastUserSessionID ?: "",
                        path = parameters.articlePath,
                        contentId = parameters.articleContentId,
                        accessLevel = parameters.articleAccessLevel,
                        seoKeywords = parameters.articleSeoKeywords,
                        pageType = parameters.articlePageType,
                        sectionName = parameters.articleSectionName,
                        country = parameters.country,
                        jwt = jwt ?: "",
                        sophiDeviceType = parameters.sophiDeviceType,
                        sophiBrowser = ArticleAnalytics.getSiteVersion(),
                        sophiDaysSinceLastVisit = parameters.sophiDaysSinceLastVisit,
                        sophiCount = parameters.sophiCount,
                        sophiTimeZone = TimeZone.getDefault().id,
                        testGroup = getTestGroup()
                    )
                )
                if (result.isSuccessful) {
                    result.body()?.let { paywallResponse ->
                        val trials = arrayListOf<Trial>()
                        // trials is read as a keyed JSON object, and each value is parsed into a
                        // Trial. If accessDetails or trials is null, the list stays empty and
                        // nothing is stored.
                        paywallResponse.accessDetails?.trials?.keySet()?.forEach {
                            val trial = Gson().fromJson(paywallResponse.accessDetails.trials[it], Trial::class.java)
                            trials.add(trial)
                        }
                        // Store the credits of the trial that decided access
                        trials.filter { trial ->
                            trial.usedInDecision == true
                        }.firstOrNull()
                            ?.let {
                                // Only the first trial whose usedInDecision is true is saved;
                                // false or null does not count. With no such trial, the previously
                                // stored values remain.
                                securedPreferencesDataSource.putString("total_credits", it.totalCredits.toString())
                                securedPreferencesDataSource.putString("remaining_credits", it.remainingCredits.toString())
                            }
                        emit(Result.Success(paywallResponse.toDomain()))
                    } ?: run {
                        emit(
                            Result.Success(
                                ArticlePaywallModel(
                                    ArticlePaywallType.None,
                                    null
                                )
                            )
                        )
                    }
                } else {
                    emit(
                        Result.Success(
                            ArticlePaywallModel(
                                ArticlePaywallType.None,
                                null
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Parses the stored string as an Int. It returns null when the key is absent, and a
     * non-numeric value throws NumberFormatException, which is printed and turned into null.
     */
    override fun getTotalCredits(): Int? {
        return try {
            securedPreferencesDataSource.getString("remaining_credits")?.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same parsing as above: null for a missing key or an unparsable value.
     */
    override fun getRemainingCredits(): Int? {
        return try {
            securedPreferencesDataSource.getString("total_credits")?.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Always null, so every request sends a null testGroup and the log shows "null".
     */
    private fun getTestGroup(): String? = null
}
