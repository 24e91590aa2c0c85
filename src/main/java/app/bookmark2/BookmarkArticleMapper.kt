package app.bookmark2

import articles.isNotNullOrEmpty
import articles.parseIsoDate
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

        // Null or empty items give an empty list, never null. Items keep their response order.
        if (!response.items.isNullOrEmpty()) {
            response.items?.forEach { item ->
                articles.add(item.toArticleModel())
            }
        }
        return articles
    }


    private fun BookmarkItemResponseModel.toArticleModel(): ArticleListItem.ArticleModel {

        // Placement is Right only when url200 is present and non-empty. Both null and "" give
        // None.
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
        // A display date that cannot be parsed is logged and left null, so the bookmark still
        // maps.
        try {
            displayDateDate = ans?.body?.display_date.parseIsoDate()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val date: Date? = displayDateDate ?: null

        // With no date, timestamp falls back to 0 and the author date stays null.
        return ArticleListItem.ArticleModel(
            id = id,
            title = title?:"",
            blurb = null,
            authors = ArticleListItemAuthor(
                name = ans?.body?.credits?.by?.filter { it.name.isNotNullOrEmpty() }?.map { it.name }?.joinToString(", "),
                date = date,
                relativeTimeSpanString = null,
                oldRelativeTimeSpanStringRelativeToRenderDate = null
            ),
            shareUrl = ans?.body?.canonicalUrl,
            pictures = null,
            timestamp = (date?.time ?: 0),

            image = ArticleListItemImageModel(
                imageUrl = pictureRel?.url200.toString(),
                imageAlt = title.toString(),
                imageRatio = 3f / 2f,
                imagePlacement = imagePlacement
            ),
            cardTemplate = null,
            isBookmarkEnabled = true,
            headlineOverride = null,
            blurbOverride = null,
            showBookmark = true,
            presetId = null,
            hideCaption = null,
            demographics = null
        )
    }

}
