/*
 * Turns a bookmarks list response into article list items that are all flagged as bookmarked. map
 * walks the response items and hands each one to the private extension toArticleModel. That
 * extension chooses the image placement from the small picture URL, parses the display date and
 * joins the author credit names. Missing fields become empty strings, nulls or a zero timestamp
 * instead of causing a failure.
 */
package app.bookmark2

import articles.isNotNullOrEmpty
import app.support.parseIsoDate
import com.telravex.android.data.model.bookmark.BookmarkItemResponseModel
import com.telravex.android.data.model.bookmark.BookmarksListResponseModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import com.telravex.android.domain.model.ArticleListItemImageModel
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import java.util.Date

class BookmarkArticleMapper: BookmarksMapper {

    override fun map(response: BookmarksListResponseModel): List<ArticleListItem.ArticleModel> {
        val articles = mutableListOf<ArticleListItem.ArticleModel>()

        // A null or empty items list gives an empty result list.
        if (!response.items.isNullOrEmpty()) {
            response.items?.forEach { item ->
                articles.add(item.toArticleModel())
            }
        }
        return articles
    }


    private fun BookmarkItemResponseModel.toArticleModel(): ArticleListItem.ArticleModel {

        // Placement is Right only when url200 is non-empty; a missing pictureRel, a missing url200
        // or an empty string all give None.
        val imagePlacement = pictureRel?.url200?.let {
            if (it.isEmpty()) {
                ArticleListItemImagePlacement.None
            } else {
                ArticleListItemImagePlacement.Right
            }
        } ?: run {
            ArticleListItemImagePlacement.None
        }

        var displayDateDate: Date? = null
        // If parsing throws, the error is logged and the date stays null, so the bookmark still
        // maps.
        try {
            displayDateDate = ans?.body?.display_date?.parseIsoDate()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val date: Date? = displayDateDate ?: null

        // The timestamp is the date's epoch milliseconds, or 0 when there is no date. The author
        // is the non-empty credit names joined with ", ", for example "Ann, Bo".
        return ArticleListItem.ArticleModel(
            id = id,
            title = title?:"",
            content = null,
            author = ArticleListItemAuthor(
                author = ans?.body?.credits?.by?.filter { it.name.isNotNullOrEmpty() }?.map { it.name }?.joinToString(", "),
                timestamp = date,
                updated = null
            ),
            url = ans?.body?.canonicalUrl,
            section = null,
            accessLevel = null,
            timestamp = (date?.time ?: 0),

            image = ArticleListItemImageModel(
                url = pictureRel?.url200.toString(),
                contentDescription = title.toString(),
                aspectRatio = 3f / 2f,
                imagePlacement = imagePlacement
            ),
            sectionTag = null,
            isBookmarked = true,
            premiumMedia = null
        )
    }

}
