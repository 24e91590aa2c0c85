/*
 * Fragment that hosts the article pager: it inflates its layout, finds the ArticlesRecyclerView,
 * and wires into it collaborators taken from the host activity, with itself as the listener for
 * loads, errors, shares and web-view requests. Most public methods forward to that view. Most
 * callbacks are passed on to the activity only when it implements the matching interface, and are
 * otherwise dropped. The article id list, start page and cache flag travel in the arguments built
 * by create. When saved state exists, only the saved page index is applied. Page changes are sent
 * to an ArticlePageEvent activity when scrolling settles, or when the first article loads.
 */
package com.evrerel.flagship.features.articles;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;
import com.evrerel.flagship.features.articles.recycler.ArticleLayoutManager;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadInWebView;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadedListener;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadingErrorListener;
import com.evrerel.flagship.features.articles.recycler.ArticlesRecyclerView;
import com.evrerel.flagship.features.articles.recycler.FooterAd;
import com.evrerel.flagship.features.articles.recycler.FooterAdProvider;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.evrerel.flagship.features.articles.tracking.ArticleTrackerProvider;
import com.evrerel.flagship.features.articles.tracking.SimpleArticleTracker;
import com.evrerel.flagship.features.nightmode.NightModeProvider;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment to wrap the {@link ArticlesRecyclerView}
 */
