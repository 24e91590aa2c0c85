/*
 * Every hook is an empty method, so a subclass overrides only the events it needs and the rest do
 * nothing. Only onArticleStatusChanged, with two saved flags, and onPageOnScreen, with the page
 * index, article model and article id, carry data.
 */
package com.evrerel.plugins;

import com.evrerel.flagship.features.articles.models.ArticleModel;

/**
 * A plugin of the article pager, told what the reader does with the article on screen.
 */
public abstract class ArticlesActivityPlugin extends ActivityPlugin {

    public void onArticleLoaded() {
    }

    public void onArticleLoadingError() {
    }

    public void onArticleStatusChanged(boolean isSaved, boolean isSavedLocalRoom) {
    }

    public void onGalleryChildClick() {
    }

    public void onGalleryClick() {
    }

    public void onLinkClick() {
    }

    public void onPageOnScreen(int page, ArticleModel articleModel, String articleId) {
    }

    public void onPhotoClick() {
    }

    public void onTrackingVideoEvent() {
    }

    public void onTweetItemClick() {
    }

    public void onVideoClicked() {
    }

    public void onWebStart() {
    }

    public void onWebviewStart() {
    }

    public void shareArticle() {
    }
}
