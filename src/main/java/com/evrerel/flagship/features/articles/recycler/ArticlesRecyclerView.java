/*
 * An article list view that reads its item layouts, item style and gesture thresholds from XML
 * attributes, then creates and wires its own layout manager, card padding decoration and adapter.
 * Most public setters only forward listeners, providers and state to the adapter. Touch dispatch
 * switches horizontal scroll blocking on the layout manager: it is blocked on each down, unblocked
 * once a move is far enough and flat enough, and unblocked again after up or cancel. When the
 * layout manager supports swiping, flings become single swipe calls. Saved state keeps the article
 * ids, the current article state and night mode, and restore replays them through the same public
 * setters.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.ArticleData;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleShareCallback;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.recycler.holders.ArticleViewHolder;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class ArticlesRecyclerView extends RecyclerView {

    public final ArticleRecyclerAdapter articlesAdapter;
    public final ArticleLayoutManager layoutManager;
    /**
     * Scaled minimum fling velocity from ViewConfiguration; fling ignores horizontal velocities of
     * smaller magnitude.
     */
    public int minFlingVelocity;
    public final int curtainLayout;
    public final int errorLayout;
    public final int articleItemsStyle;
    /**
     * Largest vertical-to-horizontal movement ratio that still counts as a horizontal drag; the
     * default 0.45 is about 24 degrees from horizontal.
     */
    public final float angleThreshold;
    /**
     * Horizontal travel in pixels from the down point needed before horizontal scrolling is
     * unblocked; it falls back to 100 raw pixels when the attribute is unset.
     */
    public final int distanceThreshold;
    /**
     * Start of the current gesture; stays null until the first ACTION_DOWN, which is why move
     * handling checks it first.
     */
    public Point touchDownPoint;

    public ArticlesRecyclerView(Context context) {
        this(context, null);
    }

    public ArticlesRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticlesRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ArticlesRecyclerView, 0, 0);

        int tagLineLayout;

        try {
            curtainLayout = a.getResourceId(R.styleable.ArticlesRecyclerView_curtain_layout, R.layout.item_article_curtain);
            errorLayout = a.getResourceId(R.styleable.ArticlesRecyclerView_error_layout, R.layout.item_article_error);
            articleItemsStyle = a.getResourceId(R
                    .styleable.ArticlesRecyclerView_article_items_style, R.style.ArticleItemsStyle);
            // Defaults to 0, meaning no resource id; the value is only passed on to the adapter.
            tagLineLayout = a.getResourceId(R.styleable.ArticlesRecyclerView_tag_line_layout, 0);
            angleThreshold = a.getFloat(R.styleable.ArticlesRecyclerView_angle_threshold, 0.45f);
            distanceThreshold = a.getDimensionPixelSize(R.styleable.ArticlesRecyclerView_distance_threshold, 100);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }

        layoutManager = new ArticleLayoutManager(getContext());
        setLayoutManager(layoutManager);

        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.article_card_padding_hor);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.article_card_padding_vert);
        // Every item gets the same inset on both sides horizontally and on top and bottom.
        addItemDecoration(new CardPaddingDecoration(horizontalPadding, verticalPadding));

        articlesAdapter = new ArticleRecyclerAdapter(getContext(), tagLineLayout);
        // Side padding is both horizontal card insets plus the container margin, e.g. 8px insets
        // and a 16px margin give 2*8+16 = 32.
        articlesAdapter.setSidePadding(2 * horizontalPadding
                + getResources().getDimensionPixelSize(R.dimen.article_card_container_margin));
        setAdapter(articlesAdapter);

        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        articlesAdapter.setCurtainViewLayout(curtainLayout);
        articlesAdapter.setErrorViewLayout(errorLayout);
        articlesAdapter.setArticleItemsStyle(articleItemsStyle);

        // Starts blocked, so horizontal scrolling stays off until a touch gesture proves to be
        // horizontal.
        layoutManager.setBlockHorizontalScroll(true);
    }

    /**
     * Measures absolute distance from the down point and the slope dy/dx, and decides again on
     * every move, so a drag that drifts too steep is blocked again. Example with defaults: dx 150,
     * dy 30 gives 0.2, which unblocks; dx 150, dy 90 gives 0.6, which blocks. With dx 0 the slope
     * is Infinity or NaN, both fail the comparison, so scrolling stays blocked.
     */
    private void determineScrollBlock(MotionEvent event) {
        float xDelta = Math.abs(touchDownPoint.x - event.getX());
        float yDelta = Math.abs(touchDownPoint.y - event.getY());
        float slope = yDelta / xDelta;

        if (xDelta > distanceThreshold && slope < angleThreshold) {
            layoutManager.setBlockHorizontalScroll(false);
        } else {
            layoutManager.setBlockHorizontalScroll(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares raw getAction, so secondary-pointer down and up events match none of these
        // branches and are only passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            touchDownPoint = new Point(x, y);
            layoutManager.setBlockHorizontalScroll(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The up or cancel is dispatched while the last block setting still applies, and
            // horizontal scrolling is unblocked only afterwards.
            final boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
            layoutManager.setBlockHorizontalScroll(false);
            return dispatchTouchEvent;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchDownPoint != null) {
            determineScrollBlock(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The layout manager is updated first, then the adapter, which is also given this view.
     */
    public void onPageChanged(int position) {
        layoutManager.onPageChanged(position);
        articlesAdapter.onPageChanged(this, position);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only article ids are saved, not loaded content; restore rebuilds the list from them
        // through setArticles.
        final List<ArticleData> articleIds = articlesAdapter.getArticleIds();
        final String[] ids = new String[articleIds.size()];

        for (int i = 0; i < ids.length; i++) {
            ids[i] = articleIds.get(i).getId();
        }

        ArticleState articleState = layoutManager.getCurrentArticleState();
        return new SavedState(super.onSaveInstanceState(), articleState, ids, articlesAdapter.getNightMode());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable is ignored entirely, including the call to the superclass.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;

            super.onRestoreInstanceState(ss.parentState);

            int articlePosition = ss.articleState.getArticlePosition();
            // The position and saved article state reach the adapter before the article list is
            // replaced, and night mode is applied last.
            setCurrentPosition(articlePosition);
            articlesAdapter.setSavedArticleState(ss.articleState);

            final List<String> articleIds = Arrays.asList(ss.articleIds);
            setArticles(articleIds);
            setNightMode(ss.nightMode);
        }
    }

    /**
     * Only affects article holders attached right now; holders bound later are not touched here.
     */
    public void setSelectionEnabled(boolean selectionEnabled) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            RecyclerView.ViewHolder holder = getChildViewHolder(view);
            if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).setSelectionEnabled(selectionEnabled);
            }
        }
    }

    public void setShouldBypassCache(boolean shouldBypassCache) {
        articlesAdapter.setShouldBypassCache(shouldBypassCache);
    }

    /**
     * With a swipeable layout manager whose swipe is enabled, a horizontal fling at or above
     * minFlingVelocity triggers one swipe: positive velocityX calls onSwipeLeft, negative calls
     * onSwipeRight. E.g. with a minimum of 50, velocityX -800 swipes right and 30 does nothing.
     * Vertical velocity is ignored and this branch always returns false; other layout managers get
     * the default fling.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof SwipeableLayoutManager &&
                ((SwipeableLayoutManager) layoutManager).isSwipeEnabled()) {
            final SwipeableLayoutManager swipeableLayoutManager = ((SwipeableLayoutManager) layoutManager);
            final int absVelocityX = Math.abs(velocityX);
            if (absVelocityX >= minFlingVelocity) {
                if (velocityX > 0) {
                    swipeableLayoutManager.onSwipeLeft();
                } else {
                    swipeableLayoutManager.onSwipeRight();
                }
            }
            return false;
        } else {
            return super.fling(velocityX, velocityY);
        }
    }

    /**
     * Keeps the adapter and the layout manager on the same position, adapter first.
     */
    public void setCurrentPosition(int position) {
        articlesAdapter.setCurrentPosition(position);
        layoutManager.setCurrentItem(position);
    }

    public int getCurrentPosition() {
        return layoutManager.getCurrentPosition();
    }

    public void setArticleItemsProvider(ArticleItemsClickProvider articleItemsClickProvider) {
        articlesAdapter.setArticleItemsClickProvider(articleItemsClickProvider);
    }

    public void setTrackingProvider(ArticleTracker tracker) {
        articlesAdapter.setArticleTracker(tracker);
    }

    public void setArticleLoadedListener(ArticleLoadedListener articleLoadedListener) {
        articlesAdapter.setArticleLoadedListener(articleLoadedListener);
    }

    public void setArticleLoadInWebViewListener(ArticleLoadInWebView articleLoadInWebView) {
        articlesAdapter.setArticleLoadInWebViewListener(articleLoadInWebView);
    }

    public void setArticleLoadingErrorListener(ArticleLoadingErrorListener articleLoadingErrorListener) {
        articlesAdapter.setArticleLoadingErrorListener(articleLoadingErrorListener);
    }

    public void setActionShareCallback(ArticleShareCallback articleShareCallback) {
        articlesAdapter.setArticleShareCallback(articleShareCallback);
    }

    public void setAdInjector(AdInjector adInjector) {
        articlesAdapter.setAdInjector(adInjector);
    }

    public void setFooterAd(FooterAd footerAd) {
        articlesAdapter.setFooterAd(footerAd);
    }

    public void setNightMode(boolean nightMode) {
        articlesAdapter.setNightMode(nightMode);
    }

    public void setArticleManager(Observable<? extends ArticleManager> articleManager) {
        articlesAdapter.setArticleManager(articleManager);
    }

    public void init(AnimatedImageLoader animatedImageLoader) {
        articlesAdapter.setImageLoader(animatedImageLoader);
    }

    public void setArticles(List<String> articleIds) {
        articlesAdapter.setArticles(articleIds);
    }

    /**
     * Reaches only attached children; every holder is handed to the adapter, whatever its type.
     */
    public void notifyFontSizeChanged() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            articlesAdapter.notifyFontSizeChanged(getChildViewHolder(view));
        }
    }

    /**
     * Also returns true when no holder is laid out for the current position or it is not an
     * article holder.
     */
    public boolean isCurrentArticleAtTop() {
        final ViewHolder vh = findViewHolderForAdapterPosition(getCurrentPosition());
        if (vh instanceof ArticleViewHolder) {
            return ((ArticleViewHolder) vh).isAtTop();
        }
        return true;
    }

    /**
     * Returns true at the first attached article holder whose text layout has an active selection.
     */
    public boolean isSelectionActive() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            ViewHolder holder = getChildViewHolder(view);
            if (holder instanceof ArticleViewHolder) {
                if (((ArticleViewHolder) holder).textLayout.isSelectionActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArticleModel getArticle(int currentPosition) {
        return articlesAdapter.getArticle(currentPosition);
    }

    public ArticleData getArticleMeta(int position) {
        return articlesAdapter.getArticleMeta(position);
    }

    public void collapseAnchorView() {
        layoutManager.collapseAnchorView();
    }

    public void onPause() {
        articlesAdapter.onPause(this);
    }

    public void onResume() {
        articlesAdapter.onResume(this);
    }

    /**
     * fling calls the swipe methods only while isSwipeEnabled returns true.
     */
    public interface SwipeableLayoutManager {

        void onSwipeRight();

        void onSwipeLeft();

        boolean isSwipeEnabled();

    }

    /**
     * Fields are written and read in the same fixed order, so any change must update writeToParcel
     * and the reading constructor together.
     */
    public static class SavedState implements Parcelable {

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public final Parcelable parentState;
        public final String articleIds[];
        public final ArticleState articleState;
        public final boolean nightMode;

        public SavedState(Parcelable parentState, final ArticleState state, String articleIds[], boolean nightMode) {
            this.parentState = parentState;
            this.articleIds = articleIds;
            this.articleState = state;
            this.nightMode = nightMode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(parentState, flags);
            // writeStringArray records its own length as well; this extra count lets the reader
            // allocate an array of the right size, because readStringArray(String[]) fills an
            // existing array.
            out.writeInt(articleIds.length);
            out.writeStringArray(articleIds);
            out.writeParcelable(articleState, flags);
            // Stored as byte 1 or 0 and read back as nonzero meaning true.
            out.writeByte((byte) (nightMode ? 1 : 0));
        }

        public SavedState(Parcel in) {
            // The parent state is read with this class's loader and the article state with
            // ArticleState's loader.
            ClassLoader classLoader = SavedState.class.getClassLoader();
            ClassLoader articleStateClassLoader = ArticleState.class.getClassLoader();
            this.parentState = in.readParcelable(classLoader);
            int stringArrSize = in.readInt();
            this.articleIds = new String[stringArrSize];
            in.readStringArray(articleIds);
            this.articleState = in.readParcelable(articleStateClassLoader);
            this.nightMode = in.readByte() != 0;
        }
    }
}