public class ArticlesFragment extends BaseArticleFragment
                                implements ArticleLoadedListener, ArticleLoadingErrorListener,
                                            ArticleShareCallback, ArticleLoadInWebView {



    /**
     * Tag built from the fully qualified class name.
     */
    public static final String TAG = ArticlesFragment.class.getName() + ".fragmentTag";

    /**
     * Keys for arguments and saved state, namespaced by the class name; KEY_CURRENT_PAGE_ITEM is
     * read from both the arguments and the saved instance state.
     */
    public static final String KEY_ARTICLES_META = ArticlesFragment.class.getName() + ".KEY_ARTICLES_META";
    public static final String KEY_CURRENT_PAGE_ITEM = ArticlesFragment.class.getName() + ".KEY_CURRENT_PAGE_ITEM";
    public static final String KEY_IS_PHONE = ArticlesFragment.class.getName() + ".KEY_IS_PHONE";
    public static final String KEY_SHOULD_BYPASS_CACHE = ArticlesFragment.class.getName() + ".KEY_SHOULD_BYPASS_CACHE";

    /**
     * Null until onViewCreated, and most methods here use it unchecked, so they must only be
     * called once the view exists.
     */
    public ArticlesRecyclerView rv;

    /**
     * Last page reported by onPageChanged with a loaded model. It is set to -1 in onViewCreated
     * and stays -1 while the pages reported have no model, so each onArticleLoaded retries the
     * report until one succeeds.
     */
    public int currentTrackingIndex;
    /**
     * Cached by getArticleTracker on first use; with the instance retained, the same tracker is
     * reused when the view is rebuilt.
     */
    public ArticleTracker articleTracker;

    /**
     * Asks whichever activity is attached at call time instead of caching one, so it follows the
     * host across re-attachment.
     */
    public final ArticleItemsClickProvider articleItemsClickProvider =  new ArticleItemsClickProvider() {
        @Override
        public ArticleItemsClick getArticleItemsClick() {
            final Activity activity = getActivity();
            if (activity instanceof ArticleItemsClickProvider) {
                return ((ArticleItemsClickProvider) activity).getArticleItemsClick();
            }
            // Null when detached or when the host provides no handler; MediaOnClickListener then
            // ignores the click.
            return null;
        }

        @Override
        public boolean shouldZoomOnScroll() {
            Activity activity = getActivity();
            if (activity instanceof ArticleItemsClickProvider) {
                return ((ArticleItemsClickProvider) activity).shouldZoomOnScroll();
            }
            // Zooming on scroll stays on unless the activity says otherwise.
            return true;
        }
    };

    /**
     * Build articles page
     * @param articlesMeta list of articles
     * @param currentPosition current page index
     * @param isPhone phone or tablet
     * @param shouldBypassCache should bypass cache or not
     * @return articles page
     */
    public static ArticlesFragment create(List<String> articlesMeta, int currentPosition, boolean isPhone, boolean shouldBypassCache) {
        ArticlesFragment fragment = new ArticlesFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle stores string lists only as ArrayList; a null
        // list throws here.
        args.putStringArrayList(KEY_ARTICLES_META, new ArrayList<>(articlesMeta));
        args.putInt(KEY_CURRENT_PAGE_ITEM, currentPosition);
        args.putBoolean(KEY_SHOULD_BYPASS_CACHE, shouldBypassCache);
        args.putBoolean(KEY_IS_PHONE, isPhone);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null when the activity is not an AdInjectorProvider, and the view then receives a null
     * injector.
     */
    @Nullable
    private AdInjector getAdInjector() {
        final Activity activity = getActivity();
        if (activity instanceof AdInjectorProvider) {
            return ((AdInjectorProvider) activity).getAdInjector();
        }
        return null;
    }

    /**
     * Resolved once: it asks the activity, falls back to SimpleArticleTracker when the activity
     * has no tracker or returns null, and returns the cached tracker on every later call.
     */
    private ArticleTracker getArticleTracker() {
        if (articleTracker == null) {
            final Activity activity = getActivity();

            if (activity instanceof ArticleTrackerProvider) {
                articleTracker = ((ArticleTrackerProvider) activity).getArticleTracker();
            }

            if (articleTracker == null) {
                articleTracker = new SimpleArticleTracker();
            }
        }
        return articleTracker;
    }

    /**
     * Returns footer ad
     * @return footer ad
     */
    @Nullable
    private FooterAd getFooterAd() {
        Activity activity = getActivity();
        if (activity instanceof FooterAdProvider) {
            return ((FooterAdProvider) activity).getFooterAd();
        }
        return null;
    }

    /**
     * Returns image loader
     * @return image loader
     */
    @Nullable
    private AnimatedImageLoader getImageLoader() {
        Activity activity = getActivity();
        if (activity instanceof ImageLoaderProvider) {
            return ((ImageLoaderProvider) activity).getImageLoader();
        }
        return null;
    }

    /**
     * Invalidate the menu options tied to the hosting activity
     */
    private void invalidateOptionsMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public ArticleModel getArticle(int position) {
        return rv.getArticle(position);
    }

    public ArticleData getArticleMeta(int position) {
        return rv.getArticleMeta(position);
    }

    /**
     * Uses the view's idea of the current page; this can differ from currentTrackingIndex while
     * that page has no model yet.
     */
    public ArticleModel getCurrentArticleModel() {
        return rv.getArticle(rv.getCurrentPosition());
    }

    /**
     * Returns 0 when the view or its adapter is not set yet, unlike the other delegates, which
     * need rv.
     */
    public int getPagerItemCount() {
        return rv != null && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }

    /**
     * Null when the view uses some other layout manager.
     */
    public ArticleLayoutManager getRecyclerManager() {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof ArticleLayoutManager) {
            return (ArticleLayoutManager) manager;
        } else {
            return null;
        }
    }

    public boolean isCurrentArticleAtTop() {
        return rv.isCurrentArticleAtTop();
    }

    public boolean isSelectionActive() {
        return rv.isSelectionActive();
    }

    /**
     * Forwarded only when the activity implements ArticleLoadInWebView; otherwise the request is
     * dropped.
     */
    public void loadArticleInWebView(final String url) {
        final Activity activity = getActivity();
        if (activity instanceof ArticleLoadInWebView) {
            ((ArticleLoadInWebView) activity).loadArticleInWebView(url);
        }
    }

    /**
     * Passes the load to the activity, then reports the current page if none has been reported
     * since the view was built (index -1). This covers the first page, which no idle-scroll event
     * would report until the user scrolls.
     */
    @Override
    public void onArticleLoaded(ArticleModel preloadedArticle, int position) {

        Activity activity = getActivity();
        if (activity instanceof ArticleLoadedListener) {
            ((ArticleLoadedListener) activity).onArticleLoaded(preloadedArticle, position);
        }

        if (currentTrackingIndex == -1) {
            onPageChanged(rv.getCurrentPosition());
        }
    }

    /**
     * Errors are only passed on; no page report happens here, so the tracking index is unchanged.
     */
    @Override
    public void onArticleLoadingError(String articleId, int position) {
        Activity activity = getActivity();
        if (activity instanceof ArticleLoadingErrorListener) {
            ((ArticleLoadingErrorListener) activity).onArticleLoadingError(articleId, position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance through configuration changes, so fields such as articleTracker
        // survive while the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_articles, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unsets the adapter before the view goes; the retained fragment outlives the view, and rv
        // keeps pointing at the old one until onViewCreated replaces it.
        rv.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Reapplies the global adjustment held in GlobalFontAdjustmentSpan to the view's text, then
     * notifies the view of the change.
     */
    public void onFontSizeChanged(int fontSize) {
        GlobalFontAdjustmentSpan.onTextSizeChanged(GlobalFontAdjustmentSpan.fontSizeAdjustment, rv);
        rv.notifyFontSizeChanged();
    }

    /**
     * Updates the view first, then reports to an ArticlePageEvent activity, or to nothing if the
     * view has no meta for the position. With a model, the URL is reported with networkIssue false
     * only for a NativeContent source, then the page, and the tracking index moves. Without one,
     * the page is reported with a null model and the id is sent as the URL with networkIssue true.
     * The tracking index is left alone in that case, so a later load reports again.
     */
    public void onPageChanged(int position) {
        rv.onPageChanged(position);

        if (getActivity() instanceof ArticlePageEvent) {
            ArticlePageEvent pageEvent = (ArticlePageEvent) getActivity();
            ArticleData newMeta = rv.getArticleMeta(position);
            if (newMeta != null) {
                ArticleModel model = newMeta.getArticleContent();
                if (model != null) {
                    Object source = model.getSource();
                    if (source instanceof NativeContent) {
                        pageEvent.onArticleUrlChanged(((NativeContent) source).getContentUrl(), false);
                    }
                    pageEvent.onPageOnScreen(position, model, newMeta.getId());
                    if (currentTrackingIndex != position) {
                        currentTrackingIndex = position;
                    }
                } else {
                    pageEvent.onPageOnScreen(position, null, newMeta.getId());
                    pageEvent.onArticleUrlChanged(newMeta.getId(), true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rv != null) {
            rv.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Day mode unless the activity supplies a night-mode manager; it is applied on every
        // resume, so a change made while paused is picked up.
        boolean nightModeStatus = false;
        if (getActivity() instanceof NightModeProvider) {
            nightModeStatus = ((NightModeProvider) getActivity()).getNightModeManager().getImmediateNightModeStatus();
        }

        rv.setNightMode(nightModeStatus);
        rv.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved page index, which onViewCreated uses in place of the argument position.
        outState.putInt(KEY_CURRENT_PAGE_ITEM, rv.getCurrentPosition());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv = view.findViewById(R.id.native_article_rv);

        // adjust the margins of RV
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rv.getLayoutParams();
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.article_card_container_margin);
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.article_card_container_margin);

        // let article cards draw outside the side margins
        rv.setLayoutParams(lp);
        ((ViewGroup)rv.getParent()).setClipChildren(false);

        // Collaborators come from the activity and are null when it lacks the matching provider,
        // except the tracker, which falls back to SimpleArticleTracker.
        rv.setArticleItemsProvider(articleItemsClickProvider);
        rv.setFooterAd(getFooterAd());

        rv.setTrackingProvider(getArticleTracker());

        AnimatedImageLoader imageLoader = getImageLoader();
        rv.init(imageLoader);
        rv.setAdInjector(getAdInjector());
        rv.setArticleManager(getArticleManager());
        // The view's share, load, error and web-view callbacks come back here and are passed on to
        // the activity.
        rv.setActionShareCallback(this);
        rv.setArticleLoadedListener(this);
        rv.setArticleLoadingErrorListener(this);
        rv.setArticleLoadInWebViewListener(this);

        final int currentPosition;
        // With saved state, only the page index is restored; the article list and cache flag are
        // applied only on a fresh start. For example, create(ids, 3, …) opens on page 3, but after
        // a rotation while on page 5 the saved 5 is used.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_PAGE_ITEM, 0);
        } else {
            // Relies on arguments set by create; without them getArguments() is null and this call
            // throws.
            ArrayList<String> articlesMeta = getArguments().getStringArrayList(KEY_ARTICLES_META);
            boolean shouldBypassCache =  getArguments().getBoolean(KEY_SHOULD_BYPASS_CACHE, false);
            rv.setArticles(articlesMeta);
            rv.setShouldBypassCache(shouldBypassCache);

            currentPosition = getArguments().getInt(KEY_CURRENT_PAGE_ITEM, 0);
        }
        rv.setCurrentPosition(currentPosition);
        // Reports a page change each time scrolling comes to rest, using the view's current
        // position.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageChanged(rv.getCurrentPosition());
                }
            }
        });
        // Reset on every view creation, including after a configuration change, so the rebuilt
        // view reports its page again.
        currentTrackingIndex = -1;
        // Lets the activity rebuild its menu now that the view exists.
        invalidateOptionsMenu();
    }

    /**
     * Attaches only to the adapter present now; with no adapter the observer is not registered,
     * and it is not added to any adapter set later.
     */
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public void setCurrentPosition(int position){
        rv.setCurrentPosition(position);
    }

    public void setSelectionEnabled(boolean flag) {
        rv.setSelectionEnabled(flag);
    }

    /**
     * Passed on only when the activity implements ArticleShareCallback; otherwise the share is
     * dropped.
     */
    public void shareArticle(ArticleModel currentArticle, CharSequence subTitle) {
        Activity activity = getActivity();
        if (activity instanceof ArticleShareCallback) {
            ((ArticleShareCallback) activity).shareArticle(currentArticle, subTitle);
        }
    }

    public void smoothScrollToPosition(int scrollPosition) {
        rv.smoothScrollToPosition(scrollPosition);
    }

    /**
     * Does nothing when the view has no adapter.
     */
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
    }
}
