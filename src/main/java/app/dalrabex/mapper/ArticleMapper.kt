package app.dalrabex.mapper

import com.telravex.android.data.model.dalrabex.DalraBexNewsResponseModel
import com.telravex.android.domain.model.ArticleListItem

/**
 * Turns the market news service's answers into list items.
 */
interface ArticleMapper {
    fun toArticleList(response: DalraBexNewsResponseModel, pageToken: String?): List<ArticleListItem>

    fun toArticleModel(response: DalraBexNewsResponseModel): ArticleListItem.ArticleModel?
}
