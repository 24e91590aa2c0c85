/*
 * Shows a swipeable list of article URLs in an ArticlesFragment, with a toolbar, an optional
 * footer ad and action-button plugins. It turns the fragment's callbacks for clicks, shares, loads
 * and errors into launches of other screens, tracking calls and plugin notifications. createIntent
 * builds the launch intent, and onCreate and onNewIntent read it back, place the start article in
 * the list and push the starting state into RxJava subjects. While the activity is resumed, those
 * subjects are combined into a loaded/saved pair for the current article that drives the plugins.
 * toggleArticleSaved writes favorites through the ArticleManager and feeds the result back into
 * the same stream, and subclasses supply the tracking hooks.
 */
package com.selrator.articles;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ViewGroupUtilsApi14;

import com.main.paywall.PaywallHelper;
import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.ui.LoginActivity;
import com.main.paywall.util.Common;
import com.selrator.GalleryActivity;
import com.selrator.IMainApp;
import com.selrator.ads.DfpFooterAd;
import com.selrator.config.AppConfig;
import com.selrator.video.CommonVideoActivity;
import com.selrator.webview.WebViewActivity;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.flagship.features.articles.AdInjectorProvider;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleManagerProvider;
import com.evrerel.flagship.features.articles.ArticlePageEvent;
import com.evrerel.flagship.features.articles.ArticleShareCallback;
import com.evrerel.flagship.features.articles.ArticlesFragment;
import com.evrerel.flagship.features.articles.ArticlesListener;
import com.evrerel.flagship.features.articles.AudioActivity;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.GalleryChildItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.features.articles.models.VideoData;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;
import com.evrerel.flagship.features.articles.recycler.ArticleLayoutManager;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadInWebView;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadedListener;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadingErrorListener;
import com.evrerel.flagship.features.articles.recycler.FooterAd;
import com.evrerel.flagship.features.articles.recycler.FooterAdProvider;
import com.evrerel.flagship.features.articles.tracking.ArticleTrackerProvider;
import com.evrerel.flagship.features.posttv.listeners.PostTvActivity;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.json.GalleryItem;
import com.evrerel.flagship.json.GenericImage;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.TrackingInfo;
import com.evrerel.plugins.ActivityPlugin;
import com.evrerel.plugins.ArticlesActivityPlugin;
import com.evrerel.plugins.CompositeActivity;
import com.evrerel.text.FontSizeDialog;
import com.evrerel.view.share.ShareService;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Most of these interfaces are callbacks that the article fragment invokes. The provider ones are
 * answered either by this activity itself or by the application's main controller.
 */
