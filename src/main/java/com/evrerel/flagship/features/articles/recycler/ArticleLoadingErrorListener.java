package com.evrerel.flagship.features.articles.recycler;

/**
 * Told when the article at a pager position failed to load.
 */
public interface ArticleLoadingErrorListener {

    void onArticleLoadingError(String url, int position);
}
