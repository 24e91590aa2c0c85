package com.evrerel.flagship.features.articles;

import com.evrerel.flagship.features.articles.models.ArticleModel;

/**
 * Shares an article, with the text the reader selected.
 */
public interface ArticleShareCallback {

    void shareArticle(ArticleModel articleModel, CharSequence textToShare);
}