public abstract class ArticlesActivity extends CompositeActivity implements
        ArticleManagerProvider, ImageLoaderProvider, ArticlePageEvent, ArticleLoadedListener,
        ArticleLoadingErrorListener, ArticleShareCallback,
        ArticleItemsClickProvider, AdInjectorProvider, ArticleTrackerProvider,
        ArticlesListener, ArticleItemsClick, PostTvActivity, FooterAdProvider,
        AudioActivity, ArticleLoadInWebView {
    /**
     * Intent extra keys, prefixed with the class name so they cannot clash with other extras.
     * PARAM_IS_NOTIFICATION and PARAM_LOAD_WEBVIEW_ON_ERROR are boolean flags that are read with a
     * false default.
     */
    public static final String PARAM_ARTICLES_LIST = ArticlesActivity.class.getName() + ".articlesList";
    public static final String PARAM_ARTICLE = ArticlesActivity.class.getName() + ".article";
    public static final String PARAM_SECTION_NAME = ArticlesActivity.class.getName() + ".sectionName";
    public static final String PARAM_SECTIONS_AD_KEY = ArticlesActivity.class.getName() + ".sectionsAdKey";
    public static final String PARAM_IS_NOTIFICATION = ArticlesActivity.class.getName() + ".isNotification";
    public static final String PARAM_LOAD_WEBVIEW_ON_ERROR = ArticlesActivity.class.getName() + ".loadWebView";

    /**
     * Identifier of the article on screen: the intent's article URL at start, then the id passed
     * to onPageOnScreen. As a BehaviorSubject it replays its last value to the combineLatest
     * subscribed in onResume, so the button state is right again after a pause.
     */
    public final BehaviorSubject<String> currentArticle = BehaviorSubject.create();
    /**
     * Republishes the loadedArticles set each time an article finishes loading. The same set
     * instance is emitted each time, so subscribers always read its current contents.
     */
    public final BehaviorSubject<Set<String>> loadedArticlesSubj = BehaviorSubject.create();
    /**
     * Latest set of favorite article URLs, fed while resumed from storage and from
     * saveArticleResults. It keeps its value across a pause, because unsubscribing does not
     * complete it.
     */
    public final BehaviorSubject<Set<String>> savedArticles = BehaviorSubject.create();
    /**
     * Carries the updated favorites set after a successful save or unsave. As a PublishSubject it
     * only reaches subscribers present at that moment, which means the onResume merge into
     * savedArticles.
     */
    public final PublishSubject<Set<String>> saveArticleResults = PublishSubject.create();

    public ViewGroup footerContainer;
    public FontSizeManager fontManager;

    /**
     * The pager's URL list. onArticleLoaded indexes it by pager position, so it must match the
     * list handed to the fragment.
     */
    public List<String> articles = Collections.emptyList();
    /**
     * Pager position last handled by onPageChanged, where -1 means none yet. onCreate also stores
     * -1 when the start article was absent or null, so a first page report at position 0 still
     * triggers onPageChanged.
     */
    public int currentItemIndex = -1;

    /**
     * URLs whose content has loaded. It stays null until onCreate gets past its early exit, and
     * onArticleLoaded checks for that before using it.
     */
    public Set<String> loadedArticles;

    /**
     * Holds both onResume subscriptions. It is non-null only between onResume and onPause.
     */
    public Subscription savedFabSubs;
    public ShareService shareService;

    // Pub ads.
    public FooterAd footerAd;

    /**
     * Copies the URL list without duplicates, keeping first occurrences in their order, so [a, b,
     * a, c] becomes [a, b, c]. A null list becomes an empty extra, and onCreate finishes on an
     * empty list. The ad key extra is set only when non-null, so readers get null otherwise.
     */
    public static Intent createIntent(Context context, Class intentCls, String articleUrl,
                                      List<String> articlesUrl, String sectionName, String sectionsAdKey) {

        if (articlesUrl == null) {
            articlesUrl = Collections.emptyList();
        }
        final Set<String> visitedUrls = new HashSet<>(articlesUrl.size());
        final ArrayList<String> articles = new ArrayList<>(articlesUrl.size());
        for (String url : articlesUrl) {
            if (!visitedUrls.contains(url)) {
                articles.add(url);
                visitedUrls.add(url);
            }
        }

        Intent intent = new Intent(context, intentCls)
                .putExtra(PARAM_SECTION_NAME, sectionName)
                .putExtra(PARAM_ARTICLE, articleUrl)
                .putStringArrayListExtra(PARAM_ARTICLES_LIST, articles);
        if (sectionsAdKey != null) {
            intent.putExtra(PARAM_SECTIONS_AD_KEY, sectionsAdKey);
        }

        return intent;
    }

    /**
     * Plugins are registered at construction, before onCreate. A subclass override of
     * getActionButtonsPlugin therefore runs before that subclass's own field initializers.
     */
    public ArticlesActivity() {
        registerPlugin(getActionButtonsPlugin());
    }

    /**
     * Uses replace, so whatever fragment already sits in the container is removed. commit()
     * schedules the transaction rather than running it immediately.
     */
    @Override
    public void addFragment(@IdRes int containerViewId, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, fragment, null);
        ft.commit();
    }

    public ActivityPlugin getActionButtonsPlugin() {
        return new ArticlesFabPlugin(this);
    }

    @Override
    public void showToolbars() {}

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so views inflated by this activity pass through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean shouldZoomOnScroll() {
        return false;
    }

    @Override
    public boolean canPlayAudio() {
        // Audio is offered only to users who are premium or logged in, as decided by
        // isAnonymousUser.
        return !isAnonymousUser();
    }

    @Override
    public void createAccount() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Passes screen_type 1, unlike logIn, which launches the same login screen with no
        // screen_type extra.
        intent.putExtra("screen_type", 1);
        startActivity(intent);
    }

    @Override
    public void logIn() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public boolean isAnonymousUser() {
        // A user counts as anonymous only when neither premium nor logged in. Either status alone
        // is enough to make the user non-anonymous.
        return !PaywallHelper.getInstance().isPremiumUser()
                && !PaywallHelper.getInstance().isUserLoggedIn();
    }

    @Override
    public ArticleLayoutManager getRecyclerManager() {
        // Returns null when the content container holds no ArticlesFragment, for example before
        // the first transaction commits or after onCreate finished on an empty list.
        Fragment articleFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        return (articleFragment instanceof ArticlesFragment) ?
                ((ArticlesFragment) articleFragment).getRecyclerManager() : null;
    }

    @Override
    public ArticleItemsClick getArticleItemsClick() {
        // The activity handles item clicks itself, through onMediaClicked, onVideoClicked and the
        // other click methods below.
        return this;
    }

    @Override
    public FooterAd getFooterAd() {
        return footerAd;
    }

    @Override
    public void showBlockingActivity() {
        Intent launcher = BlockingActivity.getLauncherIntent(this, Common.BlockingViewType.Default);
        // Request code 1000 tags the result coming back from the blocking screen.
        startActivityForResult(launcher, 1000);
    }

    public void addView(View view) {
    }

    public void removeView(View view) {
    }

    @Override
    public void removeFragment(Fragment fragment) {
        // Null is ignored, so callers can pass a fragment lookup result directly.
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public ArticleModel getCurrentArticleModel() {

        // Same lookup as getRecyclerManager. Null means there is no ArticlesFragment in the
        // content container.
        Fragment articleFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (articleFragment != null && articleFragment instanceof ArticlesFragment) {
            return ((ArticlesFragment) articleFragment).getCurrentArticleModel();
        }
        return null;
    }

    @Override
    public Observable<? extends ArticleManager> getArticleManager() {
        // The manager is owned by the app controller. Observable.just emits that shared instance
        // once and then completes.
        ArticleManager articleManager = ((IMainApp) getApplication()).getMainAppController().getArticleManager();
        return Observable.just(articleManager);
    }

    @Override
    public AnimatedImageLoader getImageLoader() {
        return ((IMainApp) getApplication()).getMainAppController().getAnimatedImageLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and setupToolbar, which look up
        // footer_container, content and toolbar.
        setContentView(R.layout.activity_articles);

        shareService = new ShareService(this);

        fontManager = ((IMainApp) getApplication()).getMainAppController().getFontSizeManager();
        footerContainer = (ViewGroup) findViewById(R.id.footer_container);

        final ArrayList<String> articlesList = getIntent().getStringArrayListExtra(PARAM_ARTICLES_LIST);
        // Without articles there is nothing to page through, so the activity closes.
        // loadedArticles and both subjects are left unset in that case.
        if (articlesList == null || articlesList.isEmpty()) {
            finish();
            return;
        }
        final String article = getIntent().getStringExtra(PARAM_ARTICLE);
        // Finds the index of the requested article; for [a, b, c] and b, the start is 1.
        int startItem = -1;
        if (article != null) {
            for (int i=0; i<articlesList.size(); i++) {
                if (article.equals(articlesList.get(i))) {
                    startItem = i;
                    break;
                }
            }
            // An article missing from the list is put in front so that it opens first. With [a, b]
            // and x, the list becomes [x, a, b] and startItem stays -1.
            if (startItem < 0) {
                // Just in case - if we started article that didn't belong to the list.
                articlesList.add(0, article);
            }
        }

        articles = articlesList;
        // currentItemIndex keeps -1 for a missing or null article, while startItem is clamped to a
        // valid pager index, so -1 becomes 0. The list is non-empty here, so size minus one is at
        // least 0.
        currentItemIndex = startItem;
        startItem = Math.max(0, Math.min(articlesList.size() - 1, startItem));

        // A mailto: article is handed to the system and this screen finishes. The setup below
        // still runs for this call.
        if (article != null && article.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(article));
            startActivity(intent);
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, ArticlesFragment.create(articlesList, startItem, true, false))
                    .commit();
        }
        // Sized to the list and filled by onArticleLoaded.
        loadedArticles = new HashSet<>(articlesList.size());

        // Seeds both subjects so the combineLatest in onResume has values from the start.
        currentArticle.onNext(article);
        loadedArticlesSubj.onNext(loadedArticles);

        setupToolbar();

        IMainApp application = ((IMainApp) getApplication());
        AppConfig appConfig = (AppConfig) application.getConfigManager().getAppConfig();
        final AdsConfig footerConfig = appConfig.getFooterAd();
        // The footer ad is created only when the app config enables it. footerAd stays null
        // otherwise, and each use of it in this class checks for null.
        if (footerConfig != null && footerConfig.getEnabled()) {
            footerAd = new DfpFooterAd(getApplicationContext(), footerContainer, false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeats onCreate's parsing for a new launch that reaches this instance. Unlike onCreate,
        // it always replaces the fragment and resets the loaded set. It clamps the start index
        // only at 0, which is enough because startItem is either a found index or -1.
        final ArrayList<String> articlesList = intent.getStringArrayListExtra(PARAM_ARTICLES_LIST);
        if (articlesList == null || articlesList.isEmpty()) {
            finish();
            return;
        }

        final String article = intent.getStringExtra(PARAM_ARTICLE);
        int startItem = -1;
        if (article != null) {
            for (int i=0; i<articlesList.size(); i++) {
                if (article.equals(articlesList.get(i))) {
                    startItem = i;
                    break;
                }
            }
            if (startItem < 0) {
                // Just in case - if we started article that didn't belong to the list.
                articlesList.add(0, article);
            }
        }

        articles = articlesList;
        currentItemIndex = startItem;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, ArticlesFragment.create(articlesList, Math.max(0, startItem), true, false))
                .commit();
        loadedArticles = new HashSet<>(articlesList.size());

        currentArticle.onNext(article);
        loadedArticlesSubj.onNext(loadedArticles);

        setupToolbar();
    }

    @Override
    public void onDestroy() {
        // Releases the footer ad before the superclass tears the activity down.
        if (footerAd != null) {
            footerAd.release();
        }
        super.onDestroy();
    }

    //region auxiliary functions.

    public final void setupToolbar() {
        // The layout's toolbar becomes the action bar. Navigation clicks go to onBackPressed, so
        // the up arrow behaves like back.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            final String sectionName = getIntent().getStringExtra(PARAM_SECTION_NAME);
            // Without a section name, the action bar keeps its default title.
            if (!TextUtils.isEmpty(sectionName)) {
                actionBar.setTitle(sectionName);
            }
        }
    }

    //endregion.

    //region Overridden ArticlesListener.

    @Override
    public void onLinkClick(String link) {
        // Opens the link as a new one-article instance of the same concrete class, carrying over
        // this screen's section name and ad key.
        Intent intent = createIntent(this, getClass(), link, Collections.singletonList(link),
                getIntent().getStringExtra(PARAM_SECTION_NAME),
                getIntent().getStringExtra(PARAM_SECTIONS_AD_KEY));
        // If the link then fails to load natively, the new screen falls back to WebViewActivity in
        // onArticleLoadingError.
        intent.putExtra(PARAM_LOAD_WEBVIEW_ON_ERROR, true);

        startActivity(intent);


        // Plugins are told only after the navigation has been started. The same order is used by
        // the other handlers below.
        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onLinkClick();
        }
    }

    @Override
    public void onWebviewStart(String weblink) {
        // The link is tracked as external first, then opened through the app's main navigation
        // with an empty title.
        trackWebLink(weblink);
        IMainApp mainApp = (IMainApp) getApplication();
        mainApp.getMainAppController().mainNavigation.openWebView(this, "", weblink, null, null);

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onWebviewStart();
        }
    }

    @Override
    public void onWebStart(String weblink) {
        // Unlike onWebviewStart, this opens the link first and tracks it afterwards.
        ViewGroupUtilsApi14.openWeb(this, weblink);

        trackWebLink(weblink);

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onWebStart();
        }
    }

    @Override
    public void onArticleUrlChanged(String articleUrl, boolean toggleFabOnly) {

    }

    @Override
    public void onTweetItemClick(String weblink) {
        // Handled like onWebStart: the link opens first and tracking follows.
        ViewGroupUtilsApi14.openWeb(this, weblink);
        trackWebLink(weblink);

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onTweetItemClick();
        }
    }

    /**
     * A known parent gallery URL opens the full gallery together with this image's surface URL.
     * Otherwise only the single image opens, with its caption.
     */
    public void onGalleryChildClick(String parentContentUrl, String surfaceUrl, String imageCaption) {
        final Intent galleryIntent;
        if (parentContentUrl != null) {
            galleryIntent = GalleryActivity.createGalleryIntent(this, parentContentUrl, surfaceUrl);
        } else {
            galleryIntent = GalleryActivity.createSinglePhotoIntent(this, surfaceUrl, imageCaption);
        }
        startActivity(galleryIntent);

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onGalleryChildClick();
        }
    }

    public void onGalleryClick(String contentUrl, String shareUrl) {
        // Tracking needs the article's tracking info, so it happens only when the current model's
        // source is NativeContent. The gallery opens either way.
        ArticleModel articleModel = getCurrentArticleModel();

        if (articleModel != null && articleModel.getSource() instanceof NativeContent) {
            trackGalleryClick(((NativeContent) articleModel.getSource()).getOmniture(), contentUrl);
        }

        startActivity(GalleryActivity.createGalleryIntent(this, contentUrl, shareUrl));

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onGalleryClick();
        }
    }

    public void onPhotoClick(String contentUrl, String imageCaption) {
        // Same as onGalleryClick but for a single photo. Here the tracking runs after the launch.
        startActivity(GalleryActivity.createSinglePhotoIntent(this, contentUrl, imageCaption));

        ArticleModel articleModel = getCurrentArticleModel();
        if (articleModel != null && articleModel.getSource() instanceof NativeContent) {
            trackGalleryClick(((NativeContent) articleModel.getSource()).getOmniture(), contentUrl);
        }

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onPhotoClick();
        }
    }

    @Override
    public void onMediaClicked(MediaItem mediaItem) {
        Object source = mediaItem.getSource();

        // The checks run in this order. A GalleryItem source wins even when the item is a
        // GalleryChildItem, and GenericImage is tried only after both. Any other media type is
        // ignored.
        if (source instanceof GalleryItem) {
            GalleryItem galleryItem = (GalleryItem) source;
            onGalleryClick(galleryItem.getContenturl(), galleryItem.getShareurl());
        } else if (mediaItem instanceof GalleryChildItem) {
            GalleryChildItem childItem = (GalleryChildItem) mediaItem;
            onGalleryChildClick(childItem.getParentContentUrl(), mediaItem.getSurfaceUrl(),
                    mediaItem.getImageCaption());
        } else if (source instanceof GenericImage) {
            GenericImage genericImage = (GenericImage) source;
            onPhotoClick(genericImage.getImageURL(), mediaItem.getImageCaption());
        }

    }

    @Override
    public void onVideoClicked(MediaItem mediaItem, long currentMillis) {
        // The VideoData may be the item itself or its source. When it is neither, no player opens,
        // but plugins are still notified.
        VideoData videoData = null;
        if (mediaItem instanceof VideoData) {
            videoData = (VideoData) mediaItem;
        } else if (mediaItem.getSource() instanceof VideoData) {
            videoData = (VideoData) mediaItem.getSource();
        }

        if (videoData != null) {
            CommonVideoActivity.IntentBuilder intentBuilder = new CommonVideoActivity.IntentBuilder();
            // The host is compared case-insensitively against youtube and vimeo. Unknown or null
            // hosts use the general player, and each launched video is forced to landscape.
            if ("youtube".equalsIgnoreCase(videoData.videoHost)) {
                intentBuilder.openYouTube(this, videoData.videoUrl);
            } else if ("vimeo".equalsIgnoreCase(videoData.videoHost)) {
                intentBuilder.openVimeo(this, videoData.videoUrl);
            } else {
                intentBuilder.openGeneralVideo(this, videoData.videoUrl);
            }
            intentBuilder.forceLandScape(true);

            startActivity(intentBuilder.build());
        }

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onVideoClicked();
        }
    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void shareArticle(ArticleModel articleModel, CharSequence textToShare) {
        // Null or empty text means the whole article is shared. The subject is the title and the
        // body is the title, a newline and the share URL, so T and u give "T\nu". Only this branch
        // calls trackShare.
        if (TextUtils.isEmpty(textToShare)) {
            // The source must be a NativeContent or null, since any other type fails the cast. A
            // null source skips the share, but plugins are still notified.
            NativeContent nc = ((NativeContent) articleModel.getSource());
            if (nc != null) {
                String title = nc.getTitle();
                String articleType = nc.getType();
                String creator = nc.getOmniture() != null ? nc.getOmniture().getContentAuthor() : null;
                String shareUrl = nc.getShareUrl();
                String contentUrl = nc.getContentUrl();
                // Title is used as subject currently.
                shareService.shareText(title, title + "\n" + shareUrl);
                trackShare(title, articleType, shareUrl, contentUrl, creator,
                        nc.getOmniture(), nc.getId());
            }
        } else {
            NativeContent nc = ((NativeContent) articleModel.getSource());
            SpannableStringBuilder builder = new SpannableStringBuilder(textToShare);
            SpannableStringBuilder builderSharingUrl;
            String shareUrl;
            // Selected text is shared with the share URL on its own first line, for example
            // "u\nquote". Without a URL the text goes alone, and the subject is empty in both
            // cases.
            if (nc != null && (shareUrl = nc.getShareUrl()) != null) {
                builderSharingUrl = new SpannableStringBuilder(shareUrl + "\n");
                builderSharingUrl.append(builder);
            } else {
                builderSharingUrl = builder;
            }
            shareService.shareText("", builderSharingUrl.toString());
        }

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.shareArticle();
        }
    }

    @Override
    public void openArticles(String sectionName, ArrayList<String> articlesList, int currentItem) {
        // Only shows a toast here.
        Toast.makeText(this, "Open favorites", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTrackingEvent(TrackingType trackingType, Video videoTracking,
                                Object additionalInfo) {
        // Plugins are copied into an array before the loop, so the loop walks a fixed snapshot.
        ArticlesActivityPlugin[] plugins = getPlugins(ArticlesActivityPlugin.class).toArray(new ArticlesActivityPlugin[0]);
        for (ArticlesActivityPlugin articlesActivityPlugin : plugins) {
            articlesActivityPlugin.onTrackingVideoEvent();
        }
    }

    //endregion

    //region Overridden ArticlePageEvent, ArticleLoadedListener.

    @Override
    public void onPageOnScreen(final int currentPagerItem, final ArticleModel articleContent, final String id) {
        // Callbacks may arrive on other threads. The call is reposted to the UI thread with the
        // same arguments and this invocation returns, so the body runs only on the main thread.
        if (!ArticleUtils.isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPageOnScreen(currentPagerItem, articleContent, id);
                }
            });
            return;
        }
        // Publishing the id updates the loaded/saved state for the plugins through the onResume
        // pipeline.
        currentArticle.onNext(id);
        // onPageChanged runs only when the position differs, so repeated reports for the same page
        // do not retrack it or refresh the ad.
        if (currentItemIndex != currentPagerItem) {
            onPageChanged(currentPagerItem, articleContent);
        }

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onPageOnScreen(currentPagerItem, articleContent, id);
        }
        ((IMainApp) getApplication())
                .getMainAppController()
                .getInterstitialAdManager();
    }

    @Override
    public void onArticleLoaded(final ArticleModel articleContent, final int pagerItem) {
        // Null means onCreate returned before its setup, so the load callback is dropped.
        if (loadedArticles == null) {
            return;
        }
        if (!ArticleUtils.isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onArticleLoaded(articleContent, pagerItem);
                }
            });
            return;
        }
        // When the loaded article is already the current page, onPageChanged runs again now that
        // its content exists. This way notification tracking and the footer ad use the loaded
        // source.
        if (currentItemIndex == pagerItem) {
                onPageChanged(pagerItem, articleContent);
        }

        // pagerItem indexes the articles list. Adding the URL and re-emitting the same set makes
        // the combineLatest recheck whether the current article is loaded.
        loadedArticles.add(articles.get(pagerItem));
        loadedArticlesSubj.onNext(loadedArticles);

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onArticleLoaded();
        }
    }

    /**
     * Records the position. For NativeContent sources only, it then tracks a notification open
     * when the intent flag says so, and refreshes the footer ad with the section ad key and the
     * article's slug id.
     */
    public void onPageChanged(int currentPagerItem, final ArticleModel articleContent) {
        currentItemIndex = currentPagerItem;
        if (articleContent != null && articleContent.getSource() instanceof NativeContent) {
            NativeContent nc = (NativeContent) articleContent.getSource();
            if (getIntent().getBooleanExtra(PARAM_IS_NOTIFICATION, false)) {
                trackOpenNotification("", nc.getContentUrl(), nc.getTitle(),
                        "", "", "", nc.getOmniture());
            }

            if (footerAd != null) {
                String sectionAdKey = getIntent().getStringExtra(PARAM_SECTIONS_AD_KEY);
                String slugId = nc.getSlugId();
                footerAd.refresh(sectionAdKey, slugId);
            }
        }
    }

    @Override
    public void onArticleLoadingError(final String url, final int position) {
        // A screen that is already finishing does nothing here except notify plugins.
        if (!isFinishing()) {
            boolean loadInWebView = getIntent().getBooleanExtra(PARAM_LOAD_WEBVIEW_ON_ERROR, false);
            // This flag is set by onLinkClick. The failed URL opens in WebViewActivity titled with
            // the section name, and this screen finishes.
            if (loadInWebView) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title_param",
                        getIntent().getStringExtra(PARAM_SECTION_NAME));
                intent.putExtra("web_url_param", url);
                intent.putExtra("cookie_param", (String) null);
                startActivity(intent);
                finish();
            }

            if (footerAd != null) {
                // After a failure, the footer ad is refreshed without a section key or slug.
                footerAd.refresh(null, null);
            }
        }

        for (ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
            plugin.onArticleLoadingError();
        }
    }

    //endregion

    //region Fab support: sharing, font size, saved articles.

    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribing stops both onResume pipelines, so plugins get no status updates while
        // paused. The subjects keep their last values.
        if (savedFabSubs != null && !savedFabSubs.isUnsubscribed()) {
            savedFabSubs.unsubscribe();
        }

        savedFabSubs = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads the FAVORITE statuses once per resume. Lookup errors end that branch quietly, and
        // the merge with saveArticleResults keeps later save results flowing into savedArticles
        // until onPause.
        final Subscription broFabSubs = getArticleManager()
                .take(1)
                .flatMap(new Func1<ArticleManager, Observable<Set<String>>>() {
                    @Override
                    public Observable<Set<String>> call(ArticleManager articleManager) {
                        // The empty set placed in front gives savedArticles a value at once, so
                        // the button state can appear before storage answers.
                        Observable<Set<String>> favorites = articleManager.getUserArticlesByStatusType(UserArticleStatus.Type.FAVORITE)
                                .flatMap(new Func1<List<UserArticleStatus>, Observable<Set<String>>>() {
                                    @Override
                                    public Observable<Set<String>> call(List<UserArticleStatus> userArticleStatuses) {
                                        // URLs repeated across statuses collapse into one entry in
                                        // the set.
                                        Set<String> favorits = new HashSet<>();
                                        for (UserArticleStatus userArticle : userArticleStatuses) {
                                            favorits.add(userArticle.getArticleUrl());
                                        }
                                        return Observable.just(favorits);
                                    }
                                });
                        // Emit an empty set first, then the stored favorites.
                        return Observable.concat(Observable.just(Collections.<String>emptySet()), favorites);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.<Set<String>>empty())
                .mergeWith(saveArticleResults)
                .subscribe(savedArticles);

        // Emits a (loaded, saved) pair for the current article whenever any input changes, once
        // all three inputs have a value. For url a, loaded {a} and saved {}, the pair is (true,
        // false). The outer distinctUntilChanged compares pairs by value, so plugins hear only
        // real changes.
        final Subscription fabClickListener = Observable.combineLatest(
                currentArticle.asObservable().distinctUntilChanged(),
                loadedArticlesSubj.asObservable(),
                savedArticles.asObservable(),
                new Func3<String, Set<String>, Set<String>, Pair<Boolean, Boolean>>() {
                    @Override
                    public Pair<Boolean, Boolean> call(String url, Set<String> loaded, Set<String> saved) {
                        return new Pair<>(loaded.contains(url), saved.contains(url));
                    }
                }).distinctUntilChanged()
                .subscribe(new Action1<Pair<Boolean, Boolean>>() {
                    @Override
                    public void call(Pair<Boolean, Boolean> booleanBooleanPair) {
                        // Null pair members are treated as false.
                        boolean loaded = booleanBooleanPair.first != null && booleanBooleanPair.first;
                        boolean saved = booleanBooleanPair.second != null && booleanBooleanPair.second;
                        for(ArticlesActivityPlugin plugin : getPlugins(ArticlesActivityPlugin.class)) {
                            plugin.onArticleStatusChanged(loaded, saved);
                        }
                    }
                });

        // The two subscriptions are kept together so onPause can cancel both at once.
        savedFabSubs = new CompositeSubscription(broFabSubs, fabClickListener);
    }

    public void toggleArticleSaved() {
        // There is nothing to toggle until a non-null article id has been published.
        if (!this.currentArticle.hasValue()) {
            return;
        }
        final String article = this.currentArticle.getValue();
        if (article == null) {
            return;
        }

        Set<String> savedArticlesSet = savedArticles.getValue();
        // If somehow it is null, we have to init it here.

        if (savedArticlesSet == null) {
            savedArticlesSet = new HashSet<>();
        } else {
            // The set is copied so the change is made on a private snapshot, not on the set
            // already emitted through savedArticles.
            savedArticlesSet = new HashSet<>(savedArticlesSet);
        }

        final Set<String> savedSnapshot = savedArticlesSet;
        final ArticleModel articleModel = getCurrentArticleModel();

        // The new state is the opposite of the current one. Only a save is tracked, not an unsave,
        // and only for NativeContent sources.
        final boolean newSavedValue = !savedArticlesSet.contains(article);
        if (newSavedValue && articleModel != null) {
            // trackFavorite receives the content URL as its sectionName argument and the tracking
            // info's author as its contentType argument.
            String sectionName = articleModel.getSource() instanceof NativeContent ?
                    ((NativeContent) articleModel.getSource()).getContentUrl() : null;
            if (articleModel.getSource() instanceof NativeContent) {
                TrackingInfo omniture = ((NativeContent) articleModel.getSource()).getOmniture();
                String shareUrl = ((NativeContent) articleModel.getSource()).getShareUrl();
                String contentType = omniture != null ? omniture.getContentAuthor() : null;
                String keywords = omniture != null ? omniture.getSearchKeywords() : null;

                trackFavorite(articleModel.getTitle(), sectionName, shareUrl, keywords,
                        contentType, articleModel, omniture);
            }
        }

        // Writes the new status through the manager. Only on completion is the snapshot updated
        // and published to saveArticleResults, which reaches savedArticles only if onResume's
        // merge is subscribed at that moment. Errors are dropped, leaving the shown state
        // unchanged.
        getArticleManager()
                .take(1)
                .flatMap(new Func1<ArticleManager, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(ArticleManager articleManager) {
                        return articleManager.setUserArticleStatus(newSavedValue,
                                articleModel.getId(), null,
                                Collections.singletonList(article),
                                UserArticleStatus.Type.FAVORITE);
                    }
                }).take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (newSavedValue) {
                            savedSnapshot.add(article);
                        } else {
                            savedSnapshot.remove(article);
                        }

                        saveArticleResults.onNext(savedSnapshot);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /** Shares a video of the article (from its player) as its headline and link. */
    @Override
    public void shareVideo(String headline, String shareUrl) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, headline).putExtra(Intent.EXTRA_TEXT, shareUrl);
        // The chooser dialog is titled with the headline.
        startActivity(Intent.createChooser(share, headline));
    }

    public void shareClick() {
        ArticleModel articleModel = getCurrentArticleModel();
        if (articleModel != null) {
            // Passing null text selects the whole-article branch of shareArticle.
            shareArticle(articleModel, null);
        }
    }

    public void onFontSizeButtonClickListener() {
        // The initial size comes from the font preferences file and defaults to 0.
        FontSizeDialog dialog = new FontSizeDialog(this, 0, true,
                new FontSizeDialog.OnFontSizeChangedListener() {
                    @Override
                    public void onFontSizeChanged(int newFontSize) {
                        // Each change is tracked first, then applied to the content container
                        // through the shared font manager.
                        trackFontSizeChange(newFontSize);
                        fontManager.onFontSizeChanged(newFontSize, findViewById(R.id.content));
                    }
                }, fontManager.context.getSharedPreferences(FontSizeManager.FONT_PREFERENCES, Context.MODE_PRIVATE)
                        .getInt(FontSizeManager.FONT_SIZE, 0));
        dialog.show();
    }

    //endregion.

    //region Tracking.

    public abstract void trackFontSizeChange(int newFontSize);

    /**
     * Subclass hooks. trackFavorite fires only on saves, trackShare only for whole-article shares,
     * and trackOpenNotification only when PARAM_IS_NOTIFICATION is true.
     */
    public abstract void trackFavorite(String title, String sectionName, String shareUrl, String keywords,
                             String contentType, ArticleModel articleModel, TrackingInfo omniture);

    public abstract void trackShare(String title, String type, String shareUrl, String contentUrl, String creator,
                          TrackingInfo omniture, String articleId);

    public abstract void trackOpenNotification(String parentContentUrl, String contentUrl,
                                 String title, String mimeType, String section,
                                 String nodeId, TrackingInfo omniture);

    /**
     * Called for gallery and single-photo opens when the current source is NativeContent.
     */
    public abstract void trackGalleryClick(TrackingInfo omniture, String contentUrl);

    /**
     * Forwards to the app controller's activity tracker. It is used by the web, web-view and tweet
     * handlers.
     */
    public void trackWebLink(String weblink) {
        IMainApp application = ((IMainApp) getApplication());
        application.getMainAppController().mainActivityTracker.trackExternalLink(weblink);
    }

    //endregion
}
