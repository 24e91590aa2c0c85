/*
 * Adds the app output parameter to an article URL and loads the article from the repository,
 * asking for the tablet variant when the configured screen size is large; the flow runs upstream
 * on the given dispatcher and skips repeated values.
 */
package article

import android.net.Uri
import articledata.ArticleRepository
import com.telravex.android.domain.model.config.ScreenSize
import app.repository.ConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

internal class ArticleProviderImpl(
    private val articleRepository: ArticleRepository,
    private val configFileRepository: ConfigRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ArticleFetcher {

    /**
     * Ensure urlWithAppTag contains 'outputType=app' param
     */
    fun normalizeUrl(input: String): String {
        var urlWithAppTag = input
        if (urlWithAppTag.contains("/#")) {
            try {
                urlWithAppTag = Uri.parse(input).run {
                    "${scheme}:${schemeSpecificPart}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The parameter is joined with '&' when a query already exists; otherwise '?' starts a new
        // query.
        urlWithAppTag = if (!urlWithAppTag.contains("outputType=app")) {
            urlWithAppTag + if (urlWithAppTag.contains("?")) "&outputType=app" else "?outputType=app"
        } else {
            urlWithAppTag
        }

        return urlWithAppTag
    }

    override suspend fun getArticle(url: String) =
            articleRepository.getArticle(
                    isTablet = configFileRepository.getScreenSize() == ScreenSize.LARGE,
                    url = normalizeUrl(url))
                    .flowOn(dispatcher).distinctUntilChanged()
}
