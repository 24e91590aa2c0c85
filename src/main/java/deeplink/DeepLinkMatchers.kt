/*
 * Classifies incoming deep links, given either as a parsed Uri or as a navigation argument Bundle,
 * into destinations such as home sections, subsections, articles, newsletters, market pages and
 * registration. The NavDeepLink patterns below capture path pieces as segment1..segmentN plus
 * lastSegment, and the Bundle checkers reason about bundle size and those keys. Section checks
 * compare lowercased names against HomeViewModel.sectionList. isGlobeUrl separately decides
 * whether a raw string starts with a recognized host prefix.
 */
package deeplink

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.home.HomeViewModel

private val httpsRegex = Regex("https://.*")

private val marketCategories = listOf("stocks", "indices", "funds", "commodities", "currencies")

// region Utils

// Collects segment1..segmentN plus lastSegment from the bundle, dropping empty entries.
private fun Bundle?.getBundleSegments(): ArrayList<String> {
    // The loop runs once per bundle entry. For a bundle of size 2, it reads segment1 and segment2,
    // then lastSegment is appended.
    val segments = arrayListOf<String>()
    val bundleSize = this?.size()?: 0
    if (bundleSize > 0) {
        for (index in 0 until bundleSize) {
            segments.add(this?.getString("segment${index + 1}").toString())
        }
        segments.add(this?.getString("lastSegment").toString())
        // Drops empty strings, so empty captured segments never reach the article check.
        segments.removeIf { it.isEmpty() }
    }
    return segments
}
// endregion


// region Checkers
val Uri.isHomeSector: Boolean
    get() = pathSegments.size == 1 && HomeViewModel.sectionList.map { it.navName.lowercase() }
        .contains(pathSegments.first().lowercase()) && !isArticle

/**
 * Requires exactly two entries, with lastSegment naming a section.
 */
val Bundle?.isHomeSector: Boolean
    get() = this?.size() == 2 && HomeViewModel.sectionList.map { it.navName.lowercase() }
        .contains(this.getString("lastSegment")?.lowercase())

/**
 * Matches two- or three-segment paths whose first segment names a section, such as /news/world,
 * unless the last segment looks like an article.
 */
val Uri.isSectionOrSubsection: Boolean
    get() = (pathSegments.size == 2 || pathSegments.size == 3) && HomeViewModel.sectionList
        .map { it.navName.lowercase() }
        .contains(pathSegments.first().lowercase()) && !isArticle

val Uri.isSectionPath: Boolean
    get() {
        // Joins without a leading slash, so "/business/economy/" becomes "business/economy", which
        // is the form compared with section and subsection paths.
        val path = pathSegments.joinToString("/")
        return run {
            var found: Boolean

            HomeViewModel.sectionList
                .any {
                    // Section and subsection paths must match exactly. With no path segments the
                    // joined path is empty, and it never matches.
                    found = path.isNotEmpty() && (it.subSectionList.map { it.path }.contains(path) || it.path == path)
                    return@any found
                }
        }
    }

/**
 * Requires three or four entries, with segment1 naming a section.
 */
val Bundle?.isSubsection: Boolean
    get() = (this?.size() == 3 || this?.size() == 4) && HomeViewModel.sectionList
        .map { it.navName.lowercase() }
        .contains(this.getString("segment1")?.lowercase()) && !isArticle

val Uri.isArticle: Boolean
    get() {
        // Only the final path segment is inspected. Note that "article" has no hyphen, unlike the
        // video and gallery prefixes.
        val endSegment = this.pathSegments.lastOrNull()
        var result = false
        endSegment?.let {
            result = it.startsWith("article") ||
                    it.startsWith("video-") ||
                    it.startsWith("gallery-")
        }

        return result
    }

/**
 * Unlike the Uri version, this checks every collected segment, not only the last one.
 */
val Bundle?.isArticle: Boolean
    get() = getBundleSegments().any {
        it.startsWith("article") ||
                it.startsWith("video-") ||
                it.startsWith("gallery-")
    }

/**
 * orEmpty turns a null bundle or a missing key into "", which gives false.
 */
val Bundle?.isPush: Boolean
    get() = this?.getString("segment1").orEmpty() == "push"

/**
 * Compares the whole path exactly, so "/newsletters/signup" without a trailing slash is rejected.
 * Query and fragment are not part of path.
 */
val Uri.isOO: Boolean
    get() = listOf("/newsletters", "/newsletters/", "/newsletters/signup/").contains(path)

val Uri.isOOSignup: Boolean
    get() = path == "/newsletters/signup/"

val Uri.isUserRegister: Boolean
    get() = pathSegments.size == 2
            &&
            (pathSegments.firstOrNull() == "user" && pathSegments.getOrNull(1) == "register")

val Bundle?.isUserRegister: Boolean
    get() = this?.size() == 3
            && this.getString("segment1") == "user"
            && this.getString("lastSegment") == "register"

val Bundle?.isSubscribe: Boolean
    get() = this?.size() == 1
            && this.getString("lastSegment") == "subscribe"

/**
 * Expects investing/markets/<category>/<item>, for example /investing/markets/stocks/ABC. Exactly
 * four segments are required.
 */
