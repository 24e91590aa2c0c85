package com.evrerel.flagship.features.articles.recycler;

/**
 * Gives the article views the current click handler, which may be null.
 */
public interface ArticleItemsClickProvider {

    ArticleItemsClick getArticleItemsClick();

    boolean shouldZoomOnScroll();
}
