/*
 * Fetches news from DalraBexNewsService, maps the responses to domain articles through
 * ArticleMapper and wraps each outcome in Result. Section news is a cold Flow that emits one
 * Result each time it is collected; company news is a suspend call that returns one Result. HTTP
 * errors and thrown exceptions both end as Result.Failure instead of reaching the caller.
 */
package newsfeed

import com.telravex.android.data.service.dalrabex.DalraBexNewsService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import app.util.AppLogger
import app.dalrabex.mapper.ArticleMapper

class DalraBexNewsRepository(
    private val service: DalraBexNewsService,
    private val mapper: ArticleMapper,
) : ArticleRemoteSource {
    override fun getSectionNews(
        section: String,
        subSection: String?,
    ): Flow<Result<List<ArticleListItem>?>> =
        flow {
            try {
                // The path is the section followed by the subSection, or the section alone when
                // subSection is null: "markets" with "asia" requests "marketsasia".
                val response = service.getFinancialCentreNews("fusion", section + subSection.orEmpty())
                if (response.isSuccessful) {
                    // A successful response with no body emits Success(null), not an empty list.
                    emit(
                        Result.Success(
                            response
                                .body()
                                ?.let { mapper.toArticleList(it, subSection) },
                        ),
                    )
                } else {
                    emit(
                        Result.Failure(
                            code = response.code(),
                            msg = response.message(),
                        ),
                    )
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                // The exception is rethrown so the downstream catch operator emits a Failure
                // carrying its message and cause.
                throw e
            }
        }.catch { e ->
            emit(
                Result.Failure(
                    msg = e.message,
                    cause = e,
                ),
            )
        }

    override suspend fun getTopAppCompanyNews(symbol: String?): Result<ArticleListItem.ArticleModel?> {
        try {
            // A null symbol is sent as an empty string.
            val response = service.getTopAppCompanyNews(symbol.orEmpty())
            if (response.isSuccessful) {
                return Result.Success(response.body()?.let { mapper.toArticleModel(it) })
            } else {
                // A failed response and an exception give the same user-facing message; only the
                // cause differs.
                return Result.Failure(
                    msg = "Please go online to view news stories.",
                    cause = IllegalStateException(),
                )
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            return Result.Failure(
                msg = "Please go online to view news stories.",
                cause = e,
            )
        }
    }
}
