/*
 * Click listener bound to one media item; on click it asks its provider for the current handler
 * and passes the item to that handler.
 */
package com.evrerel.flagship.features.articles;

import android.view.View;

import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;

public class MediaOnClickListener implements View.OnClickListener {
    public MediaItem mediaItem;
    public ArticleItemsClickProvider articleItemsClick;

    public MediaOnClickListener(MediaItem mediaItem, ArticleItemsClickProvider articleItemsClick) {

        this.mediaItem = mediaItem;
        this.articleItemsClick = articleItemsClick;
    }

    @Override
    public void onClick(View v) {
        // The handler is looked up at click time, not stored, so it matches the provider's state
        // when the user taps; a null handler turns the click into a no-op.
        ArticleItemsClick articleItemsClick = this.articleItemsClick.getArticleItemsClick();

        if (articleItemsClick == null) {
            return;
        }

        articleItemsClick.onMediaClicked(mediaItem);
    }

}
