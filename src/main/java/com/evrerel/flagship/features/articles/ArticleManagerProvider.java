package com.evrerel.flagship.features.articles;

import rx.Observable;

/**
 * Implemented by an activity that hosts article fragments: gives them the ArticleManager.
 */
public interface ArticleManagerProvider {

    Observable<? extends ArticleManager> getArticleManager();

    void showToolbars();
}
