/*
 * Builds an article-view analytics event from an ArticleModel and hands it to the track-event use
 * case. The section directory becomes a colon-joined path plus a primary subcategory, and the
 * article's sections supply a display date and the author list. The status string is mapped to an
 * access label. Everything is gathered into PageData and ContentData, then wrapped in
 * Event.ArticleViewEvent.
 */
package com.telravex.android.viewmodel

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.event.ContentData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.PageData
import com.telravex.android.domain.model.event.PageViewType
import util.DateFormatProvider
import java.util.Date
import java.util.Locale

internal suspend fun ArticleViewModel.buildArticleViewEvent(
    articleModel: ArticleModel,
    isLockedContent: Boolean,
    status: String?,
) {
    var articleSubcategory = ""
    // Hyphens are stripped and empty segments dropped, so "/news/british-columbia/vancouver/"
    // becomes [news, britishcolumbia, vancouver]; an empty list is left as it is by the removal
    // below.
    val articlePath: MutableList<String>? = articleModel.sectionDirectory
        ?.replace("-", "")
        ?.split("/")
        ?.filter { it.isNotEmpty() }
        ?.toMutableList()
    // Drop the last path segment
    val newArticleSubcategoryList = articlePath?.apply { if (isNotEmpty()) removeAt(lastIndex) }
    // With the last segment dropped, [news, britishcolumbia, vancouver] gives
    // "news:britishcolumbia", and a null directory gives "".
    val articlePathString = newArticleSubcategoryList?.joinToString(":")
        ?: ""
    val articleTypePage = PageViewType.ArticlePageType

    // For "/news/" the single segment is removed, so the list is empty and this becomes "".
    val articlePrimarySubcategory = newArticleSubcategoryList?.firstOrNull() ?: ""
    val authors = ArrayList<String>()
    // If several Date sections exist, the last one formatted wins; with none, the display name
    // stays "".
    articleModel.items.forEach {
        when (it) {
            is ArticleSection.Date -> {
                val dateAndTime = DateFormatProvider.getDateFormat().format(
                    Date(it.content)
                )
                articleSubcategory = dateAndTime
            }
            is ArticleSection.AuthorInfo -> {
                // Locale.ROOT keeps upper-casing the same on every device locale, and authors keep
                // their order in the items.
                authors.add(it.name.uppercase(Locale.ROOT))
            }
        }
    }
    // This is a suspending call, so the event waits for the session before it is built.
    val sessionIdFromGoogle = getSessionUseCase.getUserSession().id
    val pageA = PageData(
        type = articleTypePage,
        path = articlePathString,
        subcategory = articlePrimarySubcategory,
        pageDisplayName = articleSubcategory
    )

    val contentData = ContentData(
        type = articleModel.contentData?.contentType ?: "",
        contentId = articleModel.id ?: "",
        access = when (status) {
            // A null status counts as free access, while any status not listed here gets an empty
            // label.
            null -> "free access"
            "paywall-hard" -> "subscribers only"
            "paywall-metered", "regwall-metered" -> "metered views"
            else -> ""
        },
        source = articleModel.contentData?.contentSource?.lowercase() ?: "",
        multiPageAuthor = authors
    )

    val articleViewEvent = Event.ArticleViewEvent(
        sessionId = sessionIdFromGoogle,
        urlId = articleModel.contentUrl ?: "",
        pageDataModel = articleModel,
        pageType = "article",
        pageData = pageA,
        isLockedContent = isLockedContent,
        contentData = contentData
    )
    // Nothing is returned; the built event only reaches the tracking use case.
    getTrackEventUseCase.trackEvent(articleViewEvent)
}
