/*
 * Runs a news search as a cold flow that calls the service once per collection and emits one
 * Result. A successful response becomes Success with the mapped results, and an HTTP error becomes
 * Failure with the code and message. Thrown exceptions are logged, rethrown and then turned into a
 * Failure by the downstream catch.
 */
package app.search.news

import app.util.AppLogger
import com.telravex.android.data.service.search.SearchService
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import search3.SearchResultMapper

class SearchRepositoryImpl(
    private val service: SearchService,
    private val mapper: SearchResultMapper,
) : RemoteDataSource {

    override fun search(
        query: String,
        apiKey: String,
    ) = flow {
        try {
            val response = service.searchNews(query, apiKey)
            if (response.isSuccessful) {
                val resultModel = response.body()
                // A null body yields Success(null), not a failure.
                val queryResultModels = resultModel?.let { mapper.toResults(it) }
                emit(Result.Success(queryResultModels))
            } else {
                val error = response.code()
                val errorMessage = response.message()
                emit(Result.Failure(error, errorMessage))
            }
        } catch (exception: Exception) {
            AppLogger.e(exception)
            // Rethrowing lets the catch below emit a Failure with no code that carries the
            // exception.
            throw exception
        }
    }
        .catch { exception ->
            emit(Result.Failure(null, exception.message, exception))
        }
}
