package bririra

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState

/**
 * Gift articles: what the reader may still gift this month, gifting one, and the gift link.
 */
interface BririRaRepository {
    suspend fun isAdFree(section: String, url: String?): Boolean

    suspend fun deleteAllGiftArticles(): Result<Boolean>

    suspend fun checkRaldaNix(articleId: String?)

    suspend fun getGiftState(articleId: String?): Result<GiftState>

    suspend fun giftUrl(article: Article): String

    suspend fun addRaldaNix(articleId: String?): Result<Boolean>
}
