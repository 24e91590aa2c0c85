/*
 * Runs the phone main screen: a bottom navigation panel whose tab ids 0 to 3 swap latest news, the
 * sections menu, saved articles and alerts into the content container, and a top tab strip that
 * mirrors the subsections of whichever SectionsFragment is showing. Each fragment placed in the
 * content area is pushed through fragmentSubject. While the activity is resumed, onFragment reacts
 * to each new value by re-binding the section-tab subscriptions, hiding the keyboard, setting the
 * toolbar title and showing or hiding the footer ad. Back-stack changes feed the same subject
 * through FragmentsBackStackListener, whose notifyFragmentChange flag is turned off while
 * unwindBackStack pops entries in bulk. Article, section, web, notification and podcast requests
 * from the section screens are routed to the controller's navigation, some behind a paywall check,
 * and most routes also inform every installed MainActivityPlugin.
 */
package com.selrator;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.selrator.ads.DfpFooterAd;
import com.selrator.config.AppConfig;
import com.selrator.config.AppConfigKt;
import com.selrator.config.Section;
import com.selrator.maincontroller.R;
import com.selrator.mainmenu.SectionsMenuFragment;
import com.selrator.mainmenu.SectionsMenuManager;
import com.selrator.mainmenu.SectionsMenuManagerProvider;
import com.selrator.notifications.AlertSettingsFragment;
import com.selrator.notifications.AlertTopicsFragment;
import com.selrator.settings.SettingsFragment;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.flagship.ToolbarStateModel;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleManagerProvider;
import com.evrerel.flagship.features.articles.mypost.SavedArticlesFragment;
import com.evrerel.flagship.features.nightmode.NightModeManager;
import com.evrerel.flagship.features.nightmode.NightModeProvider;
import com.evrerel.flagship.features.notification.AlertManager;
import com.evrerel.flagship.features.notification.AlertManagerProvider;
import com.evrerel.flagship.features.notification.AlertsActivity;
import com.evrerel.flagship.features.notification.AlertsSettings;
import com.evrerel.flagship.features.notification.NotificationsFragment;
import com.evrerel.flagship.features.pagebuilder.AdViewFactory;
import com.evrerel.flagship.features.pagebuilder.AdViewFactoryProvider;
import com.evrerel.flagship.features.pagebuilder.AudioView;
import com.evrerel.flagship.features.pagebuilder.popup.PopupTracker;
import com.evrerel.flagship.features.pagebuilder.popup.SharedPrefPopupTracker;
import com.evrerel.flagship.features.search.SearchFragment;
import com.evrerel.flagship.features.search.SearchManager;
import com.evrerel.flagship.features.search.SearchManagerProvider;
import com.evrerel.flagship.features.articles.recycler.FooterAd;
import com.evrerel.flagship.features.articles.recycler.FooterAdProvider;
import com.evrerel.flagship.features.sections.OnSectionChangedListener;
import com.evrerel.flagship.features.sections.PageManager;
import com.evrerel.flagship.features.sections.PodcastSectionFragment;
import com.evrerel.flagship.features.sections.PreferenceProvider;
import com.evrerel.flagship.features.sections.SectionActivity;
import com.evrerel.flagship.features.sections.SectionFrontsFragment;
import com.evrerel.flagship.features.sections.SectionsFragment;
import com.evrerel.flagship.features.sections.SectionsPagerView;
import com.evrerel.flagship.features.sections.SingleSectionFrontFragment;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Container;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Podcast;
import com.evrerel.flagship.features.sections.model.Region;
import com.evrerel.flagship.features.sections.model.RegionsContainer;
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.ScoreboardActivity;
import com.evrerel.flagship.features.sections.model.ScoreboardFeatureItem;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.SportsGame;
import com.evrerel.flagship.features.sections.tracking.SectionsTrackerProvider;
import com.evrerel.flagship.features.sections.tracking.TrackerStub;
import com.evrerel.plugins.ActivityHook;
import com.evrerel.plugins.CompositeActivity;
import com.evrerel.plugins.MainActivityPlugin;
import com.evrerel.view.AppBarLayoutWithTabs;
import com.evrerel.view.MainTabLayout;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Abstract base for the main activity: subclasses must implement
 * getSectionsScrollOnTrackEventListener and may override the factory methods for the menu and
 * alert fragments, the layout id, and hooks such as showSettings and openNativeCustomSection. Most
 * interface getters reach through controller, so none of them may run before onCreate has assigned
 * it.
 */
public abstract class BaseMainActivity extends CompositeActivity implements SectionActivity, PopupTracker, ImageLoaderProvider, ArticleManagerProvider, SectionsActivity, SectionsTrackerProvider, AdViewFactoryProvider, AlertsActivity, AlertManagerProvider, SearchManagerProvider, PreferenceProvider, OnSectionChangedListener, TabLayout.OnTabSelectedListener, SectionsMenuManagerProvider, NightModeProvider, FooterAdProvider, ScoreboardActivity {

    /**
     * Assigned in onCreate from the IMainApp application and null before then; navigation,
     * tracking, ads, search and alerts are all reached through it.
     */
    public TgamAppController controller;

    /**
     * The fragment container found by R.id.content; its id is the key for every findFragmentById
     * and replace call in this class, so the current screen is always whatever fragment sits in
     * this view.
     */
    public View content;

    /**
     * The bottom panel; its tab ids, not their positions, are what onNavigationTabSelected and
     * showFragment switch on.
     */
    public NavigationPanelView navPanel;
    /**
     * These icon, tint, text-style and title fields are filled from the theme by initTabStyles and
     * read by setupTabs, so initTabStyles has to run first or the tabs are built from zeros and
     * nulls.
     */
    public int navIconLatest;
    public int navIconMenu;
    public int navIconAlert;
    public int navIconSaved;
    public int navIconDefaultTintColor;
    public int navIconActiveTintColor;
    public int navTextStyle;
    public String navTitleAlert;
    public String navTitleLatest;
    public String navTitleMenu;
    public String navTitleSaved;

    /**
     * The top tab strip holding subsection titles; updateSubsections rebuilds its tabs and
     * onTabSelected turns a tap into a pager move.
     */
    public AppBarLayoutWithTabs appBar;
    /**
     * Set in onCreateOptionsMenu; null until the options menu has been created, which
     * onPrepareOptionsMenu checks.
     */
    public MenuItem search;
    public MenuItem settingsActionItem;

    /**
     * Created in onCreate; isPopupShown and setPopupShown delegate to it.
     */
    public PopupTracker popupTracker;
    /**
     * A BehaviorSubject keeps the last fragment, so a new subscriber in onResume receives it at
     * once, and onPageResponseSuccess reads it with getValue to learn which screen is shown.
     */
    public final BehaviorSubject<Fragment> fragmentSubject = BehaviorSubject.create();
    /**
     * Live only between onResume and onPause; it forwards each distinct fragment to onFragment.
     */
    public Subscription fragmentSubscription = null;
    /**
     * Holds the tab subscriptions of the SectionsFragment currently shown; onFragment replaces it
     * for every new fragment and onPause ends it.
     */
    public Subscription sectionsSubscription = null;
    /**
     * Registered in onCreate; unwindBackStack switches its notification off while it pops entries.
     */
    public final FragmentsBackStackListener backStackChangeListener = new FragmentsBackStackListener();
    public NightModeManager nightModeManager;
    /**
     * Built in onCreate around the toolbar; it also holds the search view once the options menu
     * exists.
     */
    public ToolbarStateModel toolbarStateModel;

