/*
 * Reports page views from web content to the tracking use case, tagging each event with the
 * current session id. trackPageViewIfValid screens out null or empty input before trackPageView
 * runs, and isUserLoggedIn reads the session synchronously.
 */
package com.telravex.android.viewmodel.webview

import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserSessionModel

import environment.EnvironmentManager

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import session.SessionUseCase

import tracking.TrackEventUseCase

import util.getPathSegmentList

class WebViewViewModel(
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    companion object

    /**
     * runBlocking holds the calling thread until the session is read.
     */
    fun isUserLoggedIn(): Boolean {
        return runBlocking {
            sessionUseCase.getUserSession().isLoggedIn
        }
    }

    fun trackPageView(url: String, path: String, title: String) {
        viewModelScope.launch {
            val userSession: UserSessionModel = sessionUseCase.getUserSession()
            // Keeps letters, digits, hyphens and spaces, then turns spaces into hyphens: "My Tools
            // & Tips!" becomes "my-tools--tips".
            val fixTitle = title.replace(Regex("[^A-Za-z0-9- ]"), "").replace(" ", "-").lowercase()

            // Any other path sends no event.
            when (path) {
                "your-centre/tools" -> {
                    val fullPath = "$path/$fixTitle"
                    trackEventUseCase.trackEvent(userSession.id, title, fullPath, PageViewType.ToolPageType, "article")
                }
                "article/comments" -> {
                    val uri = Uri.parse(url)
                    // Takes the third entry of the URL's segment list, or empty when it is absent;
                    // it is uppercased below.
                    val uuid = getPathSegmentList(uri).getOrNull(2) ?: ""
                    // Only the scheme prefix changes, and fullPath is appended with no separator
                    // added.
                    val domain = environmentManager.getBaseUrl().replace("https:", "app:")
                    val fullPath = "article/comments/${uuid.uppercase()}"
                    trackEventUseCase.trackEvent(userSession.id, title, "$domain$fullPath", null, "comments")
                }
            }
        }
    }

    fun trackPageViewIfValid(url: String?, path: String?, title: String?) {
        // Any missing argument silently skips tracking.
        if (url.isNullOrEmpty() || path.isNullOrEmpty() || title.isNullOrEmpty()) return
        trackPageView(url, path, title)
    }
}
