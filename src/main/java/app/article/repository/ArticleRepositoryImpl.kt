/*
 * Fetches one article from the service and emits its outcome as a single Result on a cold Flow. A
 * successful body goes through the mapper into Success. An unsuccessful response becomes a
 * dedicated malformed-JSON failure or a coded Failure. Any thrown exception is logged and then
 * turned into a Failure by the downstream catch.
 */
package app.article.repository

import app.article3.ArticleMapper
import app.util.AppLogger
import articledata.ArticleRepository
import com.telravex.android.data.service.ArticleService
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class ArticleRepositoryImpl(
    private val service: ArticleService,
    private val mapper: ArticleMapper
) : ArticleRepository {

    override fun getArticle(isTablet: Boolean, url: String): Flow<Result<ArticleModel>> = flow {
        try {
            val response = service.getArticle(articleUrl = url)
            if (response.isSuccessful) {
                val articleDetails = mapper.toArticleModel(response.body())!!
                emit(Result.Success(articleDetails))
            } else {
                val errorMessage = response.message()
                // The failure kind is chosen by text matching on the response message, so only
                // messages containing exactly "malformed JSON" get the dedicated result.
                if (errorMessage.contains("malformed JSON")) {
                    emit(Result.MalformedJsonFailure)
                } else {
                    emit(
                        Result.Failure(
                            code = response.code(),
                            msg = response.message()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Rethrowing after logging passes the exception to the catch operator below, which
            // emits a Failure with the exception as cause instead of ending collection with an
            // error.
            AppLogger.e(e)
            throw e
        }
    }.catch { e ->
        emit(Result.Failure(msg = e.message, cause = e))
    }
}
