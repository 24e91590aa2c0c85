package com.evrerel.flagship.features.articles.tracking;

/**
 * Implemented by an activity that hands its ArticleTracker to the article fragments.
 */
public interface ArticleTrackerProvider {

    ArticleTracker getArticleTracker();
}
