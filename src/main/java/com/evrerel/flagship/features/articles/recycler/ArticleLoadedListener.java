package com.evrerel.flagship.features.articles.recycler;

import com.evrerel.flagship.features.articles.models.ArticleModel;

/**
 * Told when the article at a pager position has loaded.
 */
public interface ArticleLoadedListener {

    void onArticleLoaded(ArticleModel articleContent, int pagerItem);
}
