/*
 * Shows a list of articles, one per page of a RecyclerView, where each page starts as a bare id
 * and its content is loaded when it is bound. Binding an id-only page shows a curtain and
 * subscribes to the article manager observable to download it. On success the page's data gets the
 * model and is rebound as an article; on failure it gets an error and is rebound as a retry view,
 * and retry clears the error so the next bind downloads again. The current page, fed through
 * onPageChanged and onResume, drives a main-thread handler that sends periodic page pings.
 * articleManager and articleTracker are used without null checks, so the host sets them before
 * pages are bound or tracked.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavik.logger.Logger;
import com.mivavik.logger.Payload;
import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.Article415Error;
import com.evrerel.flagship.features.articles.ArticleData;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleShareCallback;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.recycler.holders.ArticleViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.CurtainViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.ErrorViewHolder;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.lorvalor.android.articles.R;
import com.android.volley.VolleyError;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ArticleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = ArticleRecyclerAdapter.class.getSimpleName();
    public static final String TAG_REMOTE = "ArticleRemote";
    public static final int ARTICLE_VIEW_TYPE = 1;
    public static final int CURTAIN_VIEW_TYPE = 2;
    public static final int ERROR_VIEW_TYPE = 3;
    /**
     * One entry per page, in display order; indexes here are adapter positions, so any removal
     * must be paired with notifyItemRemoved at the same index.
     */
    public final List<ArticleData> articles = new ArrayList<>();
    public final Context context;
    public final LayoutInflater inflater;
    public final int tagLineLayoutId;
    public ArticleLoadedListener articleLoadedListener;
    public ArticleLoadingErrorListener articleLoadingErrorListener;
    public ArticleItemsClickProvider articleItemsClickProvider;
    /**
     * Each curtain bind subscribes to this afresh and flatMaps the emitted manager into a
     * getArticle request, so binding the same curtain twice starts two subscriptions.
     */
    public Observable<? extends ArticleManager> articleManager;
    public AdInjector adInjector;
    public AnimatedImageLoader imageLoader;
    public ArticleShareCallback articleShareCallback;
    public ArticleTracker articleTracker;
    public int articleItemsStyle;
    public boolean isNightMode;
    public ArticleLoadInWebView articleLoadInWebViewListener;
    /**
     * Scroll state restored once, on the first bind of the current page as an article, then
     * cleared.
     */
    public ArticleState savedArticleState;
    /**
     * Set by the host and compared with bound positions to restore scroll, start pings and decide
     * between opening a web view and dropping a page.
     */
    public int currentPosition;
    public int curtainViewLayout;
    /**
     * Passed to every getArticle call; also turns on the extra remote error logging in onError.
     */
    public boolean shouldBypassCache;
    public int errorViewLayout;
    public int sidePadding = 0;

    /**
     * Page for which onPageChanged last set up tracking; -1 until the first page change, so the
     * first call always sets it up.
     */
    public int currentTrackingIndex = -1;
    /**
     * Checked in bind so only one cycle is started, and by the runnable before it reposts itself.
     */
    public boolean trackingPagePing = false;
    /**
     * Only ping runnables are posted here, so removeCallbacksAndMessages(null) cancels every
     * pending ping.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FooterAd footerAd;
    /**
     * Kept in a field so the running callback can repost itself by reference.
     */
    public Runnable pagePingRunnable;

    public ArticleRecyclerAdapter(Context context, int tagLineLayoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tagLineLayoutId = tagLineLayoutId;
        // Stable ids must be switched on before the adapter gets observers, which is why it
        // happens in the constructor; the ids come from getItemId.
        setHasStableIds(true);
    }

    /**
     * Hands the holder the collaborators as they are at creation time; setters called later do not
     * reach holders already built.
     */
    private RecyclerView.ViewHolder getArticleViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_article_content, parent, false);
        return new ArticleViewHolder(view, articleItemsClickProvider, adInjector, imageLoader,
                sidePadding, articleItemsStyle, tagLineLayoutId, articleTracker, footerAd);
    }

    /**
     * After this no ping fires until trackPagePing runs again.
     */
    private void stopTrackingPagePing() {
        trackingPagePing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Web-view articles are never pinged. Each ping reads the holder's last scroll percentage at
     * the moment it fires, not when the cycle started.
     */
    private void trackPagePing(final ArticleModel articleModel, final ArticleViewHolder viewHolder) {
        if (articleModel.isWebViewArticle()) {
            return;
        }
        // Clearing the queue first keeps at most one cycle alive when pages change quickly.
        handler.removeCallbacksAndMessages(null);
        trackingPagePing = true;
        // First ping after 5 seconds, then every 20 seconds while tracking is active
        pagePingRunnable = new Runnable() {
            @Override
            public void run() {
                articleTracker.trackPagePing(articleModel, viewHolder.getLastScrollPercentage());
                if (trackingPagePing) {
                    handler.postDelayed(pagePingRunnable, 20000);
                }
            }
        };
        handler.postDelayed(pagePingRunnable, 5000);
    }

    public ArticleModel getArticle(int position) {
        // Null for an out-of-range position and also for a page whose content has not arrived yet.
        return position >= 0 && position < articles.size() ? articles.get(position).getArticleContent() : null;
    }

    public List<ArticleData> getArticleIds() {
        // A new list, so callers cannot add or remove pages, though the ArticleData objects are
        // the same ones the adapter holds.
        return new ArrayList<>(articles);
    }

    public ArticleData getArticleMeta(int position) {
        return position >= 0 && position < articles.size() ? articles.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public long getItemId(int position) {
        // The id string's hash is the stable id, so an article keeps its id when pages around it
        // are removed.
        return articles.get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Content wins over an error, and a page with neither, or an out-of-range position, is a
        // curtain. Example: a fresh entry from setArticles is a curtain, after onNext with a model
        // it is an article, after a failed download it is an error view.
        int viewType = CURTAIN_VIEW_TYPE;
        ArticleData meta = getArticleMeta(position);

        if (meta != null) {
            if (meta.getArticleContent() != null) {
                viewType = ARTICLE_VIEW_TYPE;
            } else if (meta.getError() != null) {
                viewType = ERROR_VIEW_TYPE;
            }
        }
        return viewType;
    }

    public boolean getNightMode() {
        return isNightMode;
    }

    public void logArticleMetrics(String articleId) {
        articleTracker.logArticleMetrics(articleId);
    }

    public void notifyFontSizeChanged(RecyclerView.ViewHolder holder) {
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).notifyFontSizeChanged();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final ArticleData articleData = getArticleMeta(position);
        if (articleData == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case ARTICLE_VIEW_TYPE:
                ArticleViewHolder viewHolder = (ArticleViewHolder) holder;

                viewHolder.bind(articleData.getArticleContent(), isNightMode, articleShareCallback);
                // Restore happens only on the current page, and clearing the state keeps later
                // rebinds from jumping back.
                if (position == currentPosition && savedArticleState != null) {
                    viewHolder.scrollTo(savedArticleState.getScrollPosition(),
                            savedArticleState.getVerticalOffset());
                    savedArticleState = null;
                }
                // Covers a download that finishes after onPageChanged found only a curtain and
                // stopped pings: the rebind from onNext starts the cycle here.
                if (!trackingPagePing && currentPosition == position) {
                    trackingPagePing = true;
                    trackPagePing(articleData.getArticleContent(), viewHolder);
                }
                break;
            case CURTAIN_VIEW_TYPE:
                final String url = articleData.getId();

                // Without an id there is nothing to download and the curtain stays.
                if (url == null) {
                    break;
                }
                // Download start is recorded inside flatMap, once the manager is available;
                // results are observed on the main thread because the list and the notify calls
                // below are touched there.
                articleManager.flatMap(new Func1<ArticleManager, Observable<ArticleModel>>() {
                    @Override
                    public Observable<ArticleModel> call(ArticleManager manager) {
                        trackStartArticleDownload(url);
                        return manager.getArticle(url, shouldBypassCache);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArticleModel>() {
                    @Override
                    public void onCompleted() {
                        Logger.d("content load complete: " + url, Payload.extra(TAG));
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Only Volley errors can carry a content url; every other error takes the
                        // plain error path further down.
                        if (e instanceof VolleyError) {
                            VolleyError volleyError = (VolleyError) e;
                            trackStopArticleDownload(url);
                            final String contentUrl = volleyError instanceof Article415Error
                                    ? ((Article415Error) volleyError).getContentUrl() : null;
                            if (contentUrl != null && !contentUrl.isEmpty()) {
                                // Content can only be shown in a web view: open it when current, otherwise drop the page
                                final int pagePosition = articles.indexOf(articleData);
                                if (pagePosition == currentPosition) {
                                    ArticleItemsClick articleItemsClick = articleItemsClickProvider.getArticleItemsClick();
                                    if (articleItemsClick != null) {
                                        articleItemsClick.onWebviewStart(contentUrl);
                                    }
                                    // When hosted in an Activity, the pager screen is closed after
                                    // the hand-off.
                                    if (context instanceof Activity) {
                                        ((Activity) context).finish();
                                    }
                                } else if (pagePosition >= 0 && pagePosition < articles.size()) {
                                    // Keeps currentPosition on the same page: removing page 2
                                    // while page 5 is current makes the current index 4.
                                    if (pagePosition < currentPosition) {
                                        currentPosition--;
                                    }
                                    articles.remove(pagePosition);
                                    notifyItemRemoved(pagePosition);
                                }
                            } else {
                                // With cache bypass on, class name, message and url also go to the
                                // remote tag.
                                if (shouldBypassCache) {
                                    Logger.e(e.getClass().getSimpleName() + ", errorMessage=" + e.getMessage() + ", url=" + url,
                                            Payload.extra(TAG_REMOTE));
                                }
                                Logger.e("Unable to load article",
                                        Payload.extra(TAG, e.getCause()));
                                // The error turns the page into a retry view on the rebind just
                                // below.
                                articleData.setError("error");
                                notifyItemChanged(articles.indexOf(articleData));
                            }
                        } else {
                            if (shouldBypassCache) {
                                Logger.e(e.getClass().getSimpleName() + ", errorMessage=" + e.getMessage() + ", url=" + url,
                                        Payload.extra(TAG_REMOTE));
                            }
                            Logger.e("Unable to load article", Payload.extra(TAG, e.getCause()));
                            articleData.setError("error");
                            notifyItemChanged(articles.indexOf(articleData));
                        }
                        // Runs after every failure path, including the web-view hand-off and the
                        // removal, with the position looked up after those steps.
                        if (articleLoadingErrorListener != null) {
                            articleLoadingErrorListener.onArticleLoadingError(url, articles.indexOf(articleData));
                        }
                    }

                    @Override
                    public void onNext(ArticleModel articleModel) {
                        // Render timing starts when content arrives and ends at the first layout
                        // of the article text in onViewAttachedToWindow.
                        trackStopArticleDownload(url);
                        trackStartArticleRender(url);
                        if (articleModel != null) {
                            articleData.setError(null);
                            articleData.setArticleContent(articleModel);
                        } else {
                            articleData.setError("unknown");
                            if (articleLoadingErrorListener != null) {
                                articleLoadingErrorListener.onArticleLoadingError(url, articles.indexOf(articleData));
                            }
                        }
                        if (articleLoadedListener != null) {
                            articleLoadedListener.onArticleLoaded(articleModel, articles.indexOf(articleData));
                        }
                        // Rebinding turns the curtain into an article or error view according to
                        // what was just set.
                        notifyItemChanged(articles.indexOf(articleData));
                    }
                });
                break;

            case ERROR_VIEW_TYPE:
                final ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;

                // Retry only clears the error; the rebind then sees a curtain and starts a new
                // download.
                errorViewHolder.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        articleData.setError(null);
                        notifyItemChanged(errorViewHolder.getAdapterPosition());
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Curtain and error layouts come from setters, so those must be set before such pages
        // appear; any other view type gives null.
        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            case ARTICLE_VIEW_TYPE:
                vh = getArticleViewHolder(parent);
                break;

            case CURTAIN_VIEW_TYPE:
                View curtainView = inflater.inflate(curtainViewLayout, parent, false);

                vh = new CurtainViewHolder(curtainView);
                break;

            case ERROR_VIEW_TYPE:
                View errorView = inflater.inflate(errorViewLayout, parent, false);

                vh = new ErrorViewHolder(errorView);
                break;
        }
        return vh;
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Unbinds here too, so an article holder releases its content whether or not recycling
        // succeeds.
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).unbind();
        }
        return super.onFailedToRecycleView(holder);
    }

    /**
     * Tracking restarts only when the page actually changes, while every call still passes the
     * position to each attached article holder. If the new page is not laid out yet or has no
     * content, pings stop until a bind or onResume starts them.
     */
    public void onPageChanged(RecyclerView recyclerView, int position) {
        if (currentTrackingIndex != position) {
            currentTrackingIndex = position;
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);

            if (getArticle(position) != null && holder instanceof ArticleViewHolder) {
                trackPagePing(getArticle(position), (ArticleViewHolder) holder);
            } else {
                stopTrackingPagePing();
            }
        }
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));

            if (holder instanceof ArticleViewHolder) {
                ArticleViewHolder viewHolder = (ArticleViewHolder) holder;

                viewHolder.onPageChanged(position);
            }
        }
    }

    /**
     * Pauses every attached article holder before stopping pings.
     */
    public void onPause(RecyclerView recyclerView) {
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));

            if (holder instanceof ArticleViewHolder) {
                ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;

                articleViewHolder.onPause();
            }
        }
        stopTrackingPagePing();
    }

    /**
     * Restarts pings for the page last seen by onPageChanged; before any page change the index is
     * -1, getArticle returns null and pings stay stopped.
     */
    public void onResume(RecyclerView recyclerView) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentTrackingIndex);

        if (getArticle(currentTrackingIndex) != null && holder instanceof ArticleViewHolder) {
            trackPagePing(getArticle(currentTrackingIndex), (ArticleViewHolder) holder);
        } else {
            stopTrackingPagePing();
        }
    }

    /**
     * For an article, waits for the first global layout of its text to record render end, metrics
     * and load; the listener removes itself so each attach records once. Curtains animate only
     * while attached.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ArticleViewHolder) {
            final ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            final ViewTreeObserver viewTreeObserver = articleViewHolder.textLayout.getViewTreeObserver();

            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing from a dead observer throws, so in that case the listener is
                    // removed from the text view's current observer instead.
                    if (viewTreeObserver.isAlive()) {
                        int sdk = Build.VERSION.SDK_INT;
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    } else {
                        articleViewHolder.textLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    final int pos = articleViewHolder.getPos();
                    // articles.get throws if getPos returns a position outside the list.
                    final String id = articles.get(pos).getId();
                    trackStopArticleRender(id);
                    logArticleMetrics(id);
                    trackArticleLoad(id);
                }
            });
        } else if (holder instanceof CurtainViewHolder) {
            ((CurtainViewHolder) holder).startAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Pairs with the start in onViewAttachedToWindow.
        if (holder instanceof CurtainViewHolder) {
            ((CurtainViewHolder) holder).stopAnimation();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).unbind();
        }
    }

    public void setAdInjector(AdInjector adInjector) {
        this.adInjector = adInjector;
    }

    public void setArticleItemsClickProvider(ArticleItemsClickProvider articleItemsClickProvider) {
        this.articleItemsClickProvider = articleItemsClickProvider;
    }

    public void setArticleItemsStyle(int articleItemsStyle) {
        this.articleItemsStyle = articleItemsStyle;
    }

    public void setArticleLoadInWebViewListener(ArticleLoadInWebView articleLoadInWebViewListener) {
        this.articleLoadInWebViewListener = articleLoadInWebViewListener;
    }

    public void setArticleLoadedListener(ArticleLoadedListener articleLoadedListener) {
        this.articleLoadedListener = articleLoadedListener;
    }

    public void setArticleLoadingErrorListener(ArticleLoadingErrorListener articleLoadingErrorListener) {
        this.articleLoadingErrorListener = articleLoadingErrorListener;
    }

    public void setArticleManager(Observable<? extends ArticleManager> articleManager) {
        this.articleManager = articleManager;
    }

    public void setArticleShareCallback(ArticleShareCallback articleShareCallback) {
        this.articleShareCallback = articleShareCallback;
    }

    public void setArticleTracker(ArticleTracker articleTracker) {
        this.articleTracker = articleTracker;
    }

    /**
     * Every page starts again as an id-only curtain and will download when bound; this method
     * sends no change notification itself.
     */
    public void setArticles(List<String> articleIds) {
        articles.clear();
        for (String articleId : articleIds) {
            articles.add(new ArticleData(articleId));
        }
    }

    /**
     * Does not touch ping tracking, which follows onPageChanged and bind.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void setCurtainViewLayout(int layoutId) {
        curtainViewLayout = layoutId;
    }

    public void setErrorViewLayout(int layoutId) {
        errorViewLayout = layoutId;
    }

    public void setFooterAd(FooterAd footerAd) {
        this.footerAd = footerAd;
    }

    public void setImageLoader(AnimatedImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Rebinds all pages only when the value changes and there are pages, so repeated calls with
     * the same value cost nothing.
     */
    public void setNightMode(boolean isNightMode) {
        if (this.isNightMode != isNightMode) {
            this.isNightMode = isNightMode;
            if (!articles.isEmpty()) {
                notifyDataSetChanged();
            }
        }
    }

    public void setSavedArticleState(ArticleState state) {
        savedArticleState = state;
    }

    public void setShouldBypassCache(boolean bypass) {
        shouldBypassCache = bypass;
    }

    public void setSidePadding(int sidePadding) {
        this.sidePadding = sidePadding;
    }

    public void trackArticleLoad(String articleId) {
        articleTracker.articleLoaded(articleId);
    }

    /**
     * Download and render are each bracketed by a start and a stop call keyed by article id.
     */
    public void trackStartArticleDownload(String articleId) {
        articleTracker.startArticleDownload(articleId);
    }

    public void trackStartArticleRender(String articleId) {
        articleTracker.startArticleRender(articleId);
    }

    public void trackStopArticleDownload(String articleId) {
        articleTracker.stopArticleDownload(articleId);
    }

    public void trackStopArticleRender(String articleId) {
        articleTracker.stopArticleRender(articleId);
    }

    /**
     * Source retention means this only checks int arguments at build time and is gone at runtime.
     */
    @IntDef ({ARTICLE_VIEW_TYPE, CURTAIN_VIEW_TYPE, ERROR_VIEW_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }
}
