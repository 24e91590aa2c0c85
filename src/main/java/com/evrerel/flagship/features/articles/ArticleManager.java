/*
 * Reactive contract for fetching an article by content URL and for reading or changing which
 * articles a user has in a status list of a given type. Every call returns an RxJava Observable.
 */
package com.evrerel.flagship.features.articles;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;

import java.util.List;

import rx.Observable;

public interface ArticleManager {
    Observable<ArticleModel> getArticle(String contentUrl);

    /**
     * Overload that lets the caller ask for the cache to be skipped for this fetch.
     */
    Observable<ArticleModel> getArticle(String contentUrl, boolean bypassCache);

    Observable<List<UserArticleStatus>> getUserArticlesByStatusType(UserArticleStatus.Type type);

    Observable<Void> setUserArticleStatus(boolean add, ArticleModel article, UserArticleStatus.Type type);

    /**
     * Variant that works from an id plus caller-supplied status and changed-id lists instead of a
     * model.
     */
    Observable<Void> setUserArticleStatus(boolean add, String id, List<UserArticleStatus> articleStatuses, List<String> changedIds, UserArticleStatus.Type type);

    Observable<Void> setUserArticleStatus(final boolean add, final List<String> ids, final UserArticleStatus.Type type);
}
