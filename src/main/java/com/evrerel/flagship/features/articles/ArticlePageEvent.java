/*
 * Callback a host activity implements to learn which article page is on screen and which URL that
 * page now shows.
 */
package com.evrerel.flagship.features.articles;

import androidx.annotation.Nullable;

import com.evrerel.flagship.features.articles.models.ArticleModel;

/**
 * interface to send articlePageEvent
 */

public interface ArticlePageEvent {
    void onPageOnScreen(int pos, @Nullable ArticleModel articleMeta, String id);

    void onArticleUrlChanged(String url, boolean networkIssue);
}
