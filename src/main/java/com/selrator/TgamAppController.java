/*
 * Builds, at construction time, the ad, tracking, navigation, crash, URL, screen-size and paywall
 * helpers that the application shares, and hands out other services through getters. Getters that
 * read TgamApp.instance return null until onCreate has set that instance and assigned the matching
 * field.
 */
package com.selrator;

import android.content.Context;

import androidx.annotation.Nullable;

import com.selrator.ads.AdInfo;
import com.selrator.ads.AdInfoImpl;
import com.selrator.ads.sections.WlAdViewFactory;
import com.selrator.articles.FontSizeManager;
import com.selrator.notifications.AlertsManager;
import com.selrator.paywall.PaywallManagerImpl;
import com.selrator.tracking.MainActivityTrackerImpl;
import com.selrator.utils.UrlHelperImpl;
import com.selrator.wrappers.MainCrashWrapperImpl;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.search.SearchManager;
import com.android.volley.RequestQueue;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

public class TgamAppController {

    public final BaseApplication context;
    public final DefaultSizeManager screenSizeManager;
    public final AdInfo adInfo;
    public final UrlHelperImpl urlHelper;
    public final MainCrashWrapperImpl mainCrashWrapper;
    public final MainActivityTrackerImpl mainActivityTracker;
    public final MainNavigationImpl mainNavigation;
    public final PaywallManagerImpl paywallManager;
    public final WlAdViewFactory wlAdViewFactory;

    public TgamAppController(Context context) {
        adInfo = new AdInfoImpl(context);
        wlAdViewFactory = new WlAdViewFactory(context, adInfo);
        mainActivityTracker = new MainActivityTrackerImpl();
        mainNavigation = new MainNavigationImpl();
        mainCrashWrapper = new MainCrashWrapperImpl();
        screenSizeManager = new DefaultSizeManager();
        urlHelper = new UrlHelperImpl(context);
        paywallManager = new PaywallManagerImpl();

        // Stores the application context, not the passed context, so the controller keeps no
        // reference to an activity.
        this.context = (BaseApplication) context.getApplicationContext();
    }

    public void getInterstitialAdManager() {

    }

    public AlertsManager getAlertsManager() {
        return AlertsManager.getInstance();
    }

    public AnimatedImageLoader getAnimatedImageLoader() {
        // The application's onCreate creates this controller before the image loader, so this
        // returns null until that later step has run.
        return TgamApp.instance == null ? null : TgamApp.instance.imageLoader;
    }

    @Nullable
    public ArticleManager getArticleManager() {
        // Casts the stored application to TgamApp, so this works only when the application class
        // is TgamApp.
        return ((TgamApp)context.getApplicationContext()).getContentManager();
    }

    public MainCrashWrapperImpl getCrashWrapper() {
        return mainCrashWrapper;
    }

    @Nullable
    public FontSizeManager getFontSizeManager() {
        return TgamApp.instance == null ? null : TgamApp.instance.fontSizeManager;
    }

    public RequestQueue getRequestQueue() {
        return TgamApp.instance == null ? null : TgamApp.instance.queue;
    }

    public SearchManager getSearchManager() {
        return TgamApp.instance == null ? null : TgamApp.instance.searchManager;
    }

}
