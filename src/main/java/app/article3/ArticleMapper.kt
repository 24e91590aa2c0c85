package app.article3

import com.telravex.android.data.model.article.ArticleResponse
import com.telravex.android.domain.model.ArticleModel

/**
 * Turns the content service's article response into the article the screens show (ArticleMapper2).
 */
interface ArticleMapper {
    fun toArticleModel(response: ArticleResponse?): ArticleModel?
}
