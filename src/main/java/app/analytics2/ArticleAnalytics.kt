/*
 * Builds the page, content and user values that analytics trackers attach to events, from a URI,
 * an ArticleModel, a user session or plain strings. The object keeps no state, so its functions
 * can be called in any order. Most nullable inputs fall back to an empty string, list or array, or
 * to zero, and several helpers catch any exception, print its stack trace and return that empty
 * value. getPathSegments feeds getSegmentOrNull, and getContentSources feeds
 * getContentSourcesText.
 */
package app.analytics2

import android.net.Uri
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The tracking plan's helpers that every tracker reads its page, content and user fields from.
 */
object ArticleAnalytics {

fun getDeviceType(isTablet: Boolean): String = if (isTablet) "tablet" else "mobile"

fun getSiteVersion(): String = "Example News-10.1"

fun getHost(uri: Uri?): String = uri?.host ?: ""

fun getPath(uri: Uri?): String = uri?.path ?: "" // e.g: /world/article-uk-to-bring-back-twice-as-crowded-letterbox-postboxes/

fun getTimeZoneId(): String = TimeZone.getDefault().id

fun getUrlString(uri: Uri?): String = uri?.toString() ?: ""

/**
 * Example: /world/article-uk-story/ splits into "", "world", "article-uk-story" and ""; the filter
 * keeps only "world", so index 0 is the section.
 */
fun getPathSegments(uri: Uri?): List<String> {
    return try {
        return uri?.path?.split("/")?.filter {
            // remove all empty strings and articles -> article-uk-to-bring-back-twice-as-crowded-letterbox-postboxes
            it.isNotEmpty() && !it.startsWith("article-") && !it.startsWith("video-") && !it.startsWith("gallery-")
        }?.map { it.normalizeTag() } ?: emptyList()
    } catch (ex: Exception) {
        ex.printStackTrace()
        emptyList()
    }
}

/**
 * Only a Subscriber with a positive expiry time gets a value: the default toString of that
 * millisecond timestamp as a Date. Every other tier, and a zero or negative time, gives an empty
 * string.
 */
fun getSubscriptionExpiry(userSession: UserSessionModel): String {
    return when(userSession.userTier) {
        UserTier.Subscriber -> when(userSession.subscriptionExpireTime > 0) {
            true -> Date(userSession.subscriptionExpireTime).toString()
            false -> ""
        }
        UserTier.Registered -> ""
        else -> ""
    }
}

fun getContentSourcesText(model: ArticleModel?): String {
    // Example: sources "AP; Staff-Desk" become ["AP", "StaffDesk"], then "ap,staffdesk".
    return getContentSources(model).joinToString(",").lowercase()
}

/**
 * Counts space-separated tokens across HtmlParagraph, ListParagraph and Paragraph sections, with
 * list entries joined by spaces; other sections and null or empty text add nothing. Example:
 * Paragraph "one two" plus list ["a", "b c"] gives 2 + 3 = 5. Unlike countParagraphWords, tags are
 * not stripped here.
 */
fun countWords(model: ArticleModel?): Int {
    var wordCount = 0
    if (model?.items != null) {
        for (item in model.items!!) {
            val text = when (item) {
                is ArticleSection.HtmlParagraph -> item.content
                is ArticleSection.ListParagraph -> item.content.joinToString(" ")
                is ArticleSection.Paragraph -> item.content
                else -> ""
            }

            if (!text.isNullOrEmpty()) {
                try {
                    wordCount += text.split(" ").size
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
    return wordCount
}

fun countParagraphWords(paragraph: String): Int {
    // Tags are stripped before splitting, so "<b>Hello</b> world" counts as 2; an empty string
    // returns 0.
    return when (paragraph.isEmpty()) {
        true -> 0
        else -> try {
            paragraph.stripHtml().split(" ").size
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
    }
}

fun getTrafficSource(source: String?): String {
    // Lowercasing makes matching case-insensitive, so "Google" gives "google"; "paywall" is
    // reported as "web", and empty, null or "none" all give "none".
    return when (source?.lowercase(Locale.getDefault())) {
        "apple" -> "apple"
        "google" -> "google"
        "paywall" -> "web"
        "premium" -> "premium"
        "", null, "none" -> "none"
        else -> "other"
    }
}

fun getKeywords(model: ArticleModel?): Array<String> {
    return try {
        model?.omniture?.additionalProperties?.keywords?.map { code -> code.lowercase() }?.toTypedArray() ?: arrayOf()
    } catch (ex: Exception) {
        ex.printStackTrace()
        arrayOf()
    }
}

// Strips the role prefixes ("photography by", "words by", ...) from each author credit
fun getContentAuthors(model: ArticleModel?): Array<String> {
    return try {
        // Each ;-separated credit is lowercased, loses its hyphens and the listed role phrases,
        // and is trimmed, then duplicates are dropped: "Video by X;video by X" gives ["x"].
        model?.omniture?.contentAuthor?.split(";")?.map { token ->
            token.lowercase().replace("-", "")
                .replace("photography by", "")
                .replace("writing by", "")
                .replace("reporting by", "")
                .replace("reporting and photography by", "")
                .replace("writing and photography by", "")
                .replace("photography and video by", "")
                .replace("video and photography by", "")
                .replace("video by", "")
                .replace("illustrations by", "")
                .replace("graphics by", "")
                .replace("data research and graphics by", "")
                .replace("data research by", "")
                .replace("data analysis by", "")
                .replace("styling by", "")
                .replace("translation by", "")
                .replace("words by", "")
                .trim()
        }?.distinct()?.toTypedArray() ?: emptyArray()
    } catch (ex: Exception) {
        ex.printStackTrace()
        emptyArray()
    }
}

fun getContentSources(model: ArticleModel?): List<String> {
    return try {
        model?.omniture?.contentSource?.split(";")?.map { it.trim().replace("-", "") } ?: emptyList()
    } catch (ex: Exception) {
        ex.printStackTrace()
        emptyList()
    }
}

fun getAccessColor(accessLevel: String?): String {
    // Both metered levels map to yellow; a null or unknown level gives an empty string, and
    // matching is case-sensitive.
    return accessLevel?.let {
        when (it) {
            "meteredThenFree",
            "meteredThenPaid" -> "yellow"
            "freeForAll" -> "green"
            "paidOnly" -> "red"
            else -> ""
        }
    } ?: ""
}

fun <T> List<T>.getOrNull(index: Int): T? {
    // Only the upper bound is checked, so the index must be non-negative.
    return if (index < size) this[index] else null
}

fun String?.stripHtml(): String {
    return this?.replace("<[^>]+>".toRegex(), "") ?: ""
}

fun String?.normalizeTag(): String {
    // "World News-UK" becomes "worldnewsuk".
    return this?.lowercase()?.replace(" ", "")?.replace("-","") ?: ""
}

/**
 * On the JVM the extension and this function both compile to normalizeTag(String), so this one
 * gets a different name to avoid a signature clash.
 */
@JvmName("normalizeTagOf")
fun normalizeTag(value: String?): String = value.normalizeTag()

/**
 * The path segment at index, or null past the end: segment 0 is the site section, 1 to 4 the levels below it.
 */
fun getSegmentOrNull(segments: List<String>, index: Int): String? = segments.getOrNull(index)
}
