/*
 * Implements ArticleRepository by passing the credentials, API key and content URL straight to a
 * RemoteRequester.
 */
package app.remote

import app.callback.RemoteRequester
import repository.ArticleRepository

class RemoteRepositoryImpl(private val remoteDataSource: RemoteRequester
) : ArticleRepository {

    /**
     * contentUrl becomes the requester's url argument, and the requester's untyped result is
     * returned unchanged.
     */
    override suspend fun fetchRemote(userName: String, password: String, apiKey: String, contentUrl: String): Any? {
        return remoteDataSource.request(
                userName = userName,
                password = password,
                apiKey = apiKey,
                url = contentUrl
            )
    }

}
