/*
 * Article-screen plugin that drives a container of floating buttons for saving, sharing and font
 * size. setContentView must run first: it looks up the views and routes their clicks to the
 * activity, and the other callbacks use those fields. onArticleStatusChanged records in isVisible
 * whether the container should show and picks the bookmark icon. onPageOnScreen uses that flag to
 * show or hide the container for each page and slides it on or off screen.
 */
package com.selrator.articles;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.plugins.ArticlesActivityPlugin;

public class ArticlesFabPlugin extends ArticlesActivityPlugin {

    public final ArticlesActivity activity;
    public View fabContainer;
    public FloatingActionButton savedFab;
    public FloatingActionButton shareFab;
    public boolean isVisible = false;

    public ArticlesFabPlugin(ArticlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArticleStatusChanged(boolean isSaved, boolean isSavedLocalRoom) {
        super.onArticleStatusChanged(isSaved, isSavedLocalRoom);
        this.isVisible = isSaved;
        // isSaved decides visibility; isSavedLocalRoom chooses the filled or the outline bookmark
        // icon.
        if (isSaved) {
            fabContainer.setVisibility(View.VISIBLE);
            // Re-enables the button that the save click disabled, so repeated taps are blocked
            // until a status update arrives.
            savedFab.setEnabled(true);

            savedFab.setImageResource(isSavedLocalRoom ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_outline);

        } else {
            // When hidden, savedFab keeps its previous icon and enabled state.
            fabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageOnScreen(int page, ArticleModel articleModel, String articleId) {
        super.onPageOnScreen(page, articleModel, articleId);

        // Web-view articles hide the container whatever isVisible says.
        if (articleModel != null && articleModel.isWebViewArticle()) {
            fabContainer.setVisibility(View.GONE);

        }else{
            fabContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        // No need to keep track of animator objects because here it does not matter
        if (articleModel != null) {
            // A non-null model slides the container back on screen; a null model slides it off to
            // the right.
            ArticleUtils.showFab(fabContainer, null);
        } else {
            ArticleUtils.hideFab(fabContainer, null);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        fabContainer = activity.findViewById(R.id.fab_container);
        savedFab = (FloatingActionButton) activity.findViewById(R.id.fab_saved);
        shareFab = (FloatingActionButton) activity.findViewById(R.id.fab_share);

        // The container stays hidden until onArticleStatusChanged reports a saved article.
        fabContainer.setVisibility(View.GONE);

        savedFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the next onArticleStatusChanged call re-enables it.
                savedFab.setEnabled(false);
                activity.toggleArticleSaved();
            }
        });
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareClick();
            }
        });
        // The font button is not kept in a field; only its click handler is set.
        activity.findViewById(R.id.fab_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onFontSizeButtonClickListener();
            }
        });
    }
}
