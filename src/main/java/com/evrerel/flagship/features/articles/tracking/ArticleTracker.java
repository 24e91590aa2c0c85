/*
 * Declares the events the article pager reports: start and stop of each article's download and
 * render by URL, its load, a metrics string, its showing, scroll start and end with the scroll
 * percent, and page pings.
 */
package com.evrerel.flagship.features.articles.tracking;

import com.evrerel.flagship.features.articles.models.ArticleModel;

/**
 * Receives the article pager's events: loading and rendering times, views, scrolling and page
 * pings.
 */
public interface ArticleTracker {

    void trackPagePing(ArticleModel article, float secondsFraction);

    void startArticleDownload(String articleUrl);

    void stopArticleDownload(String articleUrl);

    void articleLoaded(String articleUrl);

    void startArticleRender(String articleUrl);

    void stopArticleRender(String articleUrl);

    void logArticleMetrics(String articleMetrics);

    void onArticleShown(ArticleModel article);

    void onArticleStartedScrolling(ArticleModel article, float currentScrollPercent);

    void onArticleEndedScrolling(ArticleModel article, float currentScrollPercent);
}
