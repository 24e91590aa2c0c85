/*
 * Converts the library's own banner settings into Google Mobile Ads publisher types and relays
 * that SDK's ad callbacks to the library's listeners. The constructor turns AdDimension values
 * into AdSize objects and keeps the targets, listeners, offline view and client-data manager as
 * public fields. DfpAdsUtilAdListener is meant to be attached to a PublisherAdView. It forwards
 * each callback to an AdStatusListener and, after a load or a failure, asks the AdUiEventsListener
 * to remove the progress bar and, where needed, show the offline view instead. destroyAdView tears
 * such a view down.
 */
package com.evrerel.adsinf.google.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdRequestTargets;
import com.evrerel.adsinf.AdStatusListener;
import com.evrerel.adsinf.AdUiEventsListener;
import com.evrerel.adsinf.BannerAds;

import java.util.List;

public class GoogleBannerAds {
    /**
     * Used only when neither a single size nor a size list is given.
     */
    public static final AdSize DEFAULT_AD_SIZE = AdSize.MEDIUM_RECTANGLE;
    public Context context;
    public String adUnitId;
    public AdSize adSize;
    public AdSize[] adSizesList;
    public AdRequestTargets adRequestTargets;
    public boolean inInitState;
    public AdStatusListener adStatusListener;
    public View offlineView;
    public AdUiEventsListener adUiEventsListener;
    public BannerAds.AdClientDataManager adClientDataManager;

    public GoogleBannerAds(Context context, String adUnitId, AdDimension adSizeView, List<AdDimension> adSizesList,
                    AdRequestTargets adRequestTargets, boolean inInitState, AdStatusListener adStatusListener,
                    View offlineView, AdUiEventsListener adUiEventsListener,
                    BannerAds.AdClientDataManager adClientDataManager) {
        this.context = context;
        this.adUnitId = adUnitId;
        // AdDimension width and height are passed to AdSize unchanged.
        this.adSize = adSizeView != null ? new AdSize(adSizeView.w, adSizeView.h) : null;
        if (adSizesList != null) {
            int n = adSizesList.size();
            // An empty list leaves adSizesList null, so it counts as no list for the default check
            // below.
            if (n > 0) {
                this.adSizesList = new AdSize[n];
                for (int i = 0; i < n; i++) {
                    AdDimension adDimension = adSizesList.get(i);
                    // A null entry stays null at the same index, so the array length always equals
                    // the list size.
                    this.adSizesList[i] = adDimension != null ? new AdSize(adDimension.w, adDimension.h) : null;
                }
            }
        }
        this.adRequestTargets = adRequestTargets;
        this.inInitState = inInitState;
        this.adStatusListener = adStatusListener;
        this.offlineView = offlineView;
        this.adUiEventsListener = adUiEventsListener;
        this.adClientDataManager = adClientDataManager;
        // Example: a null size and an empty list leave both fields null, so the size becomes
        // 300x250 MEDIUM_RECTANGLE.
        if (this.adSize == null && this.adSizesList == null) {
            this.adSize = DEFAULT_AD_SIZE;
        }
    }

    /**
     * Returns true only for a PublisherAdView, which it destroys; any other view, or null, is left
     * alone and gives false.
     */
    public static boolean destroyAdView(View adView) {
        boolean viewDestroyed = false;
        if (adView instanceof PublisherAdView) {
            PublisherAdView pubView = ((PublisherAdView) adView);
            AdListener listener = pubView.getAdListener();
            if (listener != null && listener instanceof DfpAdsUtilAdListener) {
                DfpAdsUtilAdListener dfpListener = (DfpAdsUtilAdListener) listener;
            }
            pubView.destroy();
            viewDestroyed = true;
        }
        return viewDestroyed;
    }

    /**
     * Holds the view it reports on, so one instance serves a single PublisherAdView.
     */
    public static class DfpAdsUtilAdListener extends AdListener {

        public PublisherAdView adView;
        public Context context;
        public String uniqueId;
        public View offlineAdView;
        public AdStatusListener adStatusListener;
        public AdUiEventsListener adUiEventsListener;

