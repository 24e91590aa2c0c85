package com.evrerel.flagship.features.articles;

import java.util.ArrayList;

import rx.Observable;

/**
 * Implemented by an activity that hosts article fragments: gives them the ArticleManager.
 */
public interface ArticleManagerProvider {

    Observable<? extends ArticleManager> getArticleManager();

    void showToolbars();

    /** Opens the articles at the URLs in a pager, starting at the one at currentItem. */
    void openArticles(String sectionName, ArrayList<String> articlesList, int currentItem);
}
