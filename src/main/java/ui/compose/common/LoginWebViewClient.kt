/*
 * Routes navigations from a WebView: redirects load in place, the app's login URL runs onLogin (or
 * launchLogin with empty handlers), and any other URL goes to openUrl; non-redirects return true
 * so the WebView never loads them itself.
 */
package ui.compose.common

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import app.article.mapper.openUrl
import app.util2.launchLogin

import androidx.navigation.NavController

class LoginWebViewClient(
    private val onLogin: (() -> Unit)?,
    private val context: Context,
    private val navController: NavController
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        return if (request.isRedirect) {
            false
        } else {
            val url = request.url.toString()
            when (url) {
                "newsapp://www.news.example/login" -> {
                    // invoke() returns Unit when onLogin is set, so the elvis branch runs only
                    // when onLogin is null.
                    onLogin?.invoke() ?: launchLogin(
                        context = context,
                        onSignInComplete = { },
                        onSignInDismissed = { }
                    )
                }

                else -> openUrl(url, context, navController)
            }

            true
        }
    }
}
