/*
 * Shows an article's content in a scrollable list and ties together its adapter, item animator and
 * four scroll listeners; the view is itself the RecyclerView. init creates the adapter, so it must
 * run before the methods that use it. As the reader scrolls, the view zooms outwards by the side
 * padding and back, stores how far through the article the reader is, keeps a sticky video player
 * aligned with its row, and shows the footer ad only while no inline ad is visible.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.recycler.video.InlinePlayableMediaHolder;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.view.nested.NestedListView;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

public class ArticleContentView extends NestedListView implements View
        .OnClickListener {
    public ArticleItemsClickProvider articleItemsClickProvider;
    public FooterAd footerAd;
    /**
     * True from the start of a scale animation until it ends or is cancelled; while it is set,
     * collapse, expand and the expanding listener start no new zoom.
     */
    public boolean animating;
    /**
     * The scale that expand animates to. onMeasure rewrites it on every measure, so it stays 1.0
     * only until the first measure pass.
     */
    public float expandedScaleValue = 1.0f;
    public ArticleContentRecyclerAdapter adapter;
    public RecyclerView rv;
    /**
     * The latest reading position as a percentage of the scrollable distance, written by
     * ArticleTrackerScrollListener each time the scroll state changes.
     */
    public float lastScrollPercentage = 0.0f;
    public int sidePadding;

    /**
     * Item IDs are the items' hash codes, so equal items share an ID; the single instance made in
     * init goes to both the adapter and GalleryHelper.
     */
    public static class ArticleItemIdGenerator implements ItemIdGenerator {
        private ArticleItemIdGenerator() {}

        @Override
        public long getItemId(Object item) {
            return item.hashCode();
        }
    }

    public ArticleContentView(Context context) {
        super(context);
    }

    public ArticleContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class ExpandingScrollListener extends RecyclerView.OnScrollListener {

        private ExpandingScrollListener() {}

        /**
         * Judged from the live horizontal scale rather than a flag, so any scale above 1.0 counts
         * as expanded.
         */
        private boolean isExpanded() {
            return getScaleX() > 1.0f;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // articleItemsClickProvider must be non-null here; it is assigned in init.
            if(articleItemsClickProvider.shouldZoomOnScroll()) {
                if (!animating) {
                    boolean isExpanded = isExpanded();
                    // Stays 0 when no child is laid out, which counts as near the top.
                    int top = 0;
                    int firstVisiblePosition = getFirstVisiblePosition();
                    boolean atTop = firstVisiblePosition == 0;
                    View child = getChildAt(0);
                    if (child != null) {
                        top = child.getTop();
                    }
                    // Collapse needs an upward scroll with position 0 first and its top under 10
                    // px (e.g. dy -8, top 3). Expand needs a downward scroll with a later item
                    // first. A downward scroll at position 0 changes nothing.
                    if (dy < 0 && atTop && top < 10 && isExpanded) {
                        collapse();
                    } else {
                        if (dy > 0 && !atTop && !isExpanded) {
                            expand();
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales both axes together over 250 ms. The listener clears animating on end and on cancel,
     * so an interrupted zoom does not block later ones.
     */
    private void animateTo(final float targetScale) {
        animating = true;
        ViewPropertyAnimatorCompat animate = ViewCompat.animate(this);
        animate.scaleX(targetScale);
        animate.scaleY(targetScale);
        animate.setDuration(250);
        animate.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(View view) {
                animating = false;
            }
        });
        animate.start();
    }

    public void collapse() {
        if (animating) {
            return;
        }
        animateTo(1);

    }

    public void expand() {
        if (animating) {
            return;
        }
        animateTo(expandedScaleValue);

    }

    public class ArticleTrackerScrollListener extends RecyclerView.OnScrollListener {
        public final ArticleTracker articleTracker;
        public boolean scrollStartFired;
        public boolean scrollEndStartFired;

        public ArticleTrackerScrollListener(ArticleTracker articleTracker) {
            this.articleTracker = articleTracker;
        }

        /**
         * True only when the last laid-out child holds the adapter's final position; false when
         * there are no children or no adapter.
         */
        private boolean lastItemVisible(RecyclerView recyclerView) {
            boolean lastItemVisible = false;
            if (recyclerView.getChildCount() > 0) {
                View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                int pos = recyclerView.getChildAdapterPosition(lastChild);
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    lastItemVisible = pos == adapter.getItemCount() - 1;
                }
            }
            return lastItemVisible;
        }

        @Override
        public synchronized void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            ArticleModel articleModel = adapter.getArticle();
            int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
            int verticalExtent = recyclerView.computeVerticalScrollExtent();
            int verticalScrollRange = recyclerView.computeVerticalScrollRange();
            int scrollableDistance = verticalScrollRange - verticalExtent;
            // Skipped when the content fits on screen (distance 0 or less), which also avoids
            // dividing by zero; e.g. range 5000, extent 1000 and offset 2000 give 2000*100/4000 =
            // 50.
            if (scrollableDistance > 0) {
                float newPercentage = verticalScrollOffset * 100.0f / scrollableDistance;
                lastScrollPercentage = newPercentage;
            }
        }
    }

    public class VideoScrollListener extends RecyclerView.OnScrollListener {
        private VideoScrollListener() {}

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            displayVideo(recyclerView);
        }
    }

    /**
     * Must run before setArticle, notifyDataSetChanged, closeGallery and the other members that
     * use adapter, since it creates the adapter. A LinearLayoutManager must already be set,
     * because the footer-ad listener reads it during this call.
     */
    public void init(AnimatedImageLoader animatedLoader,
                     AdInjector injector,
                     int screenWidthDp,
                     int considerTabletAtWidthDp,
                     ArticleItemsClickProvider articleItemsClickProvider,
                     ArticleTracker articleTracker,
                     FooterAd footerAd) {
        this.rv = this;
        ArticleItemIdGenerator idGenerator = new ArticleItemIdGenerator();
        int maxImagesInRow = getContext().getResources().getInteger(R.integer.embedded_gallery_display_count);
        GalleryHelper helper = new GalleryHelper(idGenerator, maxImagesInRow);
        this.adapter = new ArticleContentRecyclerAdapter(this, animatedLoader, injector, helper, idGenerator, screenWidthDp, considerTabletAtWidthDp);
        this.articleItemsClickProvider = articleItemsClickProvider;
        this.footerAd = footerAd;
        this.adapter.setArticleItemsClickProvider(articleItemsClickProvider);
        addOnScrollListener(new ExpandingScrollListener());
        addOnScrollListener(new ArticleTrackerScrollListener(articleTracker));
        addOnScrollListener(new VideoScrollListener());
        addOnScrollListener(new ArticleViewItemsScrollStatusChangeListener(this, adapter, footerAd));
        ArticleItemAnimator itemAnimator = new ArticleItemAnimator(this, adapter, -1, helper);
        setItemAnimator(itemAnimator);
        setChildDrawingOrderCallback(itemAnimator.getChildDrawingOrderCallback());
        // Keeps up to five off-screen rows bound, so scrolling back to them needs no rebind.
        setItemViewCacheSize(5);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter gets the article before it is attached, so the first layout already sees the new
     * content.
     */
    public void setArticle(ArticleModel article) {
        this.adapter.setArticle(article);
        setAdapter(adapter);
    }

    /**
     * Releases the adapter's cached views, then detaches it. The adapter field is kept, so
     * getArticle still returns the last article afterwards.
     */
    public void cleanUp() {
        if (adapter != null)
            adapter.releaseViewCacheExtensions();
        setAdapter(null);
    }

    public ArticleModel getArticle() {
        if (adapter != null)
            return adapter.getArticle();
        else
            return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();

        // Scaling by this about the default centre pivot widens each side by sidePadding: width
        // 1000 and sidePadding 20 give 1040 / 1000 = 1.04.
        expandedScaleValue = (float) (measuredWidth + 2 * sidePadding) / measuredWidth;
    }

    /**
     * Stops the audio row's player if there is one; onPause does the same.
     */
    public void onPageChanged() {
        if (adapter.getAudioHolder() != null) {
            adapter.getAudioHolder().stopPlayer();
        }
    }

    public void onPause() {
        if (adapter.getAudioHolder() != null) {
            adapter.getAudioHolder().stopPlayer();
        }
    }

    /**
     * After children are removed, the adapter is asked to close the gallery if needed; the same
     * check follows each removal path below.
     */
    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
        checkGalleryCloseBar();
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        checkGalleryCloseBar();
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        checkGalleryCloseBar();
    }

    private void checkGalleryCloseBar() {
        // The type check also covers the detached state after cleanUp, when getAdapter returns
        // null.
        if (getAdapter() instanceof ArticleContentRecyclerAdapter) {
            ((ArticleContentRecyclerAdapter) getAdapter()).closeGalleryIfNeed();
        }
    }

    public void closeGallery() {
        adapter.closeGallery();
    }

    /**
     * The video frame's tag, when it is a Long, is read as a list item ID. An attached inline
     * media holder with an image view gets the sticky player redisplayed in it. If no such holder
     * is found, VideoManager is told the list scrolled.
     */
    private void displayVideo(RecyclerView recyclerView) {
        Context artContext = recyclerView.getContext().getApplicationContext();
        if (artContext instanceof PostTvApplication) {
            VideoManager videoManager = ((PostTvApplication) artContext).getVideoManager();
            Object tagData = videoManager.mVideoFrameLayout.getTag();
            if (tagData instanceof Long) {
                Long videoId = (Long) tagData;
                // Returns null for rows that are not attached, and for every row when the adapter
                // lacks stable IDs.
                RecyclerView.ViewHolder found = recyclerView.findViewHolderForItemId(videoId);
                if (found instanceof InlinePlayableMediaHolder) {
                    InlinePlayableMediaHolder videoHolder = (InlinePlayableMediaHolder) found;
                    if (videoHolder.getImageView() != null) {
                        if (videoManager.mIsStickyPlayer) {
                            videoHolder.displayVideo(videoManager, found.getItemId());
                        }
                    }
                } else {
                    videoManager.onScrolled();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        Context artContext = rv.getContext().getApplicationContext();
        if (artContext instanceof PostTvApplication) {
            VideoManager videoManager = ((PostTvApplication) artContext).getVideoManager();
            boolean hasVideoTag = videoManager.mVideoFrameLayout.getTag() instanceof Long;
        }
    }

    /**
     * requestLayout triggers a new measure, which recomputes expandedScaleValue from the new
     * padding.
     */
    public void setSidePadding(int sidePadding) {
        this.sidePadding = sidePadding;
        requestLayout();
    }

    public void setGalleryBarVisibilityListener(GalleryBarVisibilityListener listener) {
        adapter.setGalleryBarVisibilityListener(listener);
    }

    /**
     * Shows the footer ad only while no inline ad is among the visible rows, checked on every
     * scroll step.
     */
    public static class ArticleViewItemsScrollStatusChangeListener extends RecyclerView
            .OnScrollListener {
        public LinearLayoutManager layoutManager;
        public ArticleContentRecyclerAdapter adapter;
        public FooterAd footerAd;

        public ArticleViewItemsScrollStatusChangeListener(ArticleContentView recyclerView, ArticleContentRecyclerAdapter adapter,
                                                          FooterAd footerAd) {
            // The layout manager is read once here, so it must be a LinearLayoutManager set before
            // this listener is built.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            this.adapter = adapter;
            this.footerAd = footerAd;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemFirst = layoutManager.findFirstVisibleItemPosition();
            int visibleItemLast = layoutManager.findLastVisibleItemPosition();
            boolean doAnyInlineAdsExistsInPositionRange = adapter.doAnyInlineAdsBetweenThesePositions(visibleItemFirst, visibleItemLast);
            if (null != footerAd) {
                footerAd.setViewVisibility(!doAnyInlineAdsExistsInPositionRange);
            }
        }
    }

    public void setNightMode(boolean isNightModeEnabled) {
        adapter.setNightMode(isNightModeEnabled);

        // Only a GradientDrawable background is recoloured; any other background keeps its colour
        // when night mode changes.
        if (this.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground()).setColor(ContextCompat.getColor(getContext(),
                    (isNightModeEnabled ? R.color.articles_background_night_mode : android.R.color.white)));
        }
    }

}