val Uri.isMarketCategory: Boolean
    get() = pathSegments.size == 4 && (pathSegments.firstOrNull() == "investing" && pathSegments.getOrNull(1) == "markets" && marketCategories.contains(
        pathSegments.getOrNull(2)
    ))

/**
 * The bundle form needs five entries, with the category read from segment3.
 */
val Bundle?.isMarketCategory: Boolean
    get() = this?.size() == 5 && (this.getString("segment1").orEmpty() == "investing" && this.getString(
        "segment2",
    ).orEmpty() == "markets" && marketCategories.contains(this.getString("segment3").orEmpty()))

val Uri.isWatchlist: Boolean
    get() = pathSegments.size == 3 && (pathSegments.firstOrNull() == "investing" && pathSegments.getOrNull(1) == "markets" && pathSegments.getOrNull(2) == "watchlist")

val Uri.isTopicOrAuthor: Boolean
    get() = pathSegments.size == 2
            && (pathSegments.firstOrNull() == "topics" || pathSegments.firstOrNull() == "authors")

/**
 * Strips every leading and trailing slash before comparing, so
 * "/politics/federal-election/2025-results/" matches. A null path compares as null and gives
 * false.
 */
val Uri.isElectionResultsDeepLink: Boolean
    get() = path
        ?.trimStart('/')
        ?.trimEnd('/')
        .let { it == "politics/federal-election/2025-results" || it == "appview/politics/federal-election/2025-results" }
// endregion

// region Deep Links

val homeLinks: List<NavDeepLink> = listOf(
    navDeepLink {
        // This pattern uses the host without "www", unlike the other tgam patterns, and a link
        // must match it exactly.
        uriPattern = "tgam://telravex.com/home"
    }
)

val playLinks: List<NavDeepLink> = listOf(
    navDeepLink {
        uriPattern = "tgam://www.telravex.com/play"
    }
)

val subscribeLinks: List<NavDeepLink> = listOf(
    navDeepLink {
        uriPattern = "tgam://www.telravex.com/subscribe"
    }
)

val stockLinks = listOf(
    navDeepLink {
        uriPattern = "tgam://www.telravex.com/investing/markets/stocks/{tgamSymbol}/"
    },
)

/**
 * Each depth appears with and without a trailing slash, capturing up to five leading segments plus
 * lastSegment.
 */
val articleLinks = listOf(
    navDeepLink { uriPattern = "$httpsRegex/{lastSegment}" },
    navDeepLink { uriPattern = "$httpsRegex/{lastSegment}/" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{lastSegment}" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{lastSegment}/" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{segment2}/{lastSegment}" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{segment2}/{lastSegment}/" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{segment2}/{segment3}/{lastSegment}" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{segment2}/{segment3}/{lastSegment}/" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{segment2}/{segment3}/{segment4}/{lastSegment}" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{segment2}/{segment3}/{segment4}/{lastSegment}/" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{segment2}/{segment3}/{segment4}/{segment5}/{lastSegment}" },
    navDeepLink { uriPattern = "$httpsRegex/{segment1}/{segment2}/{segment3}/{segment4}/{segment5}/{lastSegment}/" },
    navDeepLink { uriPattern = "tgam://www.telravex.com/subscribe" },
)

/**
 * The #{anchor} patterns capture the fragment as an argument. The same paths are listed for both
 * the https and tgam schemes.
 */
val sectionLinks = listOf(
    navDeepLink { uriPattern = "tgam://www.telravex.com/for-you/{section}/" },
    navDeepLink { uriPattern = "https://www.telravex.com/newsletters" },
    navDeepLink { uriPattern = "tgam://www.telravex.com/newsletters" },
    navDeepLink { uriPattern = "https://www.telravex.com/newsletters/" },
    navDeepLink { uriPattern = "tgam://www.telravex.com/newsletters/" },
    navDeepLink { uriPattern = "https://www.telravex.com/newsletters/#{anchor}" },
    navDeepLink { uriPattern = "tgam://www.telravex.com/newsletters/#{anchor}" },
    navDeepLink { uriPattern = "https://www.telravex.com/newsletters/signup/#{anchor}" },
    navDeepLink { uriPattern = "tgam://www.telravex.com/newsletters/signup/#{anchor}" },
)

// endregion

val String.isGlobeUrl: Boolean
    get() {
        val uriStr = this

        // The tgam entries are built by swapping the scheme of the matching https prefixes.
        val knownDomains = listOf(
            "https://arc-dev.telravex.com/",
            "https://www.telravex.com/",
            "https://telravex.com",
            "https://tgam.ca",
            "https://arc-dev.telravex.com/".replace("https:", "tgam:"),
            "https://www.telravex.com/".replace("https:", "tgam:"),
            "https://sec.dev.telravex.com/",
            "https://sec.stg.telravex.com/",
            "https://sec.telravex.com/",
        )

        return knownDomains.any { domain ->
            uriStr.startsWith(domain) &&
                    (domain.endsWith("/") || uriStr.length == domain.length || uriStr[domain.length] in "/?#")
        }
    }
