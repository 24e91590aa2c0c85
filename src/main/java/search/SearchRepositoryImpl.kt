/*
 * Runs each search on the remote data source, passing the key read from app settings at the time
 * of the call.
 */
package search

import app.environment.AppSettings
import app.search.news.RemoteDataSource
import repository.SearchRepository

internal class SearchRepositoryImpl(
    private val remoteDataSource: RemoteDataSource,
    private val environmentManager: AppSettings,
) : SearchRepository {

    override fun search(query: String) =
        remoteDataSource.search(query, environmentManager.getQuerylyKey())
}
