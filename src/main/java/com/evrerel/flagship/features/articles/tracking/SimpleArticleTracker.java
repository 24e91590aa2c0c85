package com.evrerel.flagship.features.articles.tracking;

import com.evrerel.flagship.features.articles.models.ArticleModel;

/**
 * An ArticleTracker that reports nothing: used when no activity provides one, and the base that
 * trackers override the events they report from.
 */
public class SimpleArticleTracker implements ArticleTracker {

    @Override
    public void trackPagePing(ArticleModel article, float secondsFraction) {
    }

    @Override
    public void startArticleDownload(String articleUrl) {
    }

    @Override
    public void stopArticleDownload(String articleUrl) {
    }

    @Override
    public void articleLoaded(String articleUrl) {
    }

    @Override
    public void startArticleRender(String articleUrl) {
    }

    @Override
    public void stopArticleRender(String articleUrl) {
    }

    @Override
    public void logArticleMetrics(String articleMetrics) {
    }

    @Override
    public void onArticleShown(ArticleModel article) {
    }

    @Override
    public void onArticleStartedScrolling(ArticleModel article, float currentScrollPercent) {
    }

    @Override
    public void onArticleEndedScrolling(ArticleModel article, float currentScrollPercent) {
    }
}
