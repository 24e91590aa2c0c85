/*
 * Builds a UserArticleStatus summary from an ArticleModel's item list. It collects the id, URL,
 * headline, a newline-joined byline, a formatted date, the first non-kicker text item as the
 * summary and the first media item's surface URL. getTimestamp is also public and can be called
 * alone. The status type is set from whether an image URL was found.
 */
package com.evrerel.flagship.json.mapper

import android.text.Html
import android.text.TextUtils
import com.evrerel.flagship.features.articles.models.ArticleModel
import com.evrerel.flagship.features.articles.models.BylineModel
import com.evrerel.flagship.features.articles.models.DateModel
import com.evrerel.flagship.features.articles.models.KickerModel
import com.evrerel.flagship.features.articles.models.MediaItem
import com.evrerel.flagship.features.articles.models.TextItem
import com.evrerel.flagship.features.articles.models.UserArticleStatus
import java.text.DateFormatSymbols
import java.util.Calendar

object UserArticleStatusMapper {

    /**
     * Uses only the first DateModel, treating its content as epoch milliseconds. A missing date or
     * a value of zero or less gives "". Otherwise the result is "<full month name> <day>, <year>"
     * in the default locale and time zone.
     */
    @JvmStatic
    fun getTimestamp(articleModel: ArticleModel): String {
        val timeStamp = StringBuilder()
        val dateItems: List<DateModel> = articleModel.getItems().filterIsInstance<DateModel>()
        val dateItem: DateModel? = if (dateItems.isNotEmpty()) dateItems[0] else null
        if (dateItem != null && dateItem.getContent() > 0) {
            val ts = dateItem.getContent()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = ts
            val months = DateFormatSymbols().months
            // Calendar.MONTH is zero-based, which matches the index into the months array.
            timeStamp.append(months[calendar.get(Calendar.MONTH)] + " " + calendar[Calendar.DAY_OF_MONTH] + ", " + calendar[Calendar.YEAR])
        }

        return timeStamp.toString()
    }

    @JvmStatic
    fun getUserArticleStatus(url: String, articleModel: ArticleModel): UserArticleStatus {

        val userArticleStatus = UserArticleStatus()

        userArticleStatus.setId(articleModel.getId())
        userArticleStatus.setArticleUrl(url)
        userArticleStatus.setHeadline(articleModel.getTitle())

        // Byline
        val byline = StringBuilder()
        val byLineItems: List<BylineModel> = articleModel.getItems().filterIsInstance<BylineModel>()
        // Empty byline contents are skipped. Each remaining one is flattened from HTML and
        // followed by "\n", so bylines "A" and "B" build "A\nB\n".
        byLineItems.map { it.getContent() }.filterNot { TextUtils.isEmpty(it) }.forEach {
            byline.append(Html.fromHtml(it).toString() + "\n")
        }

        val sb = if (byline.isNotEmpty()) {
            // Removes the final newline, turning "A\nB\n" into "A\nB". With no bylines the result
            // is "".
            byline.delete(byline.length - 1, byline.length).toString()
        } else {
            ""
        }

        userArticleStatus.setByLine(sb)
        userArticleStatus.setTimeStamp(getTimestamp(articleModel))

        // Picks the first text item that is not a kicker. Its content is used raw, without HTML
        // flattening, and "" is used when there is none.
        val summaryItem: TextItem? = articleModel.getItems()?.find {
            it is TextItem && it !is KickerModel
        } as? TextItem

        val summary = summaryItem?.getContent() ?: ""

        userArticleStatus.setSummary(summary)

        val mediaOrPlayable: List<MediaItem> = articleModel.getItems().filterIsInstance<MediaItem>()
        var imageUrl = ""
        if (mediaOrPlayable.isNotEmpty()) {
            // A null surface URL on the first media item becomes "".
            imageUrl = mediaOrPlayable.first().getSurfaceUrl() ?: ""
        }

        userArticleStatus.setImageUrl(imageUrl)
        userArticleStatus.setTimeStamp(getTimestamp(articleModel))
        // Type 1 marks a status with no image URL, and 0 marks one with an image.
        userArticleStatus.setType(if (TextUtils.isEmpty(userArticleStatus.getImageUrl())) 1 else 0)

        return userArticleStatus
    }

}
