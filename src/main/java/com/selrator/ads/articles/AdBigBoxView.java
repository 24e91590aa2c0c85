/*
 * Shows a banner ad inside an article view. bind reads the ads config from the application's
 * config manager and returns early when ads are off. Otherwise it clears the earlier banner,
 * builds a BannerAds request from the AdViewInfoImpl fields and adds the resulting view as a
 * child. unbind clears the child banners again, so the same view can be bound more than once. The
 * application context must implement IMainApp, and its config manager must be a
 * DefaultConfigManager, or the casts throw.
 */
package com.selrator.ads.articles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selrator.IMainApp;
import com.selrator.config.AppConfig;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdRequestTargets;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.adsinf.tracking.IAdTrackerProvider;
import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.AdViewInfo;

import java.util.List;

public class AdBigBoxView extends FrameLayout implements AdView {

  public AdBigBoxView(Context context) {
    super(context);
  }

  public AdBigBoxView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdBigBoxView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * adViewInfo must be an AdViewInfoImpl, or the cast below throws ClassCastException.
   */
  @Override public void bind(AdViewInfo adViewInfo) {
    DefaultConfigManager configManager =
        (DefaultConfigManager) ((IMainApp) getContext().getApplicationContext()).getConfigManager();
    AppConfig appConfig = configManager.getAppConfig();
    AdsConfig config = appConfig.getAds();
    // This return comes before releaseChildView, so when ads are missing or disabled any banner
    // from an earlier bind stays in place.
    if (config == null || !config.getEnabled()) {
      return;
    }

    // Releasing first keeps at most one banner child from this bind.
    this.releaseChildView();
    AdViewInfoImpl adViewInfoImpl = (AdViewInfoImpl) adViewInfo;
    int adPos = adViewInfoImpl.adPos;
    String adUnitId = config.getAdUnitId();

    // The key is appended with no separator, e.g. "/net/app" plus "/news" gives "/net/app/news"; a
    // null unit or null key leaves the unit unchanged.
    if (adUnitId != null && adViewInfoImpl.adKey != null) {
      adUnitId = adUnitId + adViewInfoImpl.adKey;
    }

    List<AdDimension> adDimensions = AdsUtil.getAdSizesListOfAdPos(adPos, config.getArticlesAdSizes());
    // A position with no sizes falls back to position 0's sizes, but only if the configured list
    // is non-empty; otherwise the builder gets null.
    if (adDimensions == null) {
      if (config.getArticlesAdSizes() != null && config.getArticlesAdSizes().size() > 0) {
        adDimensions = AdsUtil.getAdSizesListOfAdPos(0, config.getArticlesAdSizes());
      }
    }

    AdRequestTargets targets = new AdRequestTargets();
    targets.setSimpleCustomTargetsMap(adViewInfoImpl.adTargetsMap);
    targets.setContentUrl(adViewInfoImpl.contentUrl);
    IAdTrackerProvider provider = null;
    if (getContext().getApplicationContext() instanceof IAdTrackerProvider) {
      provider = (IAdTrackerProvider) getContext().getApplicationContext();
    }

    BannerAds.Builder builder = new BannerAds.Builder(getContext());
    builder.adUnitId = adUnitId;
    builder.adSizesList = adDimensions;
    builder.adRequestTargets = targets;
    // Passes true here, where the sections view passes false, with the same position used for
    // sizing.
    int offlineViewResId = appConfig.getOfflineViewResId(config.getArticlesAdSizes(), adPos, true);
    builder.offlineViewResId = offlineViewResId;
    builder.showLabel = true;

    if (provider != null) {
      provider.getAdTracker();
    }

    getNetworkExtras(getContext());
    BannerAds bannerAds = builder.build();
    View bannerView = bannerAds.getAdView();

    if (bannerView != null) {
      addView(bannerView);
    }
  }

  /**
   * Hook for subclasses, called with the context just before the banner is built.
   */
  public void getNetworkExtras(Context context) {
  }

  /**
   * Used both at the start of bind and in unbind, delegating to BannerAds on this container.
   */
  public void releaseChildView() {
    BannerAds.releaseChildViews(this);
  }

  @Override public View getView() {
    return this;
  }

  @Override public void unbind() {
    this.releaseChildView();
  }

  /**
   * WlAdInjector.getAdView calls this with its isPhone flag; this class does not store the value.
   */
  public void setIsPhone(boolean isPhone) {
  }
}
