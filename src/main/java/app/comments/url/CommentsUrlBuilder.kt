/*
 * Builds comment-page URLs by joining the environment's comments base URL, the article path, a
 * slash and a render query that only release environments add; a second variant also appends an
 * access token as a fragment.
 */
package app.comments.url

import app.comments.domain.CommentsUrlProvider
import app.comments.remote.CommentsRemoteDataSource
import app.environment.AppSettings

class CommentsUrlBuilder(
    private val commentsRemoteDataSource: CommentsRemoteDataSource,
    private val environmentManager: AppSettings,
) : CommentsUrlProvider {

    /**
     * Computed once at construction, so later environment changes don't affect URLs built by this
     * instance.
     */
    private val renderSuffix = if (environmentManager.isReleaseEnvironment()) "?render=fusion" else ""

    override suspend fun buildUrl(articleUrl: String): String {
        // For base B and article A, a release environment gives "BA/?render=fusion" and any other
        // gives "BA/".
        return environmentManager.getCommentsUrl() + articleUrl + "/" + renderSuffix
    }

    override suspend fun buildUrlWithAccessToken(articleUrl: String): String {
        // The token is fetched from the remote data source on each call and is not cached here.
        return environmentManager.getCommentsUrl() + articleUrl + "/" + renderSuffix +
            "#accessToken=" + commentsRemoteDataSource.getAccessToken()
    }
}
