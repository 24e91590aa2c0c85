/*
 * Sends page-view analytics events for two page types, building the tracked link from the title or
 * from the article segment of the URL; any other page type sends nothing. trackPageIfValid checks
 * its inputs and hands off to trackPageView. trackPageView reads the current session inside the
 * view model scope and passes the session id as the first tracker argument. isUserLoggedIn blocks
 * its caller until the session lookup returns.
 */
package app.article4

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.analytics2.ArticleAnalytics.getPathSegments
import app.environment.AppSettings
import app.session2.SessionUseCase
import com.telravex.android.domain.model.event.PageViewType
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Locale

/**
 * Page view tracking for tool and article comment pages.
 */
class PageTrackingViewModel(
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    /**
     * runBlocking holds the calling thread until getUserSession finishes, then returns its
     * isLoggedIn flag.
     */
    fun isUserLoggedIn(): Boolean = runBlocking {
        sessionUseCase.getUserSession().isLoggedIn
    }

    fun trackPageView(url: String, pageType: String, title: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            val removeCharRegex = Regex("[^A-Za-z0-9- ]")

            when (pageType) {
                "your-centre/tools" -> {
                    // Characters other than letters, digits, hyphens and spaces are removed first,
                    // then each space becomes a hyphen. For example, "Budget & Tools 2" becomes
                    // "Budget  Tools 2", then "budget--tools-2", and the link is
                    // "your-centre/tools/budget--tools-2".
                    val sanitizedTitle = title.replace(removeCharRegex, "")
                        .replace(" ", "-").lowercase(Locale.ROOT)
                    val urlLink = "$pageType/$sanitizedTitle"
                    trackEventUseCase.trackPageEvent(
                        session.id,
                        title,
                        urlLink,
                        PageViewType.ToolPageType,
                        "article"
                    )
                }

                "article/comments" -> {
                    // The segment at index 2 is taken as the article id and uppercased; with fewer
                    // than three segments the id is empty and the link ends in "comments/".
                    val segments = getPathSegments(Uri.parse(url))
                    val articleId = segments.getOrNull(2)?.uppercase(Locale.ROOT) ?: ""
                    // The "https:" scheme is swapped for "app:". No slash is added before
                    // "article", so the base must already end in one.
                    val base = environmentManager.getWebsiteUrl().replace("https:", "app:")
                    val urlLink = "${base}article/comments/$articleId"
                    trackEventUseCase.trackPageEvent(
                        session.id,
                        title,
                        urlLink,
                        null,
                        "comments"
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * If any argument is null or empty, the event is dropped silently.
     */
    fun trackPageIfValid(url: String?, pageType: String?, title: String?) {
        if (!url.isNullOrEmpty() && !pageType.isNullOrEmpty() && !title.isNullOrEmpty()) {
            trackPageView(url, pageType, title)
        }
    }

}
