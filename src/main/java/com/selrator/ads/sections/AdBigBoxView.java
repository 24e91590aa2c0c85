/*
 * Shows banner ads on section fronts. For an AdItem with ads enabled, bind maps the item's
 * position through the config, skips narrow screens, builds the unit id from the config plus a
 * commercial node, merges targeting through getCustomTargetsMap, picks sizes and attaches the
 * built banner. Any other item only gets a background drawable. A status listener relays loads and
 * failures to overridable hooks. adInfo, set by WlAdViewFactory, supplies the commercial node and
 * extra targeting when present.
 */
package com.selrator.ads.sections;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrator.IMainApp;
import com.selrator.ads.AdInfo;
import com.selrator.ads.AdInfoImpl;
import com.selrator.config.AppConfig;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdRequestTargets;
import com.evrerel.adsinf.AdStatusListener;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.adsinf.tracking.IAdTrackerProvider;
import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.AdViewListener;
import com.evrerel.flagship.features.sections.model.AdItem;
import com.evrerel.flagship.features.sections.model.AdProperties;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class AdBigBoxView extends FrameLayout implements AdView {
  public AdViewListener adViewListener;
  /**
   * When non-null it must be an AdInfoImpl, since bind and getCustomTargetsMap cast it.
   */
  public AdInfo adInfo;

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
   * With missing or disabled ads config, an AdItem returns before any release, so an earlier
   * banner stays.
   */
  @Override public void bind(BaseFeatureItem item, boolean isSectionFront, boolean focusBlock, boolean animate) {
    if (item instanceof AdItem) {
      final DefaultConfigManager configManager =
          (DefaultConfigManager) ((IMainApp) getContext().getApplicationContext()).getConfigManager();
      AppConfig appConfig = configManager.getAppConfig();
      AdsConfig config = appConfig.getAds();
      if (config != null && config.getEnabled()) {
        this.releaseChildView();

        String adUnitId = config.getAdUnitId();

        AdRequestTargets targets = new AdRequestTargets();
        final AdItem adItem = (AdItem) item;

        final int adPos;
        final AdProperties adProps = adItem.getProperties();
        if (adProps != null) {
          // adPos is the configured mapping of the item's pos, and it also indexes the slot
          // targeting list and size list.
          adPos = AdsUtil.getAdPosValueFromPositionMappings(adProps.getPos(),
              config.getPositionsMappings());
          // Returning here after releaseChildView leaves the view with no banner.
          if (!AdsUtil.hasEnoughScreenWidthForAdSizes(getContext(), config.getSectionFrontsAdSizes(), adPos)) {
            return;
          }

          String commercialNode =
              adInfo != null ? ((AdInfoImpl) adInfo).getAdKey(adItem) : adItem.getCommercialNode();
          commercialNode = formatCommercialNode(commercialNode);
          // The node is appended only when both parts are non-empty, e.g. "/net" and "news" become
          // "/net" plus "/news", giving "/net/news".
          if (!TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(commercialNode)) {
            adUnitId = adUnitId + commercialNode;
          }

          targets.setSimpleCustomTargetsMap(getCustomTargetsMap(adPos, config, adProps, getContext()));
        } else {
          // Without properties the position is 0, the width check is skipped, the unit id gets no
          // node and no custom targets are set.
          adPos = 0;
        }

        targets.setContentUrl(adItem.getPageUrl());

        final List<List<AdDimension>> adDimensions = getAdDimensions(config);

        IAdTrackerProvider provider = null;
        if (getContext().getApplicationContext() instanceof IAdTrackerProvider) {
          provider = (IAdTrackerProvider) getContext().getApplicationContext();
        }

        BannerAds.Builder builder = new BannerAds.Builder(getContext());
        builder.adUnitId = adUnitId;
        // On failure the listener calls shouldHideAdView and then onAdFailedToLoad; on load it
        // calls onAdLoaded.
        builder.adStatusListener = new AdStatusListener() {
          @Override public void onAdLoaded() {
            super.onAdLoaded();
            AdBigBoxView.this.onAdLoaded();
          }

          @Override public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            AdBigBoxView.this.shouldHideAdView();
            AdBigBoxView.this.onAdFailedToLoad();
          }

          @Override public void onAdOpened() {
            super.onAdOpened();
            AdViewListener adListener = AdBigBoxView.this.adViewListener;
          }

          @Override public void onAdClosed() {
            super.onAdClosed();
          }

          @Override public void onAdLeftApplication() {
            super.onAdLeftApplication();
            AdViewListener adListener = AdBigBoxView.this.adViewListener;
          }

          @Override public void onAdClicked() {
            super.onAdClicked();
          }

          @Override public void onAdImpression() {
            super.onAdImpression();
          }
        };

        // Sizes come from the same nested list that getOfflineViewResId receives below.
        List<AdDimension> adSizesListOfAdPos =
            AdsUtil.getAdSizesListOfAdPos(adPos, adDimensions);
        builder.adSizesList = adSizesListOfAdPos;
        builder.adRequestTargets = targets;
        // The banner starts in its initial state when bind was asked to animate.
        builder.inInitState = animate;
        int offlineViewResId = appConfig.getOfflineViewResId(adDimensions, adPos, false);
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
    } else {
      setBackgroundResource(R.drawable.bigbox_ad_background_bitmap);
    }
  }

  /**
   * null and "" both give "", "news" gives "/news" and "/news" is returned unchanged.
   */
  public String formatCommercialNode(String commercialNode) {
    if (commercialNode == null) {
      return "";
    }

    if (commercialNode.length() > 0 && !commercialNode.startsWith("/")) {
      commercialNode = "/" + commercialNode;
    }

    return commercialNode;
  }

  /**
   * Overridable source of the nested size list, defaulting to the section-front sizes from the
   * config.
   */
  public List<List<AdDimension>> getAdDimensions(AdsConfig config) {
    return config.getSectionFrontsAdSizes();
  }

  /**
   * Later putAll calls overwrite earlier keys, so precedence rises in this order: section
   * defaults, the slot map at index pos, common params, the ad properties' own fields, then
   * adInfo. A key in both section defaults and common params ends with the common value.
   */
  public Map<String, String> getCustomTargetsMap(int pos, AdsConfig config, AdProperties adProperties, Context context) {
    Map<String, String> tempCustomTargetsMap = new HashMap<>();
    Map<String, String> sectionsAdTargetingParams = config.getDefaultSectionsAdParams();
    if (sectionsAdTargetingParams != null && !sectionsAdTargetingParams.isEmpty()) {
      tempCustomTargetsMap.putAll(sectionsAdTargetingParams);
    }
    List<Map<String, String>> sectionsAdTargetingSlotParams = config.getDefaultSectionsAdSlotParams();
    // The pos < size check keeps get() inside the list when there are fewer slot maps than
    // positions.
    if (sectionsAdTargetingSlotParams != null && sectionsAdTargetingSlotParams.size() > 0 && pos < sectionsAdTargetingSlotParams.size()) {
      Map<String, String> stringStringMap = sectionsAdTargetingSlotParams.get(pos);
      if (stringStringMap != null && !stringStringMap.isEmpty()) {
        tempCustomTargetsMap.putAll(stringStringMap);
      }
    }

    Map<String, String> sectionsAdTargetingCommonParams = config.getDefaultCommonAdParams();
    if (sectionsAdTargetingCommonParams != null && !sectionsAdTargetingCommonParams.isEmpty()) {
      tempCustomTargetsMap.putAll(sectionsAdTargetingCommonParams);
    }

    // Gson turns the properties into JSON and reads it back as a string map, so each serialized
    // field becomes a key. If this throws, for instance on a nested object value, only this layer
    // is lost.
    try {
      Gson gson = new Gson();
      String json = gson.toJson(adProperties);
      if (!TextUtils.isEmpty(json)) {
        Type typeOfHashMap = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> params = gson.fromJson(json, typeOfHashMap);
        if (params != null && !params.isEmpty()) {
          tempCustomTargetsMap.putAll(params);
        }
      }
    } catch (Exception exception) {
      // Do nothing.
    }

    if (adInfo != null) {
      ((AdInfoImpl) adInfo).overrideSectionsAdTargetingParamsIfAny(context, pos, tempCustomTargetsMap, adProperties);
    }
    // Hook run after merging, taking no arguments.
    setCustomParamsOverridesIfAny();

    return tempCustomTargetsMap;
  }

  public void setCustomParamsOverridesIfAny() {
  }

  public void getNetworkExtras(Context context) {
  }

  public void releaseChildView() {
    BannerAds.releaseChildViews(this);
  }

  /**
   * WlAdViewFactory calls this right after inflating, before bind reads adInfo.
   */
  public void setAdInfo(AdInfo adInfo) {
    this.adInfo = adInfo;
  }

  @Override public View getView() {
    return this;
  }

  @Override public void unbind() {
    this.releaseChildView();
  }

  /**
   * Hook the status listener calls after shouldHideAdView when a load fails.
   */
  public void onAdFailedToLoad() {
  }

  /**
   * Hook the status listener calls when a banner loads.
   */
  public void onAdLoaded() {
  }

  /**
   * The given listener is not stored here, so adViewListener keeps its current value.
   */
  @Override public void setAdViewListener(AdViewListener listener) {
  }

  /**
   * Returns false here; the failure callback calls it before onAdFailedToLoad.
   */
  public boolean shouldHideAdView() {
    return false;
  }
}
