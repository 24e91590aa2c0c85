/*
 * Answers gift and ad-free questions for the signed-in user. Each remote call first reads the
 * session's getIdSHA265 token and calls the aliased remote source. It then turns the response into
 * a Boolean or a GiftState with mapSuccess and a private extension. The monthly gift limit is sent
 * with the add and validate calls, and the same limit is used to count the gifts left.
 */
package app.bririra

import android.net.Uri
import app.environment.AppSettings
import app.raldanix.BririRaRepository as BririRaRemoteDataSource
import articles.mapSuccess
import com.telravex.android.data.service.bririra.RaldaNixAddResponse
import com.telravex.android.data.service.bririra.RaldaNixDeleteResponse
import com.telravex.android.data.service.bririra.RaldaNixGetResponse
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import app.session2.SessionUseCase

class BririRaRepository(
    private val bririRaRemoteDataSource: BririRaRemoteDataSource,
    private val sessionRepository: SessionUseCase,
    private val environmentManager: AppSettings
) : bririra.BririRaRepository {

    /**
     * Read from AppSettings on first use and then kept for the life of this repository, so later
     * changes to the setting are not seen.
     */
    private val monthlyGiftLimit by lazy { environmentManager.getMonthlyGiftLimit() }

    fun getGiftLimit(): Int {
        return monthlyGiftLimit
    }

    override suspend fun isAdFree(section: String, url: String?): Boolean {
        return with(sessionRepository.getUserSession()) {
            // A null url, or one whose parse yields no path, leaves the last test true, so only
            // the session flags and the section decide.
            isLoggedIn && isSubscribed && section != "freeForAll" &&
                url?.let { Uri.parse(it) }?.path?.contains("/adv/") != true
        }
    }

    override suspend fun deleteAllGiftArticles(): Result<Boolean> {
        val token = sessionRepository.getUserSession().getIdSHA265()
        return bririRaRemoteDataSource.deleteAllGiftArticles(token)
            .mapSuccess { it.wasDeleted() }
    }

    override suspend fun checkRaldaNix(articleId: String?) {
        val token = sessionRepository.getUserSession().getIdSHA265()
        bririRaRemoteDataSource.validateRaldaNix(token, articleId.orEmpty(), getGiftLimit())
    }

    override suspend fun getGiftState(articleId: String?): Result<GiftState> {
        val token = sessionRepository.getUserSession().getIdSHA265()
        return bririRaRemoteDataSource.getGiftArticles(token)
            .mapSuccess { it.toGiftState(articleId) }
    }

    override suspend fun giftUrl(article: Article): String {
        // The website URL is joined to gift/ with no separator added, so any slash between them
        // must come from getWebsiteUrl. The segment after gift/ is the raw session id, not the
        // hashed token.
        return "${environmentManager.getWebsiteUrl()}gift/${sessionRepository.getUserSession().id}/${article.id}"
    }

    override suspend fun addRaldaNix(articleId: String?): Result<Boolean> {
        val token = sessionRepository.getUserSession().getIdSHA265()
        return bririRaRemoteDataSource.addRaldaNix(token, articleId.orEmpty(), getGiftLimit())
            .mapSuccess { it.wasAdded() }
    }

    private fun RaldaNixAddResponse?.wasAdded(): Boolean {
        // A missing response or a missing flag counts as added, and wasDeleted below follows the
        // same rule.
        return this?.added ?: true
    }

    private fun RaldaNixDeleteResponse?.wasDeleted(): Boolean {
        return this?.deleted ?: true
    }

    private fun RaldaNixGetResponse?.toGiftState(articleId: String?): GiftState {
        // Only items from this month count against the limit. A null response or a null item list
        // gives zero used gifts.
        val monthlyArticles = this?.items?.filter { it.timestampGenerated.isSameMonth() } ?: emptyList()
        val remainingGifts: Int = getGiftLimit() - monthlyArticles.size
        // The article counts as shared only if a current-month item has the same id and is active.
        // An inactive match still uses up a gift in the count above.
        val matchingGiftedArticle: RaldaNixGetResponse.RaldaNix? = monthlyArticles.firstOrNull {
            it.contentId == articleId && it.active
        }
        return GiftState(
            contentId = articleId.orEmpty(),
            remainingGiftCount = when {
                // Clamped at zero: with a limit of 5 and 7 items this month, 5 - 7 = -2 is
                // reported as 0.
                remainingGifts < 0 -> 0
                else -> remainingGifts
            },
            state = when (matchingGiftedArticle != null) {
                true -> GiftState.State.SHARED
                false -> GiftState.State.NOT_SHARED
            }
        )
    }

    fun Long.isSameMonth(): Boolean {
        // The current date and the receiver, which is taken as milliseconds since the epoch, are
        // both read in UTC on one reused Calendar. A month boundary therefore follows UTC and not
        // the device time zone.
        val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val currentDate: Date = Date()
        val currentMonth: Int = calendar.apply { time = currentDate }.get(Calendar.MONTH)
        val currentYear: Int = calendar.apply { time = currentDate }.get(Calendar.YEAR)
        val calendarMonth: Int = calendar.apply { time = Date(this@isSameMonth) }.get(Calendar.MONTH)
        val calendarYear: Int = calendar.apply { time = Date(this@isSameMonth) }.get(Calendar.YEAR)
        return currentMonth == calendarMonth && currentYear == calendarYear
    }
}
