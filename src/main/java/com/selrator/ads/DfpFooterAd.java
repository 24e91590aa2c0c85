/*
 * Manages a banner ad in a footer container for article or section screens, using a footer ad
 * config read fresh from the app config on every call. The constructor sets the container's
 * minimum height and asks for it to be shown. setViewVisibility then hides or reveals the
 * container, instantly for sections and with a slide for articles. refresh releases the previous
 * ad views, clears the container and builds a new banner. Its unit ID is the configured ID plus an
 * ad key, with sizes for position 0 and targeting from merged default params. Visibility, refresh
 * and release do nothing while the config is missing or disabled.
 */
package com.selrator.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.selrator.IMainApp;
import com.selrator.config.AppConfig;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdRequestTargets;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.flagship.features.articles.recycler.FooterAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfpFooterAd implements FooterAd {

    /**
     * Config, resources and the banner builder all start from this context.
     */
    public Context appContext;

    /**
     * Held weakly. setViewVisibility and refresh check for a cleared reference and then do
     * nothing.
     */
    public WeakReference<ViewGroup> footerContainerRef;

    /**
     * True selects section sizes, section params and instant visibility changes. False selects
     * article sizes, article params and the slide animation.
     */
    public boolean isSection;

    /**
     * Set while a slide runs. Further article-mode visibility requests are dropped until the
     * animation ends.
     */
    public volatile boolean isAnimInProgress;

    public DfpFooterAd(final Context appContext, ViewGroup footerContainer, final boolean isHome) {
        if (appContext == null || footerContainer == null) {
            throw new IllegalArgumentException("Given(appContext/footerContainer) values are null!");
        }
        this.appContext = appContext;
        this.footerContainerRef = new WeakReference<>(footerContainer);
        isSection = isHome;
        // The minimum height is the height of the first size for the first article position,
        // converted from dp to pixels, in both modes. For example, 50 dp at density 2.0 gives 100
        // px. A disabled config gives 0.
        footerContainer.setMinimumHeight(enabled() ? (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                getAdsConfig().getArticlesAdSizes().get(0).get(0).h, appContext.getResources().getDisplayMetrics())
                : 0);

        // Takes effect only if the container is currently GONE.
        setViewVisibility(true);
    }

    public final boolean enabled() {
        AdsConfig config = getAdsConfig();
        // A missing config counts as disabled.
        return config != null ? config.getEnabled() : false;
    }

    public final AdsConfig getAdsConfig() {
        // The application must implement IMainApp and its config must be an AppConfig, or the
        // casts throw.
        IMainApp app = (IMainApp) appContext.getApplicationContext();
        AppConfig appConfig = (AppConfig) app.getConfigManager().getAppConfig();
        return appConfig.getFooterAd();
    }

    @Override
    public void setViewVisibility(final boolean visible) {
        if (enabled()) {
            ViewGroup footerContainer = footerContainerRef.get();
            if (footerContainer != null) {
                // Only real transitions proceed: showing a GONE container or hiding a VISIBLE one.
                // An INVISIBLE container is left as it is either way.
                if (!(visible && footerContainer.getVisibility() == View.GONE ||
                        (!visible && footerContainer.getVisibility() == View.VISIBLE))) {
                    return;
                }
                if (isSection) {
                    footerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    if (isAnimInProgress) {
                        return;
                    }
                    isAnimInProgress = true;
                    // Slides to offset 0 to show, or down by the container's height to hide, over
                    // 200 ms. GONE is applied only after the slide ends.
                    footerContainer.animate()
                            .translationY(visible ? 0f : footerContainer.getHeight())
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    footerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                                    isAnimInProgress = false;
                                }
                            });
                    if (visible) {
                        // When showing, the container is made visible at once so the slide-in can
                        // be seen.
                        footerContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void refresh(final String adKey, String cid) {
        if (!enabled()) {
            return;
        }

        AdsConfig adConfig = getAdsConfig();
        ViewGroup footerContainer = footerContainerRef.get();
        if (footerContainer == null) {
            return;
        }
        // Old ad views are released before they are removed from the container.
        release();
        footerContainer.removeAllViews();
        String adUnitId = adConfig.getAdUnitId();
        if (adKey != null) {
            // Example: unit ID /123/site and key /news/world give /123/site/news/world. A null key
            // leaves the unit ID unchanged.
            adUnitId = adUnitId + adKey;
        }
        Log.d("Ads",
                "refresh: AdUnitId - " + adUnitId + "   adKey - " + (adKey == null ? "null" : adKey));
        List<List<AdDimension>> sections_AdSizes = (isSection ? adConfig.getSectionFrontsAdSizes()
                : adConfig.getArticlesAdSizes());

        // Only the sizes for ad position 0 are requested.
        List<AdDimension> adSizesListOfAdPos =
                AdsUtil.getAdSizesListOfAdPos(0, sections_AdSizes);


        AdRequestTargets adRequestTargets = new AdRequestTargets();

        boolean isSectionAd = isSection;
        Map<String, String> defaultSectionAdsParamsToDfp = new HashMap<>();
        AdsConfig paramsConfig = getAdsConfig();
        Map<String, String> defaultParams = isSectionAd ? paramsConfig.getDefaultSectionsAdParams()
                : paramsConfig.getDefaultArticlesAdParams();
        if (defaultParams != null && !defaultParams.isEmpty()) {
            defaultSectionAdsParamsToDfp.putAll(defaultParams);
        }
        Map<String, String> defaultCommonAdParams = paramsConfig.getDefaultCommonAdParams();
        if (defaultCommonAdParams != null && !defaultCommonAdParams.isEmpty()) {
            // Common params are added after the screen-specific ones, so the common value wins on
            // a shared key.
            defaultSectionAdsParamsToDfp.putAll(defaultCommonAdParams);
        }
        // cid is replaced only when the defaults already define it and a non-empty cid is given.
        // It is never added.
        if (defaultSectionAdsParamsToDfp.containsKey("cid") && !TextUtils.isEmpty(cid)) {
            defaultSectionAdsParamsToDfp.put("cid", cid);
        }
        // set simple targeting params in AdRequestTargets
        adRequestTargets.setSimpleCustomTargetsMap(defaultSectionAdsParamsToDfp);

        BannerAds.Builder adBuilder = new BannerAds.Builder(appContext);
        adBuilder.adUnitId = adUnitId;
        adBuilder.adSizesList = adSizesListOfAdPos;
        adBuilder.adRequestTargets = adRequestTargets;
        // The offline view resource is chosen from the same size list, position 0 and section
        // flag.
        adBuilder.offlineViewResId = ((AppConfig) (((IMainApp) appContext.getApplicationContext()).getConfigManager().getAppConfig())).getOfflineViewResId(sections_AdSizes, 0, isSection);
        View adView = adBuilder.build().getAdView();
        // A null ad view leaves the container empty.
        if (adView != null) {
            footerContainer.addView(adView);
        }
    }

    @Override
    public void release() {
        // Releases the banner's child views only when enabled. The container reference passed may
        // already be cleared.
        if (enabled()) {
            BannerAds.releaseChildViews(footerContainerRef.get());
        }
    }

}
