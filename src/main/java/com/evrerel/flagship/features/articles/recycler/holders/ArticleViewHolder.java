/*
 * Shows one article page whose body is a nested scrolling list, textLayout, and passes page-level
 * events down to it. The constructor configures that inner list once; bind then supplies the
 * article, night mode, a fresh text-selection callback and the gallery-bar listeners.
 * getArticleState and scrollTo save and restore the inner scroll as an item index plus a pixel
 * offset. unbind drops the selection callback and cleans up the inner list. The selection callback
 * opens a contextual action mode with copy and share items, and ends it when an item runs or
 * selection stops.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.app.Activity;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.ArticleShareCallback;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.recycler.ArticleContentView;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;
import com.evrerel.flagship.features.articles.recycler.ArticleState;
import com.evrerel.flagship.features.articles.recycler.FooterAd;
import com.evrerel.flagship.features.articles.recycler.GalleryBarVisibilityListener;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.view.selection.SelectableView;
import com.evrerel.view.selection.SelectionCallback;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

public class ArticleViewHolder extends ScalableViewHolder {

    /**
     * Inner scrolling list that renders the article body; scrolling, selection, font and gallery
     * calls below are all delegated to it.
     */
    public final ArticleContentView textLayout;

    public final View galleryCloseBar;

    public final View galleryCloseBtn;

    /**
     * Position that callers store through setPos; it is separate from the holder's adapter
     * position and from the local pos computed in getArticleState.
     */
    public int pos;

    public ArticleViewHolder(View itemView, ArticleItemsClickProvider articleClickListener, AdInjector adInjector,
                             AnimatedImageLoader imageLoader, int sidePadding, int textSize, int textLineSpacing,
                             ArticleTracker articleTracker, FooterAd footerAd) {
        super(itemView);

        textLayout = itemView.findViewById(R.id.article_native_text);
        // Configures the inner list once per holder with the loader, text metrics and callbacks;
        // bind later supplies only per-article data.
        textLayout.init(imageLoader, adInjector, textSize, textLineSpacing ,articleClickListener, articleTracker,
                footerAd);
        textLayout.setSidePadding(sidePadding);

        galleryCloseBar = itemView.findViewById(R.id.top_embedded_gallery_bar);
        galleryCloseBtn = itemView.findViewById(R.id.embedded_close_gallery_btn);
    }


    /**
     * A new callback is built on every bind, capturing articleShareCallback; the tracked
     * selectable view and action mode live inside it, so each bind starts with no selection.
     */
    private SelectionCallback createSelectionCallback(final ArticleShareCallback articleShareCallback){
        return new SelectionCallback() {
            private SelectableView selectableView;
            private ActionMode mActionMode;
            private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater inflater = mode.getMenuInflater();
                    inflater.inflate(R.menu.selection_menu, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed after
                    // onCreateActionMode.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    final int menuItemId = item.getItemId();

                    // Both menu actions finish the action mode after running, and finishing leads
                    // to onDestroyActionMode, which clears the selection.
                    if (menuItemId == R.id.selection_menu_copy) {
                        if (selectableView != null)
                            selectableView.copyTextToClipboard();

                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                        return true;
                    }

                    if (menuItemId == R.id.selection_menu_share) {
                        if (selectableView != null) {
                            // Shares the article currently set on the inner list together with the
                            // selected text, so a deferred setArticle from bind decides which
                            // article goes out.
                            final ArticleModel article = textLayout.getArticle();
                            articleShareCallback.shareArticle(article, selectableView.getSelectedText());
                        }

                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                        return true;
                    }
                    // Any other item id is reported as unhandled.
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Clearing mActionMode keeps a later stopSelection from finishing a mode that
                    // has already ended.
                    if (selectableView != null)
                        selectableView.resetSelection();
                    mActionMode = null;
                }
            };

            @Override
            public void startSelection(SelectableView selectableView) {
                this.selectableView = selectableView;
                Context context = itemView.getContext();
                // An action mode can only be started from an Activity context; with any other
                // context mActionMode stays null and no copy/share menu appears.
                if (context instanceof Activity)
                    mActionMode = ((Activity) context).startActionMode(mActionModeCallback);
            }

            @Override
            public void stopSelection(SelectableView selectableView) {
                if (mActionMode != null)
                    mActionMode.finish();
            }
        };
    }

    public void bind(final ArticleModel content, boolean nightMode, final ArticleShareCallback articleShareCallback) {

        // The comparison is by reference, so rebinding the same article object skips setArticle. A
        // different object is set on a later pass of the view's message queue, after bind returns,
        // while night mode and the listeners below apply at once.
        if (textLayout.getArticle() != content) {
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    textLayout.setArticle(content);
                }
            });
        }
        textLayout.setNightMode(nightMode);
        // Replaces any earlier callback on the inner list; unbind sets it back to null.
        textLayout.setSelectionCallback(createSelectionCallback(articleShareCallback));
        textLayout.setGalleryBarVisibilityListener(new GalleryBarVisibilityListener() {
            @Override
            public void onVisibleChanged(boolean isVisible) {
                // GONE also removes the bar's layout space, not just its drawing.
                galleryCloseBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });

        galleryCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textLayout.closeGallery();
            }
        });
    }

    public ArticleState getArticleState() {
        // Defaults describe an empty inner list: item 0 with no offset.
        int pos = 0;
        int top = 0;

        if (textLayout.getChildCount() > 0) {
            View firstVisibleView = textLayout.getChildAt(0);
            // Negated so the value counts the pixels scrolled past the first visible item's top. A
            // child whose decorated top is -120 gives top 120, which scrollTo turns back into an
            // offset of -120.
            top = -textLayout.getLayoutManager().getDecoratedTop(firstVisibleView);
            RecyclerView.ViewHolder viewHolder = textLayout.getChildViewHolder(firstVisibleView);
            // This is the position inside the inner list, and it can be RecyclerView.NO_POSITION
            // while that list has pending adapter updates.
            pos = viewHolder.getAdapterPosition();
        }

        // Packs the outer page position, the inner item position and the inner pixel offset.
        return new ArticleState(getAdapterPosition(),pos,top);
    }

    public float getLastScrollPercentage() {
        return textLayout.lastScrollPercentage;
    }

    public int getPos() {
        return pos;
    }

    public boolean isAtTop() {
        // An empty inner list counts as at the top. Otherwise item 0 must be first and its top
        // edge must sit exactly at the top padding, so a scroll of even one pixel returns false.
        return textLayout.getChildCount() == 0 ||
                textLayout.getFirstVisiblePosition() == 0 &&
                        textLayout.getChildAt(0).getTop() == textLayout.getPaddingTop();
    }

    public void notifyFontSizeChanged() {
        textLayout.notifyDataSetChanged();
    }

    public void onPageChanged(int position) {
        // When another page becomes current, the app-wide video manager is released, but only if
        // the application object is a PostTvApplication.
        if(getAdapterPosition() != position) {
            Context applicationContext = itemView.getContext().getApplicationContext();
            if(applicationContext instanceof PostTvApplication) {
                ((PostTvApplication)applicationContext).getVideoManager().release();
            }
        }
        // The inner list is notified whether or not this page is the current one.
        textLayout.onPageChanged();
    }

    public void onPause() {
        textLayout.onPause();
    }

    public void scrollTo(int positionToScroll, int offset) {
        RecyclerView.LayoutManager layoutManager = textLayout.getLayoutManager();
        // With a LinearLayoutManager the negated offset places the item that many pixels above the
        // list start in one step, which restores a top value taken from getArticleState.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(positionToScroll, -offset);
            return;
        }
        // Other layout managers first jump to the item and then scroll down by offset pixels.
        textLayout.scrollToPosition(positionToScroll);
        textLayout.scrollBy(0, offset);
    }

    public void setExpanded(boolean expanded) {
        if (expanded)
            textLayout.expand();
        else
            textLayout.collapse();
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSelectionEnabled(boolean enabled) {
        textLayout.setSelectionEnabled(enabled);
    }

    /**
     * Counterpart of bind: after this, selection events reach no callback until bind runs again.
     */
    public void unbind() {
        //clean up selectable recycleview
        if (textLayout != null) {
            //release callback in order to remove references to other objects
            textLayout.setSelectionCallback(null);
            textLayout.cleanUp();
        }
    }
}
