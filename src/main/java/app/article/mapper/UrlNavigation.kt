/*
 * Routes a tapped URL: phone and mail links go to the dialer and mail intents, URLs starting with
 * "data" or "file" are dropped, site URLs recognised by isGlobeUrl become in-app navigation or go
 * to onDeeplink, and everything else opens in the browser. The branches are tested in order, so
 * the first predicate that matches decides the route.
 */
package app.article.mapper

import android.content.Context
import android.net.Uri
import com.telravex.android.ui.navigation.Destination
import androidx.navigation.NavController
import app.util2.IntentLauncher
import app.util2.downloadPdf
import app.util2.putDeeplinkExtras
import app.util2.toTitleCase
import deeplink.isArticle
import deeplink.isElectionResultsDeepLink
import deeplink.isGlobeUrl
import deeplink.isHomeSector
import deeplink.isMarketCategory
import deeplink.isOO
import deeplink.isUserRegister
import deeplink.isSectionOrSubsection
import deeplink.isSectionPath
import deeplink.isTopicOrAuthor
import deeplink.isWatchlist

fun openUrl(
    url: String,
    context: Context,
    navController: NavController,
    onDeeplink: ((Uri) -> Unit)? = null
) {
    // Scheme checks run before isGlobeUrl, and within site URLs any ".pdf" in the string wins over
    // every route below.
    when {
        // Any URL whose text merely begins with "data" or "file" is dropped here, not only those
        // schemes; nothing is navigated or opened for it.
        url.startsWith("data") || url.startsWith("file") -> {
            // ignore
        }
        url.startsWith("tel:") -> {
            IntentLauncher.dial(context, url)
        }
        url.startsWith("mailto:") -> {
            IntentLauncher.sendEmail(context, url)
        }
        url.isGlobeUrl -> {
            if (url.contains(".pdf")) {
                url.downloadPdf(context)
            } else {
                val uri = Uri.parse(url)

                // These links navigate by the URI itself, so the navigation graph's deep-link
                // patterns choose the destination.
                if (uri.isArticle || uri.isMarketCategory || uri.isUserRegister) {
                    navController.navigate(uri)
                } else

                if (uri.isTopicOrAuthor) {
                    // The header is the last path segment, with hyphens turned into spaces and
                    // then title-cased; for example, a path ending in "/jane-doe" gives "Jane
                    // Doe". The route also gets the path with its leading slashes trimmed.
                    val header = uri.pathSegments.last().replace("-", " ").toTitleCase()
                    val restRoute = Destination.Topics
                    navController.navigate(
                        restRoute.route(
                            listOf(
                                header,
                                (uri.path ?: "").trimStart('/')
                            )
                        )
                    )
                } else

                if (uri.isWatchlist) {
                    // The watchlist gets the fixed title "Watchlist" and keeps the path's leading
                    // slash, unlike the topic route above.
                    val restRoute = Destination.SectionContainer
                    navController.navigate(
                        restRoute.route(
                            listOf(
                                "Watchlist",
                                uri.path ?: ""
                            )
                        )
                    )
                } else

                if (uri.isElectionResultsDeepLink) {
                    // This local shadows the url parameter; the election link is rewritten to its
                    // app-view form and then navigated as a URI.
                    val url = url.toAppviewUrl()
                    navController.navigate(Uri.parse(url))
                } else

                if (uri.isHomeSector || uri.isSectionOrSubsection) {
                    // A section path goes to the caller's onDeeplink when one is given. Otherwise,
                    // the section container gets a title built from the last path segment.
                    if (uri.isSectionPath && onDeeplink != null) {
                        onDeeplink(uri)
                    } else {
                        val restRoute = Destination.SectionContainer
                        navController.navigate(
                            restRoute.route(
                                listOf(
                                    uri.pathSegments.last().replace("-", " ")
                                        .toTitleCase(),
                                    uri.path ?: ""
                                )
                            )
                        )
                    }
                } else

                if (uri.isOO) {
                    val restRoute = Destination.SectionContainer
                    navController.navigate(
                        restRoute.route(
                            listOf(
                                "Newsletters",
                                uri.path ?: ""
                            )
                        )
                    )
                    // Only the newsletter route passes the URI on as deep-link extras, and this
                    // happens after navigate has been called.
                    navController.putDeeplinkExtras(uri)
                } else {
                    // A site URL that matches none of the routes above opens in the browser.
                    IntentLauncher.openInBrowser(context, url)
                }
            }

        }
        else -> {
            IntentLauncher.openInBrowser(context, url)
        }
    }
}