    /**
     * Only article, blog and video links qualify for the swipeable list built by findUrls; null or
     * any other type gives false.
     */
    public static boolean isValidArticlesListType(@Nullable LinkType t) {
        return LinkType.ARTICLE == t || LinkType.BLOG == t || LinkType.VIDEO == t;
    }

    public ViewGroup footerContainer;
    /**
     * Stays null when the app config disables the footer ad; every use in this class checks for
     * null before casting it to DfpFooterAd.
     */
    public FooterAd footerAd;

    @Override
    public FooterAd getFooterAd() {
        return footerAd;
    }
    /**
     * setupTitle shows exactly one of these two views: the text for a named screen, or the logo
     * image when the title is null.
     */
    public TextView titleTextView;
    public View titleImageView;

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to every view this
     * activity inflates.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Storing the sections page response in the saved-state Bundle is allowed only below Android N
     * (API 24); from N on this returns false.
     */
    @Override
    public boolean canSaveSectionsPageResponseInBundle() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.N);
    }

    /**
     * Appends, depth first, the URLs of article, blog and video links found in items to urls,
     * keeping whatever urls already holds. HomepageStory and FeatureItem entries use their offline
     * link when isOffline is set and one exists, otherwise the normal link. Example: items
     * [story(article A), container[feature[item(video B), item(other type C)]]] yields [A, B].
     */
    public final void findUrls(List<Item> items, List<String> urls, boolean isOffline) {
        // A null list adds nothing; a null entry inside the list is skipped.
        if (items == null) {
            return;
        }
        for (Item item : items) {
            if (item == null) {
                continue;
            }
            if (item instanceof HomepageStory) {
                Link link = null;
                if (isOffline && ((HomepageStory) item).getOfflineLink() != null) {
                    link = ((HomepageStory) item).getOfflineLink();
                } else {
                    link = ((HomepageStory) item).getLink();
                }
                if (link != null && isValidArticlesListType(link.getType())) {
                    urls.add(link.getUrl());
                }
            } else if (item instanceof Feature) {
                // Only FeatureItem children of a Feature carry links here; other BaseFeatureItem
                // kinds are passed over.
                for (BaseFeatureItem innerItem : ((Feature) item).getItems()) {
                    if (innerItem instanceof FeatureItem) {
                        Link link = null;
                        if (isOffline && ((FeatureItem) innerItem).getOfflineLink() != null) {
                            link = ((FeatureItem) innerItem).getOfflineLink();
                        } else {
                            link = ((FeatureItem) innerItem).getLink();
                        }
                        if (link != null && isValidArticlesListType(link.getType())) {
                            urls.add(link.getUrl());
                        }
                    }
                }
            } else if (item instanceof Container) {
                // Containers nest items, so the walk recurses into them with the same urls list
                // and offline flag.
                findUrls(((Container) item).getItems(), urls, isOffline);
            }
        }
    }

    @NonNull
    @Override
    public AdViewFactory getAdViewFactory() {
        // The ad view factory is owned by the controller; this activity only hands it out.
        return controller.wlAdViewFactory;
    }

    @NonNull
    @Override
    public Observable<? extends AlertManager> getAlertManager() {
        // Wraps the controller's alerts manager in an Observable that emits it once and completes.
        return Observable.just(controller.getAlertsManager());
    }

    public Fragment getAlertTopicsFragment() {
        return new AlertTopicsFragment();
    }

    @NonNull
    @Override
    public AlertsSettings getAlertsSettings() {
        // The same controller object serves as both the AlertManager and the AlertsSettings.
        return controller.getAlertsManager();
    }

    public Fragment getAlertsSettingsFragment() {
        return new AlertSettingsFragment();
    }

    @NonNull
    @Override
    public Observable<? extends ArticleManager> getArticleManager() {
        return Observable.just(controller.getArticleManager());
    }

    @Override
    public AudioView getAudioView() {
        // No audio view is hosted by this activity, so callers receive null.
        return null;
    }

    @NonNull
    @Override
    public AnimatedImageLoader getImageLoader() {
        return controller.getAnimatedImageLoader();
    }

    /**
     * Subclasses may return another layout, but onCreate requires it to contain views with the ids
     * content, navigation_panel, appbar, toolbar, title_image, title_text and tab_layout, each of
     * the checked type.
     */
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public String getLiveBlogSvcUrl() {
        return null;
    }

    @Override
    public NightModeManager getNightModeManager() {
        return nightModeManager;
    }

    @NonNull
    @Override
    public Observable<? extends PageManager> getPageManager() {
        // The page manager is the application's content manager, reached by casting the
        // controller's application context to TgamApp; getSectionsMenuManager returns that same
        // object.
        TgamApp app = (TgamApp) controller.context.getApplicationContext();
        return Observable.just(app.getContentManager());
    }

    @Override
    public SectionsPagerView getPager() {
        return null;
    }

    @Override
    public ScreenSize getScreenSize() {
        // Computed from the application context on each call rather than cached.
        return controller.screenSizeManager.getScreenSize(getApplicationContext());
    }

    @Override
    public SearchManager getSearchManager() {
        return controller.getSearchManager();
    }

    @NonNull
    @Override
    public DefaultSectionFragmentFactory getSectionFragmentFactory() {
        // A new factory bound to this activity is built on every call.
        return new DefaultSectionFragmentFactory(this);
    }

    public Fragment getSectionMenuFragment() {
        return new SectionsMenuFragment();
    }

    @NonNull
    @Override
    public TrackerStub getSectionTracker() {
        return controller.mainActivityTracker.getSectionTracker();
    }

    @Override
    public SectionsMenuManager getSectionsMenuManager() {
        TgamApp app = (TgamApp) controller.context.getApplicationContext();
        return app.getContentManager();
    }

    @Nullable
    public String getSectionsAdKey() {
        return null;
    }

    /**
     * Called by showLatestNews each time it creates a SectionFrontsFragment, just before that
     * fragment's scroll listener is set to null; it returns nothing.
     */
    public abstract void getSectionsScrollOnTrackEventListener();

    /**
     * True as soon as any installed MainActivityPlugin reports alert topics; with no plugins it is
     * false, which makes openAlertsSettings pick the plain settings fragment.
     */
    public boolean hasAlertTopics() {
        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            if(plugin.hasAlertTopics()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the bottom-panel icons, titles, tint colors and text style from the current theme's
     * NavigationPanelViewTabs attributes, falling back to built-in drawables, strings and styles
     * when the theme leaves an attribute unset.
     */
    public void initTabStyles() {
        TypedArray attr = getTheme().obtainStyledAttributes(R.styleable.NavigationPanelViewTabs);

        try {
            navIconLatest = attr.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_latest, R.drawable.mc_tab_icon_latestnews);
            navIconMenu = attr.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_menu, R.drawable.mc_tab_icon_sections);
            navIconAlert = attr.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_alert, R.drawable.mc_tab_icon_alerts);
            navIconSaved = attr.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_saved, R.drawable.mc_tab_icon_saved);
            int navIconSettings = attr.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_settings, R.drawable.icon_settings);

            // Titles use hasValue because getString gives null for an absent attribute; the
            // fallback string resources fill that case.
            navTitleLatest = attr.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_latest) ? attr.getString(R.styleable.NavigationPanelViewTabs_nav_title_latest) : getString(R.string.mc_title_latest_news);
            navTitleMenu = attr.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_menu) ? attr.getString(R.styleable.NavigationPanelViewTabs_nav_title_menu) : getString(R.string.mc_title_sections_menu);
            navTitleAlert = attr.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_alert) ? attr.getString(R.styleable.NavigationPanelViewTabs_nav_title_alert) : getString(R.string.mc_title_alerts);
            navTitleSaved = attr.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_saved) ? attr.getString(R.styleable.NavigationPanelViewTabs_nav_title_saved) : getString(R.string.mc_title_saved);
            String navTitleSettings = attr.hasValue(R.styleable.NavigationPanelViewTabs_nav_title_settings) ?  attr.getString(R.styleable.NavigationPanelViewTabs_nav_title_settings) : getString(R.string.mc_title_settings);
            navIconDefaultTintColor = attr.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_default_tint_color, 0);
            navIconActiveTintColor = attr.getResourceId(R.styleable.NavigationPanelViewTabs_nav_icon_active_tint_color, android.R.color.black);
            navTextStyle = attr.getResourceId(R.styleable.NavigationPanelViewTabs_nav_text_style, R.style.NavigationPanelTextAppearance);
        } finally {
            // Recycling in finally returns the TypedArray to the framework even when a lookup
            // throws.
            attr.recycle();
        }
    }

    public boolean isAlertsEnabled() {
        // Whether alerts are enabled is decided by the controller's alerts manager; showAlerts and
        // openAlertsSettings branch on it.
        return controller.getAlertsManager().isAlertsEnabled();
    }

    /**
     * Both alert-settings screens count, so openAlertsSettings does nothing when either is already
     * shown and onFragment gives both the same title.
     */
    public boolean isAlertsSettingsFragment(Fragment f) {
        return (f instanceof AlertSettingsFragment) || (f instanceof AlertTopicsFragment);
    }

    /**
     * A WEB section whose path starts with the native_custom_sections_scheme string resource is
     * handed to openNativeCustomSection instead of a web view; the resource value decides the
     * prefix.
     */
    public boolean isNativeCustomSection(Section section){
        return (section.getLinkType() == Section.Type.WEB) && section.getSectionPath().
                startsWith(getString(R.string.native_custom_sections_scheme));
    }

    /**
     * True when any installed plugin asks for notification settings on top; passed to
     * NotificationsFragment in openAlertsList.
     */
    public boolean isNotificationSettingsOnTop() {
        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            if(plugin.isNotificationSettingsOnTop()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Like the other is...Shown checks, this looks only at the fragment now in the content
     * container, not at the back stack.
     */
    public boolean isPodcastSectionShown() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentInContent = fm.findFragmentById(content.getId());

        return fragmentInContent instanceof PodcastSectionFragment;
    }

    @Override
    public boolean isPopupShown(@NonNull PageBuilderAPIResponse content, String popup) {
        // Popup state lives in the tracker created in onCreate; calling this before onCreate fails
        // because the tracker is still null.
        return popupTracker.isPopupShown(content, popup);
    }

    public boolean isSectionMenuFragment(Fragment f) {
        return f instanceof SectionsMenuFragment;
    }

    public final boolean isSearchFragmentShown() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentInContent = fm.findFragmentById(content.getId());

        return fragmentInContent instanceof SearchFragment;
    }

    public boolean isSingleSectionShown() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentInContent = fm.findFragmentById(content.getId());

        return fragmentInContent instanceof SingleSectionFrontFragment;
    }

    @Override
    public boolean isPhone() {
        // This base activity always reports a phone layout.
        return true;
    }

    public boolean isWebSection(@NonNull Section section) {
        // A section opens in a web view only if it is WEB type and URLUtil accepts its path as a
        // URL; a WEB section failing both this and isNativeCustomSection opens nothing in
        // openCustomSection, though plugins are still told.
        return (section.getLinkType() == Section.Type.WEB) && URLUtil.isValidUrl(section.getSectionPath());
    }

    /**
     * Opens an article in the controller's web view unless the paywall reports the reader at the
     * limit, in which case the paywall's blocking activity starts instead. Without a paywall
     * manager the metering code stays null, the limit check is skipped and the default cookie is
     * passed on.
     */
    public final void launchArticleInWebView(Context context, String title, String articleUrl, String contentUrl,
            String startActivitySource) {

        String canonicalUrl = null;
        boolean isAtLimit = false;
        String sessionCookie = "";
        if(((IMainApp) getApplication()).getMainAppController().paywallManager  != null) {
            // The metering code comes from the content URL, and the limit check pairs it with the
            // article URL.
            canonicalUrl = ((IMainApp) getApplication()).getMainAppController().paywallManager.getMeteringCode(contentUrl);
            isAtLimit = ((IMainApp) getApplication()).getMainAppController().paywallManager
                    .isAtLimit(new PaywallArticleMeta(articleUrl, canonicalUrl));
            sessionCookie = ((IMainApp) getApplication()).getMainAppController().paywallManager.getSessionCookie();
        }

        if (isAtLimit) {
            startActivity(((IMainApp) getApplication()).getMainAppController().paywallManager
                    .getBlockingActivityIntent(this, canonicalUrl));
        }
        else {
            // The article URL is normalized with the start source first; a null context or an
            // empty normalized URL ends the call without any message.
            String articleLinkFinal = controller.urlHelper.getNormalizeArticleUrl(articleUrl, startActivitySource);
            if(context == null || TextUtils.isEmpty(articleLinkFinal)) {
                return;
            }

            // When the device is not connected or connecting, a short toast is the only result and
            // nothing is opened.
            if(!ReachabilityUtil.isConnectedOrConnecting(context)) {
                String messageDisabledInternet = context.getString(R.string.network_is_disabled_message_live_blog);
                Toast.makeText(context, messageDisabledInternet, Toast.LENGTH_SHORT).show();
            }
            else {
                controller.mainNavigation.openWebView(context, title, articleLinkFinal, sessionCookie, null);
            }
        }
    }

    @Override
    public void logExtras(String extras) {

    }

    /**
     * With the search field expanded, the first back press only collapses it. If search results
     * are also showing, the same press pops them and re-publishes the fragment now in content so
     * title, tabs and footer ad follow; repeats of a fragment are dropped by distinctUntilChanged
     * in the onResume subscription.
     */
    @Override
    public void onBackPressed() {
        // The search view exists only after onCreateOptionsMenu; before that every press is an
        // ordinary back.
        boolean isSearchViewShown = (toolbarStateModel.searchView != null && !toolbarStateModel.searchView.isIconified());

        if (isSearchViewShown) {
            toolbarStateModel.hideSearchView();

            if (isSearchFragmentShown()) {
                super.onBackPressed();

                FragmentManager fm = getSupportFragmentManager();
                Fragment fragmentInContent = fm.findFragmentById(content.getId());

                if (fragmentInContent != null) {
                    fragmentSubject.onNext(fragmentInContent);
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getSelectedTabPosition returns -1 when no top tab is selected, so getTabAt yields null
        // and the re-select step is skipped.
        TabLayout.Tab tab = appBar.getTabAt(appBar.getSelectedTabPosition());
        if (tab != null) {
            tab.select();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here: hooks are installed before super.onCreate, the layout is validated
     * before any field is set, and controller is assigned before anything that reaches through it,
     * such as openNotification for a launch intent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ActivityHook implementations are found with ServiceLoader through the application's
        // class loader, and each receives this activity before the framework's onCreate runs; if
        // the interface class cannot be loaded nothing is installed.
        try {
            ClassLoader classLoader = getApplication().getClassLoader();
            Class activationHookClass = classLoader.loadClass("com.evrerel.plugins.ActivityHook");
            ServiceLoader<ActivityHook> activationHookServiceLoader = ServiceLoader.load(activationHookClass, classLoader);
            for (ActivityHook activationHook : activationHookServiceLoader) {
                activationHook.install(this);
            }
        } catch (ClassNotFoundException e) {
            // ActivityHook is not on the classpath, nothing to install
        }

        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        // Each required view is checked by id and type; a missing or wrongly typed view throws
        // IllegalStateException at once, so a layout mistake fails at startup rather than at a
        // later cast.
        View contentChild = findViewById(R.id.content);
        if(contentChild == null || !(contentChild instanceof ViewGroup)) {
            throw new IllegalStateException("MainActivity layout must have ViewGroup with id=\"@id/content\"");
        }

        View navigationPanel = findViewById(R.id.navigation_panel);
        if(navigationPanel == null || !(navigationPanel instanceof NavigationPanelView)) {
            throw new IllegalStateException("MainActivity layout must have NavigationPanelView with id=\"@id/navigation_panel\"");
        }

        View appBar = findViewById(R.id.appbar);
        if(appBar == null || !(appBar instanceof AppBarLayoutWithTabs)) {
            throw new IllegalStateException("MainActivity layout must have AppBarLayoutWithTabs with id=\"@id/appbar\"");
        }

        View toolbar = findViewById(R.id.toolbar);
        if (toolbar == null || !(toolbar instanceof Toolbar)) {
            throw new IllegalStateException("MainActivity layout must have Toolbar with id=\"@id/toolbar\"");
        }

        View titleImageView = findViewById(R.id.title_image);
        if (titleImageView == null || !(titleImageView instanceof ImageView)) {
            throw new IllegalStateException("MainActivity layout must have ImageView for logo image with id=\"@id/title_image\"");
        }

        View titleTextView = findViewById(R.id.title_text);
        if (titleTextView == null || !(titleTextView instanceof TextView)) {
            throw new IllegalStateException("MainActivity layout must have TextView for title with id=\"@id/title_text\"");
        }

        View tabs = findViewById(R.id.tab_layout);
        if (tabs == null || !(tabs instanceof MainTabLayout)) {
            throw new IllegalStateException("MainActivity layout must have MainTabLayout for tabs with id=\"@id/tab_layout\"");
        }

        // The application must implement IMainApp; otherwise IllegalArgumentException is thrown
        // before controller is set.
        if (!(getApplication() instanceof IMainApp)) {
            throw new IllegalArgumentException("Application must implement IMainApp");
        }
        controller = ((IMainApp) getApplication()).getMainAppController();

        popupTracker = new SharedPrefPopupTracker(this);

        content = findViewById(R.id.content);
        navPanel = (NavigationPanelView) findViewById(R.id.navigation_panel);
        this.appBar = (AppBarLayoutWithTabs) findViewById(R.id.appbar);
        footerContainer = (ViewGroup)findViewById(R.id.sections_footer_container);

        // Bottom-panel callbacks: selecting a tab shows its screen through
        // onNavigationTabSelected, while reselecting any tab rebuilds the latest-news screen (tab
        // 0) only when the content container is empty.
        navPanel.setOnTabSelectedListener(new NavigationPanelView.OnTabSelectedListener() {

            private int buttonId;

            @Override
            public void onTabReselected(NavigationPanelView.Tab tab) {
                buttonId = tab.tabId;
                Fragment fragment = getSupportFragmentManager().findFragmentById(content.getId());
                if(fragment == null) {
                    showFragment(0);
                }
            }

            @Override
            public void onTabSelected(NavigationPanelView.Tab tab) {
                buttonId = tab.tabId;
                onNavigationTabSelected(tab);
            }

            @Override
            public void onTabUnSelected(NavigationPanelView.Tab tab) {

            }
        });

        if (this.appBar != null) {
            this.appBar.addOnTabSelectedListener(this);
        }

        toolbarStateModel = new ToolbarStateModel(this, R.id.toolbar, 0);

        // Reselecting a bottom tab while a SettingsFragment is in content and the back stack is
        // not empty pops that entry, returning to the screen below it.
        navPanel.setTabClickListener(new NavigationPanelView.TabClickListener() {
            @Override
            public void onSelectTabClicked(int id) {

            }

            @Override
            public void onReselectTabClicked(int id) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0 && fm.findFragmentById(content.getId()) instanceof SettingsFragment) {
                    fm.popBackStack();
                }
            }
        });
        // initTabStyles must run before setupTabs, which builds the tabs from the fields it fills.
        initTabStyles();
        setupTabs(navPanel);
        // Only a fresh start activates tab 0; after recreation the active tab is not reset here,
        // so the fragments restored by the fragment manager stay in place.
        if(savedInstanceState == null) {
            navPanel.setActiveTabId(0);
        }

        // From here on, every back-stack change republishes the current fragment unless
        // notifyFragmentChange is off.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackChangeListener);
        // The toolbar's own title is hidden; setupTitle drives the title_text and title_image
        // views instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        this.titleTextView = (TextView) findViewById(R.id.title_text);
        this.titleImageView = findViewById(R.id.title_image);
        // A null title starts with the logo showing.
        setupTitle(null);

        // A launch intent carrying a notification URL opens it; unlike onNewIntent, the
        // from-notification flag is not required here.
        String url = getIntent().getStringExtra("INTENT_EXTRA_NOTIFICATION_URL");
        String type = getIntent().getStringExtra("INTENT_EXTRA_NOTIFICATION_TYPE");
        if (!TextUtils.isEmpty(url)) {
            openNotification(url, type, null);
        }

        nightModeManager = new NightModeManager(this);

        // The footer ad is created only when the app config has a footer ad entry with enabled
        // set; otherwise footerAd stays null and every footer step is skipped.
        AppConfig appConfig = (AppConfig) ((IMainApp) getApplication()).getConfigManager().getAppConfig();
        AdsConfig footerAdsConfig = appConfig.getFooterAd();
        boolean isFooterAdEnabled = footerAdsConfig != null && footerAdsConfig.getEnabled();
        if (isFooterAdEnabled) {
            Context context = getApplicationContext();
            footerAd = new DfpFooterAd(context, footerContainer, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mc_main, menu);
        if(menu != null) {
            search = menu.findItem(R.id.action_search);

            SearchView searchView = (SearchView) search.getActionView();
            // Stored in toolbarStateModel so onBackPressed can tell whether the field is expanded
            // and hideSearchView can collapse it.
            toolbarStateModel.searchView = searchView;
            // The manifest's searchable meta-data: a submitted query comes back to this activity as ACTION_SEARCH.
            searchView.setSearchableInfo(((android.app.SearchManager) getSystemService(SEARCH_SERVICE)).getSearchableInfo(getComponentName()));

            search.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning false lets the menu item's default handling go on, which expands
                    // the search action view.
                    return false;
                }
            });

            settingsActionItem = menu.findItem(R.id.action_settings);
            settingsActionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Settings open through the controller's navigation; returning false leaves
                    // the event to any other handler as well.
                    controller.mainNavigation.openSettings(BaseMainActivity.this);
                    return false;
                }
            });
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The footer ad is released before super.onDestroy, while the activity is still alive.
        if (footerAd != null) ((DfpFooterAd)footerAd).release();
        super.onDestroy();
    }

    /**
     * Runs for each distinct fragment published on fragmentSubject while resumed. The previous
     * SectionsFragment subscriptions are dropped first, so tab updates from a screen no longer
     * shown cannot touch the tab strip.
     */
    public void onFragment(Fragment fragment) {
        if(sectionsSubscription != null && !sectionsSubscription.isUnsubscribed()) {
            sectionsSubscription.unsubscribe();
            sectionsSubscription = null;
        }

        // For a SectionsFragment the top tabs follow two streams joined with combineLatest, the
        // section list and the active section with repeats removed; nothing reaches the tabs until
        // both have produced a value.
        if (fragment instanceof SectionsFragment) {
            final SectionsFragment sectionsFragment = (SectionsFragment) fragment;
            Observable<Collection<String>> sectionsObservable = sectionsFragment.getSections();
            Observable<String> currentSectionObservable = sectionsFragment.getActiveSection().distinctUntilChanged();
            Subscription sectionTabsUpdateSubscription = Observable.combineLatest(sectionsObservable, currentSectionObservable, new Func2<Collection<String>, String, Pair<Collection<String>, String>>() {
                @Override
                public Pair<Collection<String>, String> call(Collection<String> sections, String currentSection) {
                    return new Pair<>(sections, currentSection);
                }
            })
            .subscribe(new Action1<Pair<Collection<String>, String>>() {
                // Compared by reference, so the tabs are rebuilt only when a different collection
                // object arrives; an equal list in a new object still goes through
                // updateSubsections, which keeps unchanged tabs.
                private Collection<String> lastSections = null;

                @Override
                public void call(Pair<Collection<String>, String> sectionsWithCurrentSection) {
                    Collection<String> sections = sectionsWithCurrentSection.first;
                    String currentSection = sectionsWithCurrentSection.second;

                    if (lastSections != sections) {
                        // Rebuild the tabs when a new section list arrives
                        lastSections = sections;
                        updateSubsections(sections);
                    }
                    // Select the tab of the current section
                    setCurrentSubsection(currentSection);
                }
            });
            // Pager drag progress moves the tab indicator between tabs through
            // onSubsectionsTransit.
            Subscription updateTransit = sectionsFragment.getSectionTransitProgress().subscribe(new Action1<SectionsFragment.SectionTransitEvent>() {
                @Override
                public void call(SectionsFragment.SectionTransitEvent sectionTransitEvent) {
                    onSubsectionsTransit(sectionTransitEvent.leftMostSection, sectionTransitEvent.progress);
                }
            });
            // Both subscriptions are held together so a single unsubscribe in onFragment or
            // onPause ends them.
            sectionsSubscription = new CompositeSubscription(sectionTabsUpdateSubscription, updateTransit);
        } else {
            // Any other fragment gets an empty list, which hides the tab strip and restores the
            // toolbar elevation.
            List<String> emptySubsections = Collections.emptyList();
            updateSubsections(emptySubsections);
        }

        // The soft keyboard is hidden on each fragment change except while search results are
        // shown.
        if(!isSearchFragmentShown()) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }

        // Fragments matching none of these branches keep whatever title was set last.
        if(isSectionMenuFragment(fragment)) {
            setupTitle(getString(R.string.mc_title_sections_menu));
        } else if(fragment instanceof SectionFrontsFragment) {
            setupTitle(null);
        } else if(fragment instanceof SavedArticlesFragment) {
            setupTitle(getString(R.string.mc_title_saved));
        } else if(fragment instanceof NotificationsFragment) {
            setupTitle(getString(R.string.mc_title_alerts));
        } else if(isAlertsSettingsFragment(fragment)) {
            setupTitle(getString(R.string.mc_alert_settings));
        }

        // The footer ad is visible only on the section fronts and single section front screens.
        if(footerAd != null) {
            boolean isFragmentShowingFooterAd = fragment instanceof SectionFrontsFragment ||
                    fragment instanceof SingleSectionFrontFragment;
            ((DfpFooterAd)footerAd).setViewVisibility(isFragmentShowingFooterAd);
        }
    }

    /**
     * indexOf gives null for an id that is not among the panel's tabs; then no screen is shown,
     * but plugins are still told of the selection.
     */
    public void onNavigationTabSelected(NavigationPanelView.Tab tab) {
        if(navPanel.indexOf(tab.tabId) != null) {
            showFragment(tab.tabId);
        }

        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.onBottomBarTabSelected();
        }
    }

    /**
     * ACTION_SEARCH reaches this activity from the SearchView's searchable configuration. The
     * query either updates the open search results or opens a new search screen; pending
     * transactions are then run synchronously so the rebuilt options menu sees the search fragment
     * and copies its query into the field.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra("query");
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(content.getId());

            if (currentFragment instanceof SearchFragment) {
                SearchFragment search = (SearchFragment) currentFragment;
                // An open search reloads only when its current query is non-null and differs from
                // the new one.
                if (search.getQueryString() != null && !search.getQueryString().toString().equals(query)) {
                    search.newQuery(query);
                }
            } else {
                String searchPath = controller.urlHelper.getSearchUrl();
                showSearch(searchPath, query);
            }

            getSupportFragmentManager().executePendingTransactions();
            supportInvalidateOptionsMenu();

            toolbarStateModel.hideSearchView();
        } else {
            // Any other intent opens a notification only when the from-notification flag is true
            // and the URL is not empty.
            String url = intent.getStringExtra("INTENT_EXTRA_NOTIFICATION_URL");
            String type = intent.getStringExtra("INTENT_EXTRA_NOTIFICATION_TYPE");
            boolean fromNotification = intent.getBooleanExtra("INTENT_EXTRA_FROM_NOTIFICATION", false);
            if (fromNotification && !TextUtils.isEmpty(url)) {
                openNotification(url, type, null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar up arrow acts as back, including collapsing an expanded search field.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public void onPageResponseSuccess(String section, String adUnit, PageBuilderAPIResponse resp) {
        // Refreshes the footer ad with the response's ad unit when the page belongs to the screen
        // shown: any single section front, or the pager page whose title equals the section name
        // ignoring case. Without a footer ad or an ad unit nothing happens.
        if ((footerAd == null) || (adUnit == null)) return;

        Fragment f = fragmentSubject.getValue();
        if (f instanceof SingleSectionFrontFragment) {
            ((DfpFooterAd)footerAd).refresh(adUnit, null);
        }
        else if (f instanceof SectionFrontsFragment) {
            SectionsPagerView pagerView = ((SectionFrontsFragment) f).getPager();
            String fragmentSectionTitle = pagerView.getSectionTitle();
            if ((section != null) && section.equalsIgnoreCase(fragmentSectionTitle)) {
                ((DfpFooterAd)footerAd).refresh(adUnit, null);
            }
        }
    }

    @Override
    public void onPageScrollFinished(int offset) {
        ((IMainApp) getApplication()).getMainAppController().getInterstitialAdManager();
    }

    @Override
    public void onRefreshSFPage(String adKey) {

    }

    /**
     * Both subscriptions end and are cleared here, so no fragment or tab update reaches the views
     * while paused; onResume subscribes again and replays the current fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(fragmentSubscription != null) {
            fragmentSubscription.unsubscribe();
        }
        fragmentSubscription = null;

        if(sectionsSubscription != null && !sectionsSubscription.isUnsubscribed()) {
            sectionsSubscription.unsubscribe();
        }
        sectionsSubscription = null;
    }

    /**
     * When search results with a query are showing, the search field is expanded with that query
     * but left unfocused.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(isSearchFragmentShown()) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragmentInContent = fm.findFragmentById(content.getId());
            SearchFragment searchFragment = (SearchFragment) fragmentInContent;
            CharSequence queryString = searchFragment.getQueryString();
            if(!TextUtils.isEmpty(queryString)) {
                MenuItem item = menu.findItem(R.id.action_search);
                SearchView searchView = (SearchView) item.getActionView();
                searchView.setQuery(queryString, false);
                searchView.setIconified(false);
                searchView.clearFocus();
            }
        }

        // Search and settings are hidden on a single section front or the podcast screen; both
        // items are null until onCreateOptionsMenu has run, hence the checks.
        boolean isSingleSection = isSingleSectionShown();
        if(!isSingleSection) isSingleSection = isPodcastSectionShown();
        if(search != null) {
            search.setVisible(!isSingleSection);
        }
        if(settingsActionItem != null) {
            settingsActionItem.setVisible(!isSingleSection);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A fresh subscription starts its own distinctUntilChanged, so the BehaviorSubject's replayed
     * fragment triggers onFragment at once; the fragment now in content is then pushed in case it
     * changed while paused. The up arrow is shown whenever the back stack has entries.
     */
    @Override
    public void onResume() {
        super.onResume();
        final FragmentManager fm = getSupportFragmentManager();
        fragmentSubscription = fragmentSubject.asObservable()
                .distinctUntilChanged()
                .subscribe(new Action1<Fragment>() {
                    @Override
                    public void call(Fragment fragment) {
                        onFragment(fragment);
                    }
                });

        Fragment fragmentInContent = fm.findFragmentById(content.getId());
        if(fragmentInContent != null) {
            fragmentSubject.onNext(fragmentInContent);
        }
        boolean isHomeArrowEnabled = fm.getBackStackEntryCount() > 0;
        toolbarStateModel.showHomeUp = isHomeArrowEnabled;
        toolbarStateModel.applyToolbarStateModel(true);
    }

    /**
     * Moves the tab indicator while the pager is dragged: progress 0 sits on the tab titled
     * leftMostSectionName and 1 on the next tab. Example: tabs [News, Sports, Arts], leftmost
     * Sports, progress 0.5 places the indicator halfway between Sports and Arts. A null name,
     * progress outside 0 to 1, or a name matching no tab is ignored.
     */
    public void onSubsectionsTransit(String leftMostSectionName, float transitProgress) {
        if (leftMostSectionName == null || transitProgress < 0.0f || transitProgress > 1.0f) {
            return;
        }
        for (int i = 0; i < appBar.getTabCount(); i++) {
            TabLayout.Tab tab = appBar.getTabAt(i);
            if (tab == null) {
                continue;
            }
            CharSequence tabTitle = tab.getText();
            if (tabTitle != null) {
                String title = tabTitle.toString();
                if (!TextUtils.isEmpty(title) && leftMostSectionName.equals(title)) {
                    appBar.setTabScrollPosition(i, transitProgress, true);
                    break;
                }
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * A top tab tap moves the shown SectionsFragment's pager to the tab's position;
     * updateSubsections detaches this listener while rebuilding tabs, so the rebuild itself sends
     * no taps.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(content.getId());

        if(fragment instanceof SectionsFragment) {
            ((SectionsFragment) fragment).onPageTapped(tab.getPosition());
        }

        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.onTopBarTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTitleChanged(Object pager, String sectionLongPath, String sectionName, String sectionPath, String adUnit) {
        // Every section title change is tracked as a section view, and the footer ad is refreshed
        // when an ad unit comes with it.
        BaseMainActivity.this.controller.mainActivityTracker.trackSectionShown(sectionName, sectionPath);
        if ((footerAd != null) && (adUnit != null)) {
            ((DfpFooterAd)footerAd).refresh(adUnit, null);
        }
    }

    /**
     * Returns null and changes nothing if the alerts list is already showing. Otherwise the back
     * stack is emptied first so the list replaces the root screen with no back entry, and the new
     * fragment is published right away.
     */
    @Override
    public Fragment openAlertsList() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(content.getId());
        if(f instanceof NotificationsFragment) {
            return null;
        }
        unwindBackStack();

        FragmentTransaction t = fm.beginTransaction();
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.showHeader(false);
        fragment.showSettingsOnTop(isNotificationSettingsOnTop());
        t.replace(content.getId(), fragment).commit();
        controller.mainActivityTracker.trackAlertsPageView();
        fragmentSubject.onNext(fragment);

        return fragment;
    }

    /**
     * With alerts on and a plugin offering topics, the topics screen is shown and added to the
     * back stack under a fixed name; otherwise the plain settings screen replaces content with no
     * back entry. Either way the back stack is emptied first.
     */
    @Override
    public Fragment openAlertsSettings() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(content.getId());
        if(isAlertsSettingsFragment(f)) {
            return null;
        }

        unwindBackStack();
        FragmentTransaction t = fm.beginTransaction();
        Fragment fragment;
        if(isAlertsEnabled() && hasAlertTopics()) {
            fragment = getAlertTopicsFragment();
        } else {
            fragment = getAlertsSettingsFragment();
        }

        t.replace(content.getId(), fragment);
        if(fragment instanceof AlertTopicsFragment) t.addToBackStack("TAG-ALERT-SETTINGS");
        t.commit();

        controller.mainActivityTracker.trackAlertSettingsPageView();
        fragmentSubject.onNext(fragment);

        return fragment;
    }

    /**
     * Routes a tapped link by its LinkType; a null type becomes NONE before dispatch. The case
     * numbers are positions in the LinkType declaration, so reordering that enum changes which
     * branch runs. Plugins are told after every route.
     */
    @Override
    public void openArticle(String articlePath, @Nullable LinkType type, String source, LinkType sfType, PageBuilderAPIResponse response, String st, String contentUrl, String sectionPath) {
        if(type == null) {
            type = LinkType.NONE;
        }
        // Dispatch on the position of the link type in LinkType
        switch (type.ordinal()) {
            case 2:
                // The paywall check pairs the article path with the content URL; at the limit the
                // blocking activity starts and the gallery is not opened.
                if(((IMainApp) getApplication()).getMainAppController().paywallManager
                        .isAtLimit(new PaywallArticleMeta(articlePath, contentUrl))) {
                    startActivity(((IMainApp) getApplication()).getMainAppController().paywallManager
                            .getBlockingActivityIntent(this, contentUrl));
                } else {
                    controller.mainNavigation.openGallery(BaseMainActivity.this, articlePath);
                }
                break;
            case 0:
            case 1:
            case 3: {
                // Builds the list the article reader can swipe through from the top, main,
                // right-rail and bottom regions in that order, skipping absent regions. Example:
                // top [story A (article)], main [container[story B (video)]], no right rail,
                // bottom [story C (other type)] gives [A, B].
                RegionsContainer regionsContainer = response.getRegionsContainer();
                Region topRegion=regionsContainer.getTopRegion();
                Region mainRegion=regionsContainer.getMainRegion();
                Region rightRegion=regionsContainer.getRightRail();
                Region bottomRegion=regionsContainer.getBottomRegion();

                List<Region> scrubeddomains=new ArrayList<>();
                scrubeddomains.add(topRegion);
                scrubeddomains.add(mainRegion);
                scrubeddomains.add(rightRegion);
                scrubeddomains.add(bottomRegion);
                ArrayList<String> articleUrls = new ArrayList<>();

                for (Region region: scrubeddomains) {
                    if (region == null || region.getItems() == null)
                        continue;
                    findUrls(region.getItems(),articleUrls,false); //pass flag if offline items are enabled.
                }

                controller.mainNavigation.openArticle(BaseMainActivity.this, articlePath, articleUrls, st, getSectionsAdKey());
                break;
            }
            default:
                // Every other type opens in the web view, with st used as the title.
                launchArticleInWebView(BaseMainActivity.this, st, articlePath, contentUrl, null);
                break;
        }

        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.openArticle();
        }
    }

    @Override
    public void openArticles(String place, ArrayList<String> list, int position) {
        // An empty list returns before plugins are told; position must be a valid index into list,
        // or get throws.
        if (list.size() == 0) return;
        controller.mainNavigation.openArticle(BaseMainActivity.this, list.get(position), list, place, null);

        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.openArticles();
        }
    }

    @Override
    public void openBreakingNews(String url) {
        // Breaking news opens in the web view under a fixed title with no cookie or section id.
        controller.mainNavigation.openWebView(BaseMainActivity.this, "Breaking News", url, null, null);
    }

    @Override
    public void openCustomSection(@NonNull Section section) {
        if(isWebSection(section)) {
            // Web sections open in the web view under the uppercased section name, with the
            // section id passed along.
            controller.mainNavigation.openWebView(BaseMainActivity.this, section.getSectionName().toUpperCase(), section.getSectionPath(), null, section.getSectionId());
        }else if(isNativeCustomSection(section)){
            openNativeCustomSection();
        }

        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.openCustomSection();
        }
    }

    public void openNativeCustomSection(){

    }
    @Override
    public void openLiveBlog(String contentUrl) {

    }

    @Override
    public void openLiveVideo(String contentUrl) {
        controller.mainNavigation.openWebView(BaseMainActivity.this, "Live Video", contentUrl, null, null);
    }

    @Override
    public void openNotification(String articleLink, String type, String message) {
        // The controller opens the notification target; plugins are told afterwards.
        controller.mainNavigation.openNotification(this, articleLink, type);
        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.openNotification();
        }
    }

    @Override
    public void openPodcastEpisode(String articlePath, String contentUrl) {
        // Podcast episodes take the same web-view path as articles, paywall check included, with
        // an empty title.
        launchArticleInWebView(BaseMainActivity.this, "", articlePath, contentUrl, null);
    }

    /**
     * If a podcast entry is already on the back stack, popBackStackImmediate with flags 0 pops the
     * entries above it and leaves that screen on top; the back-stack listener then publishes it
     * and nothing else is done here.
     */
    @Override
    public void openPodcastSection() {
        String title = getString(R.string.podcast_title);

        FragmentManager fm = getSupportFragmentManager();
        // The key comes out as "section//podcast", which differs from openSection's "section/"
        // plus URL keys unless that URL is "/podcast".
        String backStackName = "section/" + "/podcast";
        boolean wasNotifyingFragmentChange = backStackChangeListener.notifyFragmentChange;
        boolean popped = fm.popBackStackImmediate(backStackName, 0);
        backStackChangeListener.notifyFragmentChange = wasNotifyingFragmentChange;
        if(popped) return;
        setupTitle(title);
        AppConfig config = (AppConfig) ((IMainApp) getApplication()).getConfigManager()
                .getAppConfig();
        // The podcast settings in the app config are converted into the sections Podcast model for
        // the fragment.
        Podcast podcast = AppConfigKt.toSectionsPodcast(config.getPodcast());
        PodcastSectionFragment fragment =
                PodcastSectionFragment.Companion.create(title, podcast);
        // The podcast screen is added to the back stack, so back returns to the screen it
        // replaced.
        fm.beginTransaction().addToBackStack(backStackName)
                .replace(content.getId(), fragment).commit();
        fragmentSubject.onNext(fragment);
    }

    @Override
    public String getScoreboardBaseUrl() {
        // The scoreboard base URL is read from the app config on every call.
        return ((AppConfig) ((IMainApp) getApplication()).getConfigManager().getAppConfig()).getScoreboardBaseUrl();
    }

    @Override
    public void openScoreboardActivity(ScoreboardFeatureItem item, SportsGame sportsGame) {

    }

    /**
     * Sections are keyed on the back stack as "section/" plus their URL, so reopening a URL
     * already on the stack pops back to it instead of adding a duplicate. Example: open A, then B,
     * then A again; B's entry is popped and A is on top. Plugins are told only when a new section
     * screen is created.
     */
    @Override
    public void openSection(String url, String title) {
        FragmentManager fm = getSupportFragmentManager();
        String backStackName = "section/" + url;
        boolean wasNotifyingFragmentChange = backStackChangeListener.notifyFragmentChange;
        boolean popped = fm.popBackStackImmediate(backStackName, 0);
        backStackChangeListener.notifyFragmentChange = wasNotifyingFragmentChange;
        if(popped) return;
        setupTitle(title);
        SingleSectionFrontFragment fragment = SingleSectionFrontFragment.Companion.create(url, title, false, null);
        fm.beginTransaction().addToBackStack(backStackName).replace(content.getId(), fragment).commit();
        fragmentSubject.onNext(fragment);

        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.openSection();
        }
    }

    @Override
    public void openWeb(String url) {
        // External links are opened and then tracked; plugins are told last.
        controller.mainNavigation.openWeb(BaseMainActivity.this, url);
        controller.mainActivityTracker.trackExternalLink(url);

        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.openWeb();
        }
    }

    @Override
    public void sendException(Throwable throwable) {
        // Exceptions are forwarded to the controller's crash wrapper.
        controller.mainCrashWrapper.sendException(throwable);
    }

    /**
     * Shows the tab strip, then selects the tab whose text equals name; null picks the first tab
     * instead. An already-selected match or no match leaves the selection as it is.
     */
    public void setCurrentSubsection(String name) {
        showTabLayout();
        if(name == null) {
            setInitialTab();
            return;
        }

        int count = appBar.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = appBar.getTabAt(i);
            if (tab == null) continue;
            CharSequence title = tab.getText();
            String tabTitle = title == null ? null : title.toString();
            if (name.equals(tabTitle) && !tab.isSelected()) {
                tab.select();
                break;
            }
        }
    }

    /**
     * Selects the first top tab if it is not already selected; plugins are told in every case,
     * even with no tabs.
     */
    public void setInitialTab() {
        if(appBar != null && appBar.getChildCount() > 0) {
            TabLayout.Tab tab = appBar.getTabAt(0);
            if(!tab.isSelected()) {
                tab.select();
            }
        }
        for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
            plugin.setInitialTab();
        }
    }

    @Override
    public void setPopupShown(@NonNull PageBuilderAPIResponse content, String popup) {
        popupTracker.setPopupShown(content, popup);
    }

    /**
     * Tabs are added in the order latest (0), sections (1), alerts (3), saved (2), so panel order
     * differs from id order; the ids are what showFragment switches on.
     */
    public void setupTabs(NavigationPanelView navigationPanel) {
        navigationPanel.addTab(new NavigationPanelView.Tab(
                0,
                navTitleLatest,
                navIconLatest,
                R.layout.nav_panel_tab,
                navTextStyle,
                navIconActiveTintColor,
                navIconDefaultTintColor,
                true));
        navigationPanel.addTab(new NavigationPanelView.Tab(
                1,
                navTitleMenu,
                navIconMenu,
                R.layout.nav_panel_tab,
                navTextStyle,
                navIconActiveTintColor,
                navIconDefaultTintColor,
                true));

        navigationPanel.addTab(new NavigationPanelView.Tab(
                3,
                navTitleAlert,
                navIconAlert,
                R.layout.nav_panel_tab,
                navTextStyle,
                navIconActiveTintColor,
                navIconDefaultTintColor,
                true));

        navigationPanel.addTab(new NavigationPanelView.Tab(
                2,
                navTitleSaved,
                navIconSaved,
                R.layout.nav_panel_tab,
                navTextStyle,
                navIconActiveTintColor,
                navIconDefaultTintColor,
                true));
    }

    /**
     * A null title shows the logo and hides the text; any other title, empty included, shows the
     * text and hides the logo.
     */
    public void setupTitle(String title) {
        if(title == null) {
            titleTextView.setVisibility(View.GONE);
            titleImageView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
            titleImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Alerts on shows the notifications list; alerts off leads straight to the settings screen.
     */
    public Fragment showAlerts() {
        if(isAlertsEnabled()) {
            return openAlertsList();
        } else {
            return openAlertsSettings();
        }
    }

    /**
     * Maps a bottom-panel tab id to its screen. Each show method returns null when its screen is
     * already shown, and then nothing is published; id 4 calls showSettings, which returns no
     * fragment, and unknown ids do nothing.
     */
    public void showFragment(int tabId) {
        Fragment fragment = null;
        switch(tabId) {
            case 0:
                fragment = showLatestNews();
                break;
            case 1:
                fragment = showSectionsMenu();
                break;
            case 2:
                fragment = showSaved();
                break;
            case 3:
                fragment = showAlerts();
                break;
            case 4:
                showSettings();
                break;
        }

        if(fragment != null) {
            fragmentSubject.onNext(fragment);
        }
    }

    /**
     * With the section fronts already shown, another tap resets to the first top tab and scrolls
     * the current page to the top instead of building a new screen.
     */
    public Fragment showLatestNews() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(content.getId());
        if(f instanceof SectionFrontsFragment) {
            setInitialTab();
            SectionFrontsFragment sectionFrontsFragment = (SectionFrontsFragment) f;
            sectionFrontsFragment.getPager().getCurrentFragment().scrollToTop();
            return null;
        }
        // The back stack is emptied so the new section fronts become the root screen with no back
        // entry.
        unwindBackStack();

        FragmentTransaction t = fm.beginTransaction();
        Fragment fragment = new SectionFrontsFragment();
        t.replace(content.getId(), fragment).commit();
        ((SectionFrontsFragment) fragment).setOnSectionChangedListener(this);
        getSectionsScrollOnTrackEventListener();
        ((SectionFrontsFragment) fragment).setSectionsScrollOnTrackEventListener(null);
        controller.mainActivityTracker.trackMenuPageView("home");

        return fragment;
    }

    /**
     * Returns null if saved articles are already shown; otherwise empties the back stack, shows
     * them as the root screen, and tracks two page views.
     */
    public Fragment showSaved() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment f = fm.findFragmentById(content.getId());
        if(f instanceof SavedArticlesFragment) {
            return null;
        }
        unwindBackStack();

        final FragmentTransaction t = fm.beginTransaction();
        Fragment fragment = new SavedArticlesFragment();
        t.replace(content.getId(), fragment).commit();
        controller.mainActivityTracker.trackSavedPageView();
        controller.mainActivityTracker.trackMenuPageView("bookmarks");
        return fragment;
    }

    /**
     * Does nothing when search results are already shown. Unlike the bottom-tab screens, search
     * does not unwind the back stack; it is added under the class's simple name, so back returns
     * to the screen beneath.
     */
    public void showSearch(String url, final String query) {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment f = fm.findFragmentById(content.getId());
        if(f instanceof SearchFragment) {
            return;
        }

        // The search id comes from the app config and is passed to the search fragment with the
        // URL and query.
        String id = ((AppConfig) ((IMainApp) getApplication()).getConfigManager()
                .getAppConfig()).getSearchId();

        final FragmentTransaction t = fm.beginTransaction();
        final Fragment fragment = SearchFragment.Companion.createFragment(url, query, id);

        t.replace(content.getId(), fragment).addToBackStack(SearchFragment.class.getSimpleName()).commit();
        fragmentSubject.onNext(fragment);
        controller.mainActivityTracker.trackSearchResultsView();
    }

    public void showSettings() {

    }

    @Override
    public void showToolbars() {

    }

    /**
     * Returns null if the sections menu is already shown; otherwise empties the back stack and
     * shows the menu as the root screen.
     */
    public Fragment showSectionsMenu() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(content.getId());
        if(isSectionMenuFragment(f)) {
            return null;
        }
        unwindBackStack();

        FragmentTransaction t = fm.beginTransaction();
        Fragment fragment = getSectionMenuFragment();
        t.replace(content.getId(), fragment).commit();
        controller.mainActivityTracker.trackMenuPageView("sections");
        return fragment;
    }

    /**
     * The toolbar elevation is set to zero while tabs show, on API 21 and up where setElevation
     * exists; updateSubsections puts the dimension back when the tabs are hidden.
     */
    public void showTabLayout() {
        appBar.showTabLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbarStateModel.toolbar.setElevation(0.0f);
        }
    }

    /**
     * Pops every back-stack entry synchronously, one at a time, with notifyFragmentChange off so
     * the fragments exposed along the way are not published; the caller then shows and publishes
     * the final screen. The flag's previous value is restored afterwards.
     */
    public final void unwindBackStack() {
        final FragmentManager fm = getSupportFragmentManager();
        int backStackEntryCount = fm.getBackStackEntryCount();
        final boolean wasNotifyingFragmentChange = backStackChangeListener.notifyFragmentChange;
        backStackChangeListener.notifyFragmentChange = false;
        while(backStackEntryCount > 0) {
            fm.popBackStackImmediate();
            backStackEntryCount --;
        }
        backStackChangeListener.notifyFragmentChange = wasNotifyingFragmentChange;
    }

    /**
     * An empty or null list hides the tab strip. Otherwise the existing tabs are walked against
     * the collection in order, and the strip is kept when each tab already shows the matching
     * title. Example: tabs [A, B] against [A, C] differ at the second tab, so the tabs are
     * replaced; with no tabs at all they are always built.
     */
    public void updateSubsections(Collection<String> subsections) {
        boolean isCollectionEmpty = subsections == null || subsections.isEmpty();
        if (isCollectionEmpty) {
            appBar.hideTabLayout();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbarStateModel.getToolbar().setElevation(getResources().getDimensionPixelSize(R.dimen.mc_toolbar_elevation));
            }
        } else {
            showTabLayout();
            boolean areEqual = true;
            Iterator<String> iterator = subsections.iterator();
            if (appBar.getTabCount() > 0) {
                // Keep the existing tabs when every tab already shows the matching title in order
                for (int i = 0; i < appBar.getTabCount(); ++i) {
                    if (!iterator.hasNext()) {
                        areEqual = false;
                        break;
                    }
                    String title = iterator.next();
                    TabLayout.Tab tab = appBar.getTabAt(i);
                    if (tab == null || !TextUtils.equals(title, tab.getText())) {
                        areEqual = false;
                        break;
                    }
                }
            } else {
                areEqual = false;
            }
            if (areEqual) {
                return;
            }

            // The listener is detached while tabs are replaced so the selections setTabs makes do
            // not reach onTabSelected and move the pager.
            appBar.removeOnTabSelectedListener(this);
            appBar.setTabs(subsections);
            appBar.addOnTabSelectedListener(this);

            for(MainActivityPlugin plugin : getPlugins(MainActivityPlugin.class)) {
                plugin.updateSubsections();
            }
        }
    }

    /**
     * After any back-stack change, publishes the fragment now in content and shows the up arrow
     * only while entries remain; notifyFragmentChange set to false mutes both steps.
     */
    public class FragmentsBackStackListener implements FragmentManager.OnBackStackChangedListener {

        /**
         * Cleared only by unwindBackStack during its bulk pops, and restored to its previous value
         * afterwards.
         */
        public boolean notifyFragmentChange = true;

        @Override
        public void onBackStackChanged() {
            if(!notifyFragmentChange) return;

            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(content.getId());
            if(fragment != null) {
                fragmentSubject.onNext(fragment);
            }

            boolean isHomeArrowEnabled = fm.getBackStackEntryCount() > 0;
            toolbarStateModel.showHomeUp = isHomeArrowEnabled;
            toolbarStateModel.applyToolbarStateModel(false);
        }
    }
}
