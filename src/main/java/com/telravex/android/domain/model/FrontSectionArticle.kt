package com.telravex.android.domain.model

import com.telravex.android.domain.model.accelerator.Article

/** An article of a front section, either a legacy or an accelerator article. */
sealed class FrontSectionArticle {
    /**
     * Sealed, so a when covering Legacy and Accelerator needs no else branch.
     */
    data class Legacy(
        val article: ArticleListItem.ArticleModel
    ) : FrontSectionArticle()

    data class Accelerator(
        val article: Article
    ) : FrontSectionArticle()
}