        public DfpAdsUtilAdListener(Context context, String uniqueId, PublisherAdView adView, View offlineAdView,
                             AdStatusListener adStatusListener, AdUiEventsListener adUiEventsListener) {
            this.context = context;
            this.uniqueId = uniqueId;
            this.adView = adView;
            this.offlineAdView = offlineAdView;
            this.adStatusListener = adStatusListener;
            this.adUiEventsListener = adUiEventsListener;
        }

        @Override
        public void onAdClicked() {
            if (adStatusListener != null) {
                adStatusListener.onAdClicked();
            }
            super.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            if (adStatusListener != null) {
                adStatusListener.onAdClosed();
            }
        }

        /**
         * Called when an ad request failed.  The error code is useful for determining
         * why an ad was not received.  For example, your application may wish to display
         * a different screen or behavior depending on the failure.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
            String errorMessage = "onAdFailedToLoad() - " + errorCode;

            // The status listener hears of the failure before any UI change is made.
            if (adStatusListener != null) {
                adStatusListener.onAdFailedToLoad(errorCode);
            }

            // Both UI calls cast to BannerAds.AdUiEventsImpl, so any non-null listener must be
            // that type or the cast throws ClassCastException.
            if (adUiEventsListener != null) {
                ((BannerAds.AdUiEventsImpl) adUiEventsListener).removeProgressBar(adView);
            }

            // Fall back to the offline view.
            if (adUiEventsListener != null) {
                ((BannerAds.AdUiEventsImpl) adUiEventsListener).showOfflineAd(adView, offlineAdView);
            }
        }

        @Override
        public void onAdImpression() {
            if (adStatusListener != null) {
                adStatusListener.onAdImpression();
            }
            super.onAdImpression();
        }

        /**
         * Called when an ad leaves the application (e.g., to go to the browser).
         */
        @Override
        public void onAdLeftApplication() {
            if (adStatusListener != null) {
                adStatusListener.onAdLeftApplication();
            }
        }

        @Override
        public void onAdLoaded() {
            if (adStatusListener != null) {
                adStatusListener.onAdLoaded();
            }

            // The progress bar is removed before the width check, so it goes even when the offline
            // view is shown afterwards.
            if (adUiEventsListener != null) {
                ((BannerAds.AdUiEventsImpl) adUiEventsListener).removeProgressBar(adView);
            }

            // Show the offline view if the loaded ad is narrower than the requested size(s)
            boolean adVisible = true;
            // If both measured sides are zero, the view has not been laid out yet, so it is
            // treated as visible and no fallback is shown.
            if (adView.getMeasuredWidth() != 0 || adView.getMeasuredHeight() != 0) {
                float density = context.getResources().getDisplayMetrics().density;
                // Pixels are converted to dp and rounded up. Example: 899 px at density 3.0 gives
                // 299.67, which rounds up to 300 dp and so still meets a 300 dp request.
                float adWidth = (float) Math.ceil(adView.getMeasuredWidth() / density);
                float adHeight = (float) Math.ceil(adView.getMeasuredHeight() / density);
                if (adView.getAdSize() != null) {
                    // A single requested size takes precedence over the size list, and only the
                    // width is compared.
                    adVisible = adWidth >= adView.getAdSize().getWidth();
                } else if (adView.getAdSizes() != null) {
                    // With several sizes, the ad counts as visible as soon as its width reaches
                    // the width of any one of them.
                    adVisible = false;
                    // Visible if the width reaches the width of any one of the sizes.
                    for (AdSize adSize : adView.getAdSizes()) {
                        if (adWidth >= adSize.getWidth()) {
                            adVisible = true;
                            break;
                        }
                    }
                } else {
                    // A measured view with no requested size at all is treated as not visible.
                    adVisible = false;
                }
            }

            // Only a too-narrow ad triggers the fallback; a visible ad leaves the view untouched.
            if (!adVisible) {
                if (adUiEventsListener != null) {
                    ((BannerAds.AdUiEventsImpl) adUiEventsListener).showOfflineAd(adView, offlineAdView);
                }
            }
        }

        @Override
        public void onAdOpened() {
            if (adStatusListener != null) {
                adStatusListener.onAdOpened();
            }
        }

    }

    /**
     * Adds a hook for putting client extras onto the publisher request builder before the request
     * is built.
     */
    public interface DfpAdClientDataManager extends BannerAds.AdClientDataManager {
        void putClientExtras(Context context, PublisherAdRequest.Builder builder);
    }
}
